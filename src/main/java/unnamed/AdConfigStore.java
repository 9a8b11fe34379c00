/*
 * Persists the ad library's settings and counters as named values through the BaseCache put and
 * get helpers, passing the name AdLib_DataStore to BaseCache, and keeps a few in-memory
 * registries. One lazily created instance is shared; its constructor stamps the first-use time and
 * starts a background thread that settles the user id. Many keys are String.format templates
 * filled with a kind, location, platform short name or group, and daily counters append a date
 * number so each day starts from zero. When the external-policy flag is on, the getters for
 * interstitial interval and max show times prefer a separately stored default if one is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.BaseCache;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigStore extends BaseCache {
    /**
     * Set by the first getInstance call that has a non-null context; until then getInstance
     * returns null.
     */
    private static AdConfigStore instance = null;

    /**
     * In-memory copy of the per-platform init JSON; null means not loaded yet, and
     * getPlatformInitConfig then parses the stored string.
     */
    private JSONObject platformInitConfig = null;   //广告平台初始化配置
    /**
     * Native ad proxies paired with their display listeners, keyed by ad uid and reached only
     * through the synchronized putNativeAd and getNativeAd; a second put with the same uid
     * replaces the pair.
     */
    private HashMap<String, Pair<NativeAdProxy, NativeInterstitialAdDisplayListener>> nativeAds = new HashMap<String, Pair<NativeAdProxy, NativeInterstitialAdDisplayListener>>();
    /**
     * One interstitial activity class per platform, held in memory only; registering again for a
     * platform replaces its class, and an unregistered platform looks up as null.
     */
    private HashMap<AdPlatform, Class<? extends BaseInterstitialActivity>> interstitialActivities
            = new HashMap<AdPlatform, Class<? extends BaseInterstitialActivity>>();

    /**
     * Same per-platform, memory-only registry as interstitialActivities, but for native banner
     * view classes.
     */
    private HashMap<AdPlatform, Class<? extends BaseNativeBannerView>> nativeBannerViews = new HashMap<>();

      /**===============     key   =========================**/

    private static final String KEY_AD_CONFIG_JSON = "ad_config_json";
    private static final String KEY_AD_CONFIG_VERSION = "ad_config_version";
    private static final String KEY_USER_ID = "adlib_userId";
    private static final String KEY_ADVERTISE_ID = "adlib_advertise_id";
    private static final String KEY_FIRST_USE_TIME = "firstUseTime";
    private static final String KEY_PLATFORM_INIT_CONFIG_DATA = "platform_init_config_data";
    private static final String KEY_CONFIG_REQUEST_PARAM = "config_request_param";

    private static final String KEY_AD_CLICK_SUM_COUNT = "ad_click_sum_count";
    private static final String KEY_INTERSTITIAL_INTERVAL_TIME = "interstitial_interval_time";
    private static final String KEY_INTERSTITIAL_DEF_INTERVAL_TIME = "interstitial_def_interval_time";
    /**
     * Keys containing %s are templates filled by String.format: this one with a kind whose string
     * form is banner becomes ad_banner_interval_time, so each kind, location or platform gets its
     * own stored value.
     */
    private static final String KEY_AD_INTERVAL_TIME = "ad_%s_interval_time";
    private static final String KEY_IS_AD_ENABLE = "isAdEnable";
    private static final String KEY_IS_REWARD_AD_ENABLE = "isRewardAdEnable";
    private static final String KEY_IS_APP_BACK_AD_ENABLE = "isAppBackAdEnable";
    private static final String KEY_IS_INTERSTITIAL_AD_ENABLE = "isInterstitialAdEnable";
    private static final String KEY_IS_BANNER_AD_ENABLE = "isBannerAdEnable";
    private static final String KEY_IS_NATIVE_AD_ENABLE = "isNativeAdEnable";

    private static final String KEY_APP_BACK_DEF_LOCATION = "app_back_def_location";
    private static final String KEY_APP_BACK_LOADING_WAIT_SECS = "app_back_loading_wait_secs";

    private static final String KEY_PROBABILITY = "probability_%s";
    private static final String KEY_SHOW_DELAY = "show_delay_%s";
    private static final String KEY_INTERVAL_TIME = "interval_time_%s";
    private static final String KEY_INTERVAL_COUNT = "interval_count_%s";
    private static final String KEY_BAIDU_CONFIG = "baidu_config";
    /**
     * Filled with platform short name, kind and location in that order, so clicks are counted
     * separately for each combination.
     */
    private static final String KEY_AD_CLICK_COUNT = "ad_click_%s_%s_%s";
    private static final String KEY_IS_CACHE_ENABLE_LOW_AD = "isEnableCacheLowAd";
    private static final String KEY_IS_CACHE_ENABLE_LOW_AD_FOR_LOCATION = "isEnableCacheLowAd_%s";

    private static final String KEY_AD_FIRST_INIT_DATE = "adlib_first_init_date";
    private static final String KEY_AD_INIT_COUNT = "adlib_init_count";

    private static final String KEY_USER_GROUP_ID = "user_group_id";
    private static final String KEY_USER_GROUP_NAME = "user_group_name";

    private static final String KEY_SERIAL_WAIT_TIME = "serial_wait_time_%s_%s";

    private static final String KEY_AD_MAX_SHOW_TIMES = "%s_max_show_times";
    private static final String KEY_AD_DEF_MAX_SHOW_TIMES = "%s_def_max_show_times";

    private static final String KEY_EXTERNAL_AD_POLICY_ENABLE = "external_ad_policy_enable";

    private static final String KEY_USER_LEVEL_TYPE = "user_level_type";
    private static final String KEY_IS_AD_PLATFORM_ENABLE = "isAdPlatformEnable_%s";
    private static final String KEY_WEB_CONFIG_JSON = "web_config_json";

    private static final String KEY_IS_DEBUG_ENABLE = "is_debug_enable";
    private static final String KEY_IS_TEST_MODE_ENABLE = "is_test_mode_enable";

    private AdConfigStore(Context context) {
        super(context, "AdLib_DataStore");

        // The first-use timestamp is written only while the stored value is still 0, so it keeps
        // the time of the first launch; isNewUser compares against it.
        long firstUseTime = sp.getLong(KEY_FIRST_USE_TIME, 0);
        if (firstUseTime == 0) {
            sp.edit().putLong(KEY_FIRST_USE_TIME, System.currentTimeMillis()).commit();
        }

        // Runs on its own thread so construction does not wait for the advertising id lookup;
        // until it finishes, getUserId may create and store an id that the thread later replaces.
        initUserIdAsync();
    }

    /**
     * Lazily creates the shared instance; before the first creation a null context returns null,
     * and after creation the context argument is ignored.
     */
    public static AdConfigStore getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AdConfigStore(context);
        }

        return instance;
    }

    /**
     * Per-day counter: the key gets an underscore and CommUtil.dateToNumber of today appended, so
     * key shows on a day numbered N reads shows_N; when the number changes reads start again at 0,
     * and earlier days' entries stay stored.
     */
    public int getDailyCount(String key) {
        key += "_" + CommUtil.dateToNumber(new Date());
        return getInt(key, 0);
    }

    /**
     * Reads, adds one and writes back under today's suffixed key, returning the new value; the
     * first call on a given day returns 1.
     */
    public int incrementDailyCount(String key) {
        key += "_" + CommUtil.dateToNumber(new Date());
        int cnt = getInt(key, 0);
        ++cnt;
        put(key, cnt);
        return cnt;
    }

    /**
     * Defaults to 1 when nothing is stored for the key, so an unconfigured key counts as
     * probability 1.
     */
    public float getProbability(String key) {
        return getFloat(String.format(KEY_PROBABILITY, key), 1f);
    }

    public void setProbability(String key, float probability) {
        put(String.format(KEY_PROBABILITY, key), probability);
    }

    public int getShowDelay(String key) {
        return getInt(String.format(KEY_SHOW_DELAY, key), 0);
    }

    public void setShowDelay(String key, int delay) {
        put(String.format(KEY_SHOW_DELAY, key), delay);
    }

    public String getBaiduConfig() {
        return getString(KEY_BAIDU_CONFIG, null);
    }

    public void setBaiduConfig(String baiduConfig) {
        put(KEY_BAIDU_CONFIG, baiduConfig);
    }

    //广告类型是否开启
    public boolean isAdEnable(AdKind kind) {
        // Interstitial, banner and native need both the master switch and their own flag, each
        // defaulting to true; video and reward_video share the reward flag and app_back has its
        // own, and these two paths ignore the master switch. Any other kind uses the master switch
        // alone.
        switch (kind) {
            case interstitial:      return isAdEnable() && getBoolean(KEY_IS_INTERSTITIAL_AD_ENABLE, true);
            case banner:            return isAdEnable() && getBoolean(KEY_IS_BANNER_AD_ENABLE, true);
            case video:
            case reward_video:      return isRewardAdEnable();
            case native_ad:         return isAdEnable() && getBoolean(KEY_IS_NATIVE_AD_ENABLE, true);
            case app_back:          return isAppBackAdEnable();
            default:                return isAdEnable();
        }
    }

    public void setAdEnable(AdKind kind, boolean enable) {
        setAdEnable(true);   //设置具体广告类型时, 同时打开总开关

        // Even enable=false turns the master switch on first; kinds not listed below change
        // nothing beyond that, and video and reward_video both write the single reward flag.
        switch (kind) {
            case interstitial:  put(KEY_IS_INTERSTITIAL_AD_ENABLE, enable); break;
            case banner:        put(KEY_IS_BANNER_AD_ENABLE, enable); break;
            case video:
            case reward_video:  setRewardAdEnable(enable); break;
            case native_ad:     put(KEY_IS_NATIVE_AD_ENABLE, enable); break;
            case app_back:      setAppBackAdEnable(enable); break;
        }
    }

    //广告总开关
    public boolean isAdEnable() {
        // Defaults to true, so ads are on until something stores false.
        return getBoolean(KEY_IS_AD_ENABLE, true);
    }

    public void setAdEnable(boolean enable) {
        put(KEY_IS_AD_ENABLE, enable);
    }

    //激励视频开关
    public boolean isRewardAdEnable() {
        return getBoolean(KEY_IS_REWARD_AD_ENABLE, true);
    }

    public void setRewardAdEnable(boolean enable) {
        put(KEY_IS_REWARD_AD_ENABLE, enable);
    }

    //后台回跳广告开关
    public boolean isAppBackAdEnable() {
        // Unlike the other switches this defaults to false, so app-back ads stay off until
        // enabled.
        return getBoolean(KEY_IS_APP_BACK_AD_ENABLE, false);
    }

    public void setAppBackAdEnable(boolean enable) {
        put(KEY_IS_APP_BACK_AD_ENABLE, enable);
    }

    public String getAppBackDefLocation() {
        return getString(KEY_APP_BACK_DEF_LOCATION, "app_back");
    }

    public void setAppBackDefLocation(String location) {
        put(KEY_APP_BACK_DEF_LOCATION, location);
    }

    public int getAppBackLoadingWaitSecs() {
        // Defaults to 3 when no wait has been stored.
        return getInt(KEY_APP_BACK_LOADING_WAIT_SECS, 3);
    }

    public void setAppBackLoadingWaitSecs(int secs) {
        put(KEY_APP_BACK_LOADING_WAIT_SECS, secs);
    }

    public String getUserId() {
        // Returns the stored id; if none, takes ANDROID_ID from secure settings, falls back to a
        // random UUID when that is null or throws, and stores the result so later calls return it
        // until initUserIdAsync overwrites it with an advertising id.
        String userId = getString(KEY_USER_ID, null);
        if (userId == null) {
            try {
                userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }

            AdLog.info("用户识别码: " + userId);
            put(KEY_USER_ID, userId);
        }

        return userId;
    }

    /**
     * The advertising id lookup blocks and must not run on the main thread, which is why it runs
     * on a new thread.
     */
    private void initUserIdAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String advertiseId = null;

                // Any failure leaves advertiseId null so the fallback below runs; catching
                // Throwable covers errors as well as exceptions.
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advertiseId = info.getId();

                    put(KEY_ADVERTISE_ID, advertiseId);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                String userId = advertiseId;
                // A found advertising id always replaces the stored user id; without one, an id is
                // written only when none is stored yet, using ANDROID_ID and then a random UUID,
                // the same chain as getUserId.
                if (advertiseId != null || getString(KEY_USER_ID, null) == null) {
                    if (userId == null) {
                        try {
                            userId = Settings.Secure.getString(AdConfigStore.this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (userId == null) {
                        userId = UUID.randomUUID().toString();
                    }

                    AdLog.info("用户识别码: " + userId);
                    put(KEY_USER_ID, userId);
                }
            }
        }).start();
    }

    public void setAdConfigJson(String json) {
        // A null json is ignored, so a previously stored config stays in place.
        if (json != null) {
            put(KEY_AD_CONFIG_JSON, json);
        }
    }

    public String getAdConfigJson() {
        return getString(KEY_AD_CONFIG_JSON, null);
    }

    public void setAdConfigVersion(int version) {
        put(KEY_AD_CONFIG_VERSION, version);
    }

    public int getAdConfigVersion() {
        // -1 means no version has been stored yet.
        return getInt(KEY_AD_CONFIG_VERSION, -1);
    }

    public long getFirstUseTime() {
        return sp.getLong(KEY_FIRST_USE_TIME, 0);
    }

    public boolean isNewUser() {
        // True when now and the first-use time fall on the same UTC calendar day. Example: first
        // use at 23:30 UTC and a check at 00:10 UTC the next day give different DAY_OF_YEAR
        // values, so false, although only 40 minutes passed.
        long now = System.currentTimeMillis();
        long date = getFirstUseTime();

        //是否同一天
        Calendar calendar = Calendar.getInstance();
        // Both instants use UTC, so the day boundary does not shift with the device's time zone.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(date);
        int firstYear = calendar.get(Calendar.YEAR);
        int firstDay = calendar.get(Calendar.DAY_OF_YEAR);

        return nowYear == firstYear && nowDay == firstDay;
    }

    public int getIntervalTime(String key) {
        return getInt(String.format(KEY_INTERVAL_TIME, key), 0);
    }

    public void setIntervalTime(String key, int time) {
        put(String.format(KEY_INTERVAL_TIME, key), time);
    }

    public int getIntervalCount(String key) {
        return getInt(String.format(KEY_INTERVAL_COUNT, key), 0);
    }

    public void setIntervalCount(String key, int count) {
        put(String.format(KEY_INTERVAL_COUNT, key), count);
    }

    public int getInterstitialIntervalTime() {
        //使用远程配置参数
        if (isExternalAdPolicyEnable()) {
            // The stored default wins only when the external-policy flag is on, its default, and
            // the default is 0 or more; -1, the unset value, falls through. Example: default 30
            // and local 60 return 30 with the flag on and 60 with it off.
            int defVal = getDefaultInterstitialIntervalTime();
            if (defVal >= 0) {
                return defVal;
            }
        }

        return getInt(KEY_INTERSTITIAL_INTERVAL_TIME, 0);
    }

    public void setInterstitialIntervalTime(int interstitialIntervalTime) {
        put(KEY_INTERSTITIAL_INTERVAL_TIME, interstitialIntervalTime);
    }

    public int getDefaultInterstitialIntervalTime() {
        // -1 when unset, the value that getInterstitialIntervalTime skips.
        return getInt(KEY_INTERSTITIAL_DEF_INTERVAL_TIME, -1);
    }

    public void setDefaultInterstitialIntervalTime(int time) {
        put(KEY_INTERSTITIAL_DEF_INTERVAL_TIME, time);
    }

    public void setAdIntervalTime(AdKind kind, int intervalTime) {
        // Per-kind interval, stored apart from the interstitial interval values above.
        put(String.format(KEY_AD_INTERVAL_TIME, kind), intervalTime);
    }

    public int getAdIntervalTime(AdKind kind) {
        return getInt(String.format(KEY_AD_INTERVAL_TIME, kind), 0);
    }

    public void registerNativeInterstitialActivity(AdPlatform platform, Class<? extends BaseInterstitialActivity> activityClz) {
        interstitialActivities.put(platform, activityClz);
    }

    public Class<? extends BaseInterstitialActivity> getNativeInterstitialActivity(AdPlatform platform) {
        return interstitialActivities.get(platform);
    }

    public void registerNativeBannerView(AdPlatform platform, Class<? extends BaseNativeBannerView> bannerViewClz) {
        nativeBannerViews.put(platform, bannerViewClz);
    }

    public Class<? extends BaseNativeBannerView> getNativeBannerView(AdPlatform p) {
        return nativeBannerViews.get(p);
    }

    public int incrementAdClickCount() {
        // Total clicks over all platforms, kinds and locations; AdDispatcher.dispatchAdClicked
        // bumps this together with the per-platform counter.
        int cnt = getInt(KEY_AD_CLICK_SUM_COUNT, 0);
        ++cnt;
        put(KEY_AD_CLICK_SUM_COUNT, cnt);
        return cnt;
    }

    public int getAdClickCount() {
        return getInt(KEY_AD_CLICK_SUM_COUNT, 0);
    }

    public int incrementPlatformClickCount(AdPlatform platform, AdKind kind, String location) {
        // Unlike the daily counters this key has no date part, so the count never restarts.
        String key = String.format(KEY_AD_CLICK_COUNT,
                platform.getShortName(), kind, location);

        int cnt = getInt(key, 0);
        ++cnt;
        put(key, cnt);
        return cnt;
    }

    public int getAdClickCount(AdPlatform platform, AdKind kind, String location) {
        String key = String.format(KEY_AD_CLICK_COUNT,
                platform.getShortName(), kind, location);

        return getInt(key, 0);
    }

    public synchronized void putNativeAd(String adUid, NativeAdProxy nativeAdProxy,
                                         NativeInterstitialAdDisplayListener nativeInterstitialAdDisplayListener) {
        // Synchronized with getNativeAd so threads putting and getting ads see the same map state.
        nativeAds.put(adUid, new Pair(nativeAdProxy, nativeInterstitialAdDisplayListener));
    }

    public synchronized Pair<NativeAdProxy, NativeInterstitialAdDisplayListener> getNativeAd(String adUid) {
        return nativeAds.get(adUid);
    }

    public void setPlatformInitConfig(JSONObject config) {
        try {
            // The in-memory copy is replaced even with null, but only a non-null config is stored;
            // after a null, getPlatformInitConfig parses the earlier stored string again.
            this.platformInitConfig = config;
            if (config != null) {
                put(KEY_PLATFORM_INIT_CONFIG_DATA, config.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getPlatformInitConfig() {
        // Lazily parses the stored JSON into the field; a missing or unparsable string returns
        // null and leaves the field null, so each later call tries again.
        if (platformInitConfig == null) {
            String config = getString(KEY_PLATFORM_INIT_CONFIG_DATA, null);
            if (config == null) {
                return null;
            }

            try {
                platformInitConfig = new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return this.platformInitConfig;
    }

    public Bundle getPlatformConfigBundle(AdPlatform platform) {
        // Returns the sub-object stored under platform.getName() as a Bundle; null when no config
        // exists, the platform is null, JSONUtils finds no entry, or copying throws.
        JSONObject jsonobj = getPlatformInitConfig();
        if (jsonobj == null || platform == null) {
            return null;
        }

        jsonobj = JSONUtils.getJSONObject(jsonobj, platform.getName(), null);
        if (jsonobj == null) {
            return null;
        }

        try {
            Bundle bundle = new Bundle();

            Iterator<String> it = jsonobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = jsonobj.get(key);

                // Every number is stored as an int, so 2.9 becomes 2 and a long beyond int range
                // wraps; strings are copied, while booleans, nested objects, arrays and JSON nulls
                // are skipped.
                if (obj instanceof Integer) {
                    bundle.putInt(key, ((Integer) obj).intValue());
                } else if (obj instanceof Number) {
                    bundle.putInt(key, ((Number) obj).intValue());
                } else if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                }
            }

            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isEnableCacheLowAd() {
        // Global flag defaulting to true; the per-location flag below is stored separately and not
        // combined with it here.
        return getBoolean(KEY_IS_CACHE_ENABLE_LOW_AD, true);
    }

    public void setEnableCacheLowAd(boolean enable) {
        put(KEY_IS_CACHE_ENABLE_LOW_AD, enable);
    }

    public boolean isEnableCacheLowAdFor(String location) {
        return getBoolean(String.format(KEY_IS_CACHE_ENABLE_LOW_AD_FOR_LOCATION, location), true);
    }

    public void setEnableCacheLowAdFor(String location, boolean enable) {
        put(String.format(KEY_IS_CACHE_ENABLE_LOW_AD_FOR_LOCATION, location), enable);
    }

    public void recordFirstInitDate() {
        // Stores today's formatted date only while nothing is stored, so repeated calls keep the
        // first date.
        String d = getString(KEY_AD_FIRST_INIT_DATE, "");
        if (d.isEmpty()) {
            put(KEY_AD_FIRST_INIT_DATE, CommUtil.formatDate(new Date()));
        }
    }

    public Date getFirstInitDate() {
        return CommUtil.parseDate(getString(KEY_AD_FIRST_INIT_DATE, ""));
    }

    public void incrementInitCount() {
        // Lifetime counter with no daily reset.
        int cnt = getInt(KEY_AD_INIT_COUNT, 0);

        put(KEY_AD_INIT_COUNT, cnt + 1);
    }

    public int getInitCount() {
        return getInt(KEY_AD_INIT_COUNT, 0);
    }

    public int getUserGroupId() {
        // 0 means no group yet: one id is drawn from a time-seeded Random and stored, so later
        // calls return that id. Example: nextInt of 12345 gives 12345 % 100 = 45, plus 1 is 46.
        int id = getInt(KEY_USER_GROUP_ID, 0);
        if (id == 0) {
            Random random = new Random(System.currentTimeMillis());
            id = Math.abs(random.nextInt()) % 100 + 1;

            put(KEY_USER_GROUP_ID, id);
        }

        return id;
    }

    public int getSerialWaitTime(String location, String serialGroup) {
        // Defaults to 5000 when nothing is stored for this location and serial group pair.
        return getInt(String.format(KEY_SERIAL_WAIT_TIME, location, serialGroup), 5000);
    }

    public void setSerialWaitTime(String location, String serialGroup, int waitTime) {
        put(String.format(KEY_SERIAL_WAIT_TIME, location, serialGroup), waitTime);
    }

    public int getDailyShowCount(AdKind kind) {
        // Key is the kind's string form, an underscore and today's date number, the same shape
        // getDailyCount builds, so getDailyCount with the kind's string reads this same counter.
        int date = CommUtil.dateToNumber(new Date());
        return getInt(kind + "_" + date, 0);
    }

    public int incrementDailyShowCount(AdKind kind) {
        int date = CommUtil.dateToNumber(new Date());
        String key = kind + "_" + date;

        int showCount = getInt(key, 0);
        ++showCount;
        put(key, showCount);
        return showCount;
    }

    public void setMaxShowTimes(AdKind kind, int value) {
        put(String.format(KEY_AD_MAX_SHOW_TIMES, kind), value);
    }

    public int getMaxShowTimes(AdKind kind) {
        //使用远程参数配置
        if (isExternalAdPolicyEnable()) {
            // Same rule as getInterstitialIntervalTime: with the external policy on, a stored
            // default of 0 or more overrides the per-kind value, and the unset -1 falls through to
            // it.
            int def = getDefaultMaxShowTimes(kind);
            if (def >= 0) {
                return def;
            }
        }


        return getInt(String.format(KEY_AD_MAX_SHOW_TIMES, kind), 0);
    }

    public void setDefaultMaxShowTimes(AdKind kind, int value) {
        put(String.format(KEY_AD_DEF_MAX_SHOW_TIMES, kind), value);
    }

    public int getDefaultMaxShowTimes(AdKind kind) {
        return getInt(String.format(KEY_AD_DEF_MAX_SHOW_TIMES, kind), -1);
    }


    public String getGroupName() {
        // Defaults to local when no group name has been stored.
        return getString(KEY_USER_GROUP_NAME, "local");
    }

    public void setGroupName(String groupName) {
        put(KEY_USER_GROUP_NAME, groupName);
    }

    /**
     * 设置是否使用后台远程参数控制广告策略
     */
    public void setExternalAdPolicyEnable(boolean enable) {
        put(KEY_EXTERNAL_AD_POLICY_ENABLE, enable);
    }

    //是否使用后台的远程参数控制广告策略
    public boolean isExternalAdPolicyEnable() {
        // Defaults to true, so stored defaults take effect unless this is turned off.
        return getBoolean(KEY_EXTERNAL_AD_POLICY_ENABLE, true);
    }

    public String getUserLevelType() {
        // setUserType writes the key read here; Default is returned until it has been called.
        return getString(KEY_USER_LEVEL_TYPE, "Default");
    }

    public void setUserType(String usertype) {
        put(KEY_USER_LEVEL_TYPE, usertype);
    }

    public boolean isAdPlatformEnable(AdPlatform platform) {
        // Per-platform switch keyed by short name and defaulting to true, separate from the
        // per-kind switches.
        return getBoolean(String.format(KEY_IS_AD_PLATFORM_ENABLE, platform.getShortName()), true);
    }

    public void setAdPlatformEnable(AdPlatform platform, boolean enable) {
        put(String.format(KEY_IS_AD_PLATFORM_ENABLE, platform.getShortName()), enable);
    }

    public String getWebConfigJson() {
        return getString(KEY_WEB_CONFIG_JSON, "");
    }

    public void setWebConfigJson(String webConfigJson) {
        put(KEY_WEB_CONFIG_JSON, webConfigJson);
    }

    public void setConfigRequestParam(String param) {
        put(KEY_CONFIG_REQUEST_PARAM, param);
    }

    public String getConfigRequestParam() {
        return getString(KEY_CONFIG_REQUEST_PARAM, "");
    }

    public void setDebug(boolean debug) {
        put(KEY_IS_DEBUG_ENABLE, debug);
    }

    public boolean isDebug() {
        // Persisted flag, distinct from AdDispatcher's in-memory debug flag that AdLog checks.
        return getBoolean(KEY_IS_DEBUG_ENABLE, false);
    }

    public void setTestMode(boolean enable) {
        put(KEY_IS_TEST_MODE_ENABLE, enable);
    }

    public boolean isTestMode() {
        return getBoolean(KEY_IS_TEST_MODE_ENABLE, false);
    }
}
