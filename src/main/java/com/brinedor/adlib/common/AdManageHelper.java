/*
 * Runs the ad library at run time. initialize picks either the cached JSON ad config or the
 * bundled one. It passes each "ad" entry to a per-platform PlatformManager, which builds ad
 * objects into AdPool, and it writes each "sys_*" entry into AdConfigStore. The show methods for
 * interstitial, app-back, banner, native and video ads apply gates such as probability, gaps and
 * daily caps, then walk the location's pool and use the first valid ad that displays, handing
 * serial ads to an AdGroupLoader. Activity lifecycle calls go to every platform manager; if there
 * are no managers yet, they are remembered as pending flags and replayed at the end of initialize.
 * A screen-state receiver and onResume trigger app-back ads, and AdDispatcher callbacks update the
 * shared timing maps, daily counts and current full-screen kind that the gates read.
 */
package com.brinedor.adlib.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.AppBackLoadingActivity;
import com.brinedor.adlib.ui.views.BaseExitView;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultExitView;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.adlib.utils.jsonparse.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdDispatcher;
import unnamed.AdGroupLoader;
import unnamed.AdLog;
import unnamed.AdPool;
import unnamed.AltamobNativeAdObject;
import unnamed.BannerAd;
import unnamed.BannerHelper;
import unnamed.DefaultEventLog;
import unnamed.InterstitialAd2;
import unnamed.PlatformRegistry;
import unnamed.RewardCallback;
import unnamed.RewardedVideoAd2;

/**
 * 广告管理控制器
 */

public class AdManageHelper implements AdOption,VideoAdListener{

    /**
     * Managers created so far. A manager is added only when its SDK is valid and it is enabled.
     * The list is also the lock for lifecycle forwarding, and an empty list makes lifecycle calls
     * defer through the pending flags.
     */
    private final List<PlatformManager> platformManagers = new ArrayList<>();

    /**
     * Optional hook. It can claim an "ad" entry by returning true from dealAdConfig before the
     * built-in handling runs, and it receives every entry whose key this class does not recognise.
     */
    private ExtendedConfigListener extendedConfigListener = null;
    
    /**
     * The config array applied last. ensureConfigLoaded rebuilds the pool from it when AdPool is
     * empty, and updateConfig treats null as "initialize has not parsed a config yet".
     */
    private JSONArray  configArray = null;

    /**
     * Persistent settings: probabilities, gaps, skip counts, daily caps and counts, and the cached
     * config JSON and version. initialize creates it only when setAdConfigStore has not injected
     * one.
     */
    private AdConfigStore adConfigStore = null;

    /**
     * Activity from the latest onCreate or onResume. It hosts interstitials, is the default banner
     * target and is passed to lifecycle calls that initialize replays.
     */
    private Activity curActivity = null;

    /**
     * Shared helper that tracks, per location, the banner on screen and any location waiting for a
     * banner to load.
     */
    private BannerHelper bannerManager = BannerHelper.getInstance();

    /**
     * Per location, the epoch milliseconds of the last show, click or close. checkMinInterval
     * reads it. It lives in memory only, so each new process starts with no record.
     */
    private HashMap<String, Long> lastShownTimes = new HashMap<>();

    /**
     * Per location, the number of show requests skipped since the last successful show. Example
     * with an interval count of 3: a show resets it to 0, then requests at 0, 1 and 2 are refused
     * and counted, and the request that finds 3 passes.
     */
    private HashMap<String, Integer> showCounts = new HashMap<>();

    /**
     * Exit view currently shown. showExitView uses it to toggle: a call while the view is attached
     * cancels it.
     */
    private BaseExitView exitView = null;

    /**
     * App version read in initialize, used for logging.
     */
    private String appVersion;

    /**
     * Options kept by initialize; each newly created platform manager receives them in init.
     */
    private InitOptions initOptions;

    /**
     * Time of the last interstitial show, click or close, shared by all interstitial locations for
     * the global gap. It starts at 0, so the first check measures a very large gap.
     */
    private long lastInterstitialTime = 0;

    /**
     * These flags record lifecycle calls that arrived while no platform manager existed.
     * initialize replays them in create, start, resume order. onPause, onStop and onDestroy clear
     * the matching flag, so a stage the activity has already left is not replayed.
     */
    private boolean pendingCreate = false;
    private boolean pendingStart = false;
    private boolean pendingResume = false;

    /**
     * Marks that the user left the app, so the next onResume may try an app-back ad. screenOffTime
     * starts the app-back gap checked in showAppBackIfEligible. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Turning the screen off during a full-screen ad does not arm app-back, so returning
            // from that ad does not chain a second full-screen ad.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 如果此时正在显示插屏，AppBack广告放过一次
                if (!isFullScreenAdShowing()) {
                    screenOffTime = System.currentTimeMillis();
                    appBackPending = true;
                }
            } else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // A dialogs-closed broadcast only counts while an activity is resumed. After
                // onPause it neither resets the timer nor arms the flag.
                if (!paused) {
                    screenOffTime = System.currentTimeMillis();
                    appBackPending = true;
                }
            }
        }
    };

    /**
     * Set by the receiver and cleared by the next onResume, so each departure gives at most one
     * app-back attempt.
     */
    private boolean appBackPending = false;

    /**
     * True from onPause until onResume. It starts true, so dialogs-closed broadcasts before the
     * first resume are ignored.
     */
    private boolean paused = true;

    /**
     * Kind from the most recent onAdDisplayed. onAdClosed clears it only for the same kind. Any
     * later display, banners included, replaces it, so isFullScreenAdShowing reflects only the
     * most recent display.
     */
    private AdKind currentAdKind = null;
    

    /**
     * Written when an app-back ad shows, is clicked or closes, alongside the same value in
     * lastShownTimes.
     */
    private long lastAppBackTime = 0;
    
    /**
     * When the receiver last saw the user leave. The shared app-back gap is measured from here,
     * not from the last app-back display.
     */
    private long screenOffTime = 0;


    /**
     * Snapshot of the "AppLaunch" interstitial pool taken after initStartupAD. showStartupAD uses
     * it to rebuild those ads if a config change emptied that pool.
     */
    private List<InterstitialAd2> startupAds = null;


    /**
     * 初始化 以上下文信息初始化数据
     * @param options
     */
    public synchronized void initialize(ADManager manager, InitOptions options) {
        // Stored first, because getPlatformManager below hands these options to each manager it
        // initialises.
        initOptions = options;

        // 事件日志
        EventLog log = options.eventLog();
        // With no event log in the options, the default one is used so logging still has a sink.
        if (log == null) {
            log = new DefaultEventLog();
        }
        manager.updateEventLog(log);

        // 广告配置信息
        if (adConfigStore == null) {
            // Created only if setAdConfigStore was not called earlier; an injected store is kept.
            adConfigStore = AdConfigStore.getInstance(manager.getApplicationContext());
        }

        // Runs on every initialize call: the first date is recorded and the init count grows by
        // one.
        adConfigStore.recordFirstInitDate();
        adConfigStore.incrementInitCount();

        // 事件通知
        AdDispatcher.getInstance().addAdListener(adListener);
        AdDispatcher.getInstance().addAdListener(videoAdListener);

	    //记录应用版本信息
        appVersion = CommUtil.getAppVer(manager.getApplicationContext());

        // 优先Mobvista直接初始化
	    getPlatformManager(AdPlatform.mobvista);
        // Version logging only; nothing later depends on it.
        AdLog.info("应用版本：" + appVersion);
        AdLog.info("广告库版本：" + manager.getVersion());

        // 读取广告配置信息
        String configJsonString = adConfigStore.getAdConfigJson();
        // Version saved with the cached JSON, by this method or by updateConfig.
        int cachedConfigVersion = adConfigStore.getAdConfigVersion();
        // The bundled config wins when nothing is cached or the cached version is lower. Example:
        // cached 3, bundled 5, so the bundled data is stored and used. Cached 5, bundled 5, so the
        // cache, which may hold a config stored by updateConfig, is kept.
        if (configJsonString == null || cachedConfigVersion < options.localConfigVersion()) {
            configJsonString = options.localConfigData();
            adConfigStore.setAdConfigJson(configJsonString);

            adConfigStore.setAdConfigVersion(options.localConfigVersion());
            AdLog.info("使用内置配置，版本：" + options.localConfigVersion());
        } else {
            AdLog.info("使用缓存广告配置版本：" + cachedConfigVersion);
        }

        // Parsing and pool building share one catch. If the JSON is malformed, configArray stays
        // unset, so ensureConfigLoaded has nothing to rebuild from and updateConfig only stores
        // later configs.
        try {
            JSONArray configJson = new JSONArray(configJsonString);
            applyConfig(configJson);
        }catch (Exception e){
            e.printStackTrace();
            AdLog.error("广告库初始化异常，检查广告配置json" + configJsonString);
        }

        // Replays deferred lifecycle calls with the current activity now that managers may exist.
        // If the list is still empty, each replayed call just sets its flag again.
        if (pendingCreate) {
            // 立即执行对应界面声明周期方法
            onCreate(getCurActivity());
        }
        if (pendingStart) {
            // 立即执行Start
            onStart(getCurActivity());
        }
        if (pendingResume) {
            // onResume
            onResume(getCurActivity());
        }
    }

    /**
     * Must be called before initialize to take effect there, since initialize only creates a store
     * when this field is null.
     */
    public void setAdConfigStore(AdConfigStore adConfigStore) {
        this.adConfigStore = adConfigStore;
    }

    /**
     * Null runnables are dropped; others go to AdDispatcher for the UI thread.
     */
    private void postToUiThread(Runnable runnable) {
        if (runnable != null) {
            AdDispatcher.runOnUiThread(runnable);
        }
    }

    /**
     * Returns the cached manager with the same platform value, or asks the registry for a new one.
     * A new manager is cached and initialised only when its SDK is valid and it is enabled.
     * Otherwise it is still returned but not kept, so callers recheck those flags and the next
     * call creates another. Both this object's monitor and the list lock are held.
     */
    private synchronized PlatformManager getPlatformManager(AdPlatform platform) {
        if (platform == null) {
            return null;
        }

        synchronized (platformManagers) {
            for (PlatformManager manager : platformManagers) {
                // Matches on getValue(), not on the platform reference.
                if (manager.getAdPlatform().getValue() == platform.getValue()) {
                    return manager;
                }
            }

            // 首次获取时创建平台管理器，可用时加入列表并初始化
            PlatformManager manager = PlatformRegistry.createManager(platform);
            // The registry can return null for a platform it cannot build.
            if (manager != null && manager.isSdkValid() && manager.isEnable()) {
                platformManagers.add(manager);
                // init receives whatever initOptions holds at that moment.
                manager.init(initOptions);
            }

            return manager;
        }
    }


    /**
     * May be null before the first onCreate or onResume.
     */
    public Activity getCurActivity() {
        return curActivity;
    }
    
    // Activity生命周期操作
    @Override
    public void onCreate(Activity activity) {
        // Saved even when the call is deferred, so the replay in initialize has an activity to
        // pass.
        curActivity = activity;

        synchronized (platformManagers) {
            // No managers yet, because initialize has not run or no platform is usable, so the
            // call is remembered for initialize to replay.
            if (platformManagers == null || platformManagers.isEmpty()) {
                pendingCreate = true;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onCreate(activity);
                }

                pendingCreate = false;
            }
        }

        // 注册广播
        try {
            // The receiver is registered on this activity's context and removed in onDestroy of
            // the same activity. Registration errors are swallowed so onCreate still completes.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            activity.registerReceiver(screenStateReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Same deferral rule as onCreate, using pendingStart.
        synchronized (platformManagers) {
            if (platformManagers == null || platformManagers.isEmpty()) {
                pendingStart = true;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onStart(activity);
                }

                pendingStart = false;
            }
        }
    }

    @Override
    public void onResume(Activity resumed) {
        // Cleared first so the receiver's dialogs-closed branch counts again from now on.
        paused = false;
        curActivity = resumed;
        synchronized (platformManagers) {
            if (platformManagers == null || platformManagers.isEmpty()) {
                pendingResume = true;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onResume(resumed);
                }
                pendingResume = false;
            }
        }

        // 锁屏或离开应用后回到前台，尝试展示AppBack
        if (appBackPending) {
            // The flag is cleared before any check, so one departure leads to one attempt even
            // when the gates refuse.
            appBackPending = false;
            // Only when ads are enabled overall. The location comes from the
            // "sys_app_back_location" entry.
            if(adConfigStore.isAdEnable()) {
                // 触发AppBack广告
                showAppBackIfEligible(adConfigStore.getAppBackDefLocation());
            }
        }
    }

    // Activity生命周期操作
    @Override
    public void onPause(Activity activity) {
        // Makes the receiver ignore dialogs-closed broadcasts until the next onResume.
        paused = true;
        synchronized (platformManagers) {
            if (platformManagers == null || platformManagers.isEmpty()) {
                // A resume still waiting for replay is cancelled because the activity has since
                // paused.
                pendingResume = false;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onPause(activity);
                }
            }
        }
    }
    
    @Override
    public void onStop(Activity activity) {
        synchronized (platformManagers) {
            if (platformManagers == null || platformManagers.isEmpty()) {
                // Cancels a start still waiting for replay, since the activity has stopped.
                pendingStart = false;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onStop(activity);
                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        synchronized (platformManagers) {
            if (platformManagers == null || platformManagers.isEmpty()) {
                // Cancels a create still waiting for replay, since the activity is gone.
                pendingCreate = false;
            } else {
                for (PlatformManager manager : platformManagers) {
                    manager.onDestroy(activity);
                }
            }
        }

        // unregisterReceiver throws when the receiver was not registered on this activity, and the
        // empty catch absorbs that.
        try {
            // 取消广播接收
            activity.unregisterReceiver(screenStateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Managers are asked in list order; the first one that consumes the back press ends the
        // loop with true. With no managers the result is false.
        synchronized (platformManagers) {
            if (platformManagers == null) {
                return false;
            }

            for (PlatformManager manager : platformManagers) {
                if (manager.onBackPressed(activity)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Interstitial, app_back, video and reward_video count as full screen. currentAdKind is set on
     * display and cleared on close of the same kind.
     */
    public boolean isFullScreenAdShowing() {
        // Banner and other kinds, or a null kind, give false.
        return currentAdKind != null && (currentAdKind == AdKind.interstitial || currentAdKind == AdKind.app_back || currentAdKind == AdKind.video || currentAdKind == AdKind.reward_video);
    }

    @Override
    public boolean isReady(String adLocation) {
        // Rebuilds the pool from the last config if it has been emptied.
        ensureConfigLoaded();

        // 检查所有位置为adLocation的配置，是否存在可以展示的广告
        boolean isReady = false;
        AdLog.info("##################Is Ad Ready####################");
        String msg = "isReady: " + adLocation + " ";
        // A null pool means nothing is configured here. The loop logs every ad instead of stopping
        // at the first ready one, and the result is true if any ad is valid.
        List<AdObject> pools = AdPool.getPool(adLocation);
        if (pools == null) {
            msg += "not config any ADs";
            AdLog.info(msg);
        } else {
            for (AdObject ad : pools) {
                if (ad.isValid()) {
                    isReady = true;

                    AdLog.info(String.format(Locale.getDefault(),
                            "%s READY--true, PRIORITY--%d, PRICE-- %.2f, TYPE--%s, PLATFORM--%s, ID--%s",
                            msg,
                            ad.getPriority(),
                            ad.getPrice(),
                            ad.getAdKind().toString(),
                            ad.getPlatform().getName(),
                            ad.getId()));
                } else {
                    AdLog.info(String.format(Locale.getDefault(),
                            "%s READY--false, PRIORITY--%d, PRICE-- %.2f, TYPE--%s, PLATFORM--%s, ID--%s",
                            msg,
                            ad.getPriority(),
                            ad.getPrice(),
                            ad.getAdKind().toString(),
                            ad.getPlatform().getName(),
                            ad.getId()));
                }
            }
        }
        AdLog.info("######################################");
        return isReady;
    }

    @Override
    public void loadAd(String adLocation) {
        // Preloads a location without showing anything; a null pool does nothing.
        AdLog.info("##################Load Ad####################");
        AdLog.info("load ad at location : " + adLocation);
        // 检查所有位置为adLocation的配置，并提前加载
        ensureConfigLoaded();
        List<AdObject> pools = AdPool.getPool(adLocation);
        if (pools != null) {
            // Serial ads go to the group loader, which handles their loading as a set; every other
            // ad starts its own load.
            AdGroupLoader loader = new AdGroupLoader(adLocation);

            for (AdObject ad : pools) {
                // 系列广告交给组加载器，其余广告直接加载
                if (ad.isSerial()) {
                    loader.addAd(ad);
                } else {
                    ad.loadAd();
                }
            }
        }
        AdLog.info("######################################");
    }

    /**
     * Passes when the random draw is not above the stored probability. Example with 0.3:
     * Math.random() is in [0,1), draws above 0.3 fail, so about 30% pass. A probability of 1.0 or
     * more skips the draw and passes.
     */
    private boolean checkProbability(String adLocation) {
        // 概率判定
        float probability = adConfigStore.getProbability(adLocation);
        // The 1.0 comparison skips the random draw for locations that must always pass.
        if (probability < 1.0 && Math.random() > probability) {
            AdLog.info(String.format(Locale.getDefault(), "广告位<%s>无效，不满足概率%.2f", adLocation, probability));
            return false;
        }
        return true;
    }

    /**
     * The stored gap is compared with a difference of currentTimeMillis, so it is in milliseconds.
     * Example with a 30000 gap: last shown 20000 ms ago is refused, 31000 ms ago passes. A gap of
     * 0 or no record passes.
     */
    private boolean checkMinInterval(String adLocation) {
        // 时间间隔判定
        int interval = adConfigStore.getIntervalTime(adLocation);
        if (interval == 0) {
            return true;
        }
        Long lastShownTime = lastShownTimes.get(adLocation);
        if (lastShownTime == null) {
            return true;
        }

        // 如果间隔小于interval，则不展示
        long duration = System.currentTimeMillis() - lastShownTime;
        // Strictly greater: a gap of exactly the interval is still refused.
        if (duration > interval) {
            return true;
        }

        AdLog.info(String.format(Locale.getDefault(), "广告位<%s>无效，不满足本位置最小间隔时间 %d / %d", adLocation, duration, interval));
        return false;
    }

    /**
     * A request passes when no limit is set (0), when nothing has been counted yet, or when the
     * skip count has reached the limit. Refused requests are counted by the caller through
     * incrementShowCount.
     */
    private boolean checkIntervalCount(String adLocation) {
        // 次数间隔判定
        int intervalCount = adConfigStore.getIntervalCount(adLocation);
        if (intervalCount == 0) {
            return true;
        }

        Integer curCount = showCounts.get(adLocation);
        // A null count means no successful show has reset it yet, so the first request at a
        // location can show.
        if (curCount == null || curCount >= intervalCount) {
            return true;
        }

        AdLog.info(String.format(Locale.getDefault(), "广告位<%s>无效，未达到间隔次数限制 %d / %d", adLocation, curCount, intervalCount));
        return false;
    }

    /**
     * A missing count starts from 0, so the first skip stores 1.
     */
    private void incrementShowCount(String adLocation) {
        // 次数间隔判定
        Integer curCount = showCounts.get(adLocation);
        if (curCount == null) {
            curCount = 0;
        }
        showCounts.put(adLocation, curCount + 1);
    }

    /**
     * Gates run in a fixed order: skip count, probability, daily interstitial cap, shared
     * interstitial gap, then the per-location gap. Only a skip-count refusal advances the count.
     * The other refusals leave it alone.
     */
    @Override
    public boolean showInterstitial(String adLocation) {
        // 如果次数间隔设置了，直接放过一次
        if (!checkIntervalCount(adLocation)) {
            // The refused request is counted here, moving the location toward the count that lets
            // a later request through.
            incrementShowCount(adLocation);
            return false;
        } else if (!checkProbability(adLocation)) {
            return false;
        }

        // 广告总量控制判定
        int maxTimes = adConfigStore.getMaxShowTimes(AdKind.interstitial);
        // A cap of 0 or less means no limit. Example: cap 5 with 5 displays counted today refuses.
        // onAdDisplayed increments the count.
        if (maxTimes > 0 && adConfigStore.getDailyShowCount(AdKind.interstitial) >= maxTimes) {
            AdLog.info(String.format(Locale.getDefault(), "插屏广告位<%s>无效，达到插屏总数最大次数限制%d", adLocation, maxTimes));
            return false;
        }

        // 所有插屏广告位共用的最小间隔时间
        long duration = System.currentTimeMillis() - lastInterstitialTime;
        // The gap is measured from the latest interstitial show, click or close at any location.
        if (duration < adConfigStore.getInterstitialIntervalTime()) {
            AdLog.info(String.format(Locale.getDefault(), "插屏广告位<%s>无效，不满足所有插屏最小间隔时间 %d / %d", adLocation, duration, adConfigStore.getInterstitialIntervalTime()));
            return false;
        }

        // 广告位相关时间间隔控制
        if (checkMinInterval(adLocation)) {
            // Reached only after every gate passed.
            AdLog.info("###################Show Interstitial AD###################");
            // 检查所有位置为adLocation的配置，并尝试展示
            boolean isAdShown = false;
            // Rebuilds the pool if it was emptied before the walk below.
            ensureConfigLoaded();

            // Collects serial ads that are not displayed, whether invalid, valid but passed over,
            // or failing to show, so they are loaded as a group.
            AdGroupLoader loader = new AdGroupLoader(adLocation);
            // Walks the ads in the order AdPool returns them; the first valid ad whose show
            // succeeds is used.
            for (InterstitialAd2 ad : AdPool.getInterstitials(adLocation)) {
                // 判断是否有效广告, 有效则展示
                if (ad.isValid()) {
                    // 存在能缓存的系列广告，在没有查找到较优先的有效广告时先把广告剩下
                    if (!isAdShown && ad.show(curActivity)) {
                        // 标记记标识为已展示，为了打印有效广告
                        isAdShown = true;

                        // Logged once, for the ad that actually displayed.
                        AdLog.info(String.format(Locale.getDefault(),
                                "showInterstitial: " + adLocation + "  READY--true, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                                ad.getPriority(),
                                ad.getPrice(),
                                ad.getPlatform().getName(),
                                ad.getId()));

                        // 继续检查是否系列配置，如果是配置，且播放完成后需要缓存播放的广告，则继续缓存
                        if (adConfigStore.isEnableCacheLowAd() && adConfigStore.isEnableCacheLowAdFor(adLocation)) {
                            // 不跳出，继续检查并缓存
                        } else {
                            // Without cache-low-ad for this location the walk ends here, so later
                            // ads are neither logged nor reloaded.
                            break; // 找到广告跳出循环
                        }
                    } else {
                        // A valid ad that was passed over or failed to show is only queued when
                        // serial; a non-serial one is left as is.
                        if (ad.isSerial()) {
                            loader.addAdWithSerial(ad, true);
                        }
                    }
                } else {
                    // Invalid serial ads join the group loader; invalid non-serial ones are
                    // requested again at once.
                    if (ad.isSerial()) {
                        loader.addAdWithSerial(ad, true);
                    } else {
                        // 对于不合法且没有系列配置的广告，重新去请求，若请求成功，则放回广告对象池
                        ad.loadAdRightNow();
                    }
                }

                // Logs every ad visited before a display succeeded, including the one being
                // checked when it failed.
                if (!isAdShown) {
                    AdLog.info(String.format(Locale.getDefault(),
                            "showInterstitial: " + adLocation + "  READY--false, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                            ad.getPriority(),
                            ad.getPrice(),
                            ad.getPlatform().getName(),
                            ad.getId()));
                }
            }
            AdLog.info("######################################");
            // 如果展示成功，刷新时间
            if (isAdShown) {
                // The time is set at display. onAdClicked and onAdClosed overwrite it later, so
                // the gaps run from the latest of these events.
                lastInterstitialTime = System.currentTimeMillis();
                lastShownTimes.put(adLocation, lastInterstitialTime);
                // A successful show restarts the skip count, so the interval count applies again
                // from here.
                showCounts.put(adLocation, 0);
            }

            return isAdShown;
        } else {
            return false;
        }
    }

    /**
     * Applies the app-back gates: master switch, skip count, probability, daily app-back cap, gap
     * since leaving the app, and the per-location gap. Displaying is left to
     * AppBackLoadingActivity.show, and its result is returned.
     */
    public boolean showAppBackIfEligible(String adLocation) {
        // appback广告总开关判定
        if (!adConfigStore.isAppBackAdEnable()) {
            // With the master switch off, nothing is counted and no other gate runs.
            AdLog.info("AppBack广告禁用");
            return false;
        }

        // 如果次数间隔设置了，直接放过一次
        if (!checkIntervalCount(adLocation)) {
            // Same skip rule as interstitials: the refused request is counted.
            incrementShowCount(adLocation);
            return false;
        } else if (!checkProbability(adLocation)) {
            return false;
        }

        // 广告总量控制判定
        int maxTimes = adConfigStore.getMaxShowTimes(AdKind.app_back);
        // Daily cap for app-back ads; a value of 0 or less means unlimited.
        if (maxTimes > 0 && adConfigStore.getDailyShowCount(AdKind.app_back) >= maxTimes) {
            AdLog.info(String.format(Locale.getDefault(), "AppBack广告位<%s>无效，达到AppBack总数最大次数限制%d", adLocation, maxTimes));
            return false;
        }
        
        // 所有AppBack广告位共用的最小间隔时间，从锁屏或离开应用时开始计算
        long passDuration = System.currentTimeMillis() - screenOffTime;
        // Example with a 10000 ms gap: returning 4 s after the screen went off is refused. A quick
        // return does not get an ad.
        if (passDuration < adConfigStore.getAdIntervalTime(AdKind.app_back)) {
            AdLog.info(String.format(Locale.getDefault(), "AppBack广告位<%s>无效，不满足所有AppBack最小间隔时间 %d / %d", adLocation, passDuration, adConfigStore.getAdIntervalTime(AdKind.app_back)));
            return false;
        }

        // 广告位相关时间间隔控制
        if (checkMinInterval(adLocation)) {
            // 弹出loading对话框，用来加载展示
            return AppBackLoadingActivity.show(getCurActivity(), adLocation);
        }
        
        return false;
    }

    /**
     * Walks the app-back pool with no gates, using the same selection and serial-queueing rules as
     * showInterstitial. It updates only the app-back and per-location times, not the shared
     * interstitial time.
     */
    public boolean showAppBackAd(String adLocation) {
        AdLog.info("###################Show App Back AD###################");
        // 检查所有位置为adLocation的配置，并尝试展示
        boolean isAdShown = false;
        ensureConfigLoaded();

        // Collects serial app-back ads that are not displayed, for group loading.
        AdGroupLoader loader = new AdGroupLoader(adLocation);
        // The first valid ad whose show succeeds on curActivity is used.
        for (InterstitialAd2 ad : AdPool.getAppBacks(adLocation)) {
            // 判断是否有效广告, 有效则展示
            if (ad.isValid()) {
                // 存在能缓存的系列广告，在没有查找到较优先的有效广告时先把广告剩下
                if (!isAdShown && ad.show(curActivity)) {
                    // 标记记标识为已展示，为了打印有效广告
                    isAdShown = true;

                    AdLog.info(String.format(Locale.getDefault(),
                            "showAppBackAd: " + adLocation + "  READY--true, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                            ad.getPriority(),
                            ad.getPrice(),
                            ad.getPlatform().getName(),
                            ad.getId()));

                    // 继续检查是否系列配置，如果是配置，且播放完成后需要缓存播放的广告，则继续缓存
                    if (adConfigStore.isEnableCacheLowAd() && adConfigStore.isEnableCacheLowAdFor(adLocation)) {
                        // 不跳出，继续检查并缓存
                    } else {
                        break; // 找到广告跳出循环
                    }
                } else {
                    if (ad.isSerial()) {
                        loader.addAdWithSerial(ad, true);
                    }
                }
            } else {
                if (ad.isSerial()) {
                    loader.addAdWithSerial(ad, true);
                } else {
                    // 对于不合法且没有系列配置的广告，重新去请求，若请求成功，则放回广告对象池
                    ad.loadAdRightNow();
                }
            }

            if (!isAdShown) {
                AdLog.info(String.format(Locale.getDefault(),
                        "showAppBackAd: " + adLocation + "  READY--false, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                        ad.getPriority(),
                        ad.getPrice(),
                        ad.getPlatform().getName(),
                        ad.getId()));
            }
        }
        AdLog.info("######################################");
        // 如果展示成功，刷新时间
        if (isAdShown) {
            // Also starts the per-location gap and resets the skip count, as interstitials do.
            lastAppBackTime = System.currentTimeMillis();
            lastShownTimes.put(adLocation, lastAppBackTime);
            showCounts.put(adLocation, 0);
        }

        return isAdShown;
    }


    // 用于实现各种展示方式的Banner展示逻辑
    private boolean showBannerAd(String adLocation,
                                 Context context,
                                 Activity activity,
                                 ViewGroup container) {
        // 检查所有位置为adLocation的配置，并尝试展示
        Context targetContext = context;
        // Callers pass exactly one target: a context, an activity or a container, checked in that
        // order. A null context falls back to curActivity only for building the view; where the
        // banner goes still follows the non-null argument.
        if(context == null) {
            targetContext = curActivity;
        }

        // 概率判定
        if (!checkProbability(adLocation)) {
            // Probability is the only gate. Failing it returns before any pool work and leaves a
            // banner already at this location untouched.
            return false;
        }

        AdLog.info("#################Show Banner AD#####################");

        ensureConfigLoaded();

        // Serial banners are queued here with addAd, not addAdWithSerial.
        AdGroupLoader loader = new AdGroupLoader(adLocation);
        // finalAd and finalView are set together once an ad produces a view; a null finalView
        // means nothing chosen yet.
        BannerAd finalAd = null;
        View finalView = null;
        // The first valid banner that the helper accepts and that yields a view is used.
        for (BannerAd ad : AdPool.getBanners(adLocation)) {
            // 判断是否有效广告, 有效则展示
            if (ad.isValid()) {
                // canReplace lets the banner helper turn away an otherwise valid ad; a turned-away
                // serial ad is queued.
                if (finalView == null && bannerManager.canReplace(ad)) {
                    // showBanner can return null, in which case the walk goes on to the next ad.
                    finalView = ad.showBanner(targetContext);
                    if (finalView != null) {
                        finalAd = ad;

                        AdLog.info(String.format(Locale.getDefault(),
                                "showBanner: " + adLocation + "  READY--true, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                                ad.getPriority(),
                                ad.getPrice(),
                                ad.getPlatform().getName(),
                                ad.getId()));

                        // 继续检查是否系列配置，如果是配置，且播放完成后需要缓存播放的广告，则继续缓存
                        if (adConfigStore.isEnableCacheLowAd() && adConfigStore.isEnableCacheLowAdFor(adLocation)) {
                            // 不跳出，继续检查并缓存
                        } else {
                            break; // 找到广告跳出循环
                        }
                    }
                } else {
                    // A valid serial banner that was not used is queued for group loading.
                    if (ad.isSerial()) {
                        loader.addAd(ad);
                    }
                }
            } else {
                // Invalid serial banners are queued; invalid non-serial ones start their own load.
                if (ad.isSerial()) {
                    loader.addAd(ad);
                } else {
                    // 对于不合法且没有系列配置的广告，重新去请求，若请求成功，则放回广告对象池
                    ad.loadAd();
                }
            }

            // Logs each banner visited before one produced a view.
            if (finalView == null) {
                AdLog.info(String.format(Locale.getDefault(),
                        "showBanner: " + adLocation + "  READY--false, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                        ad.getPriority(),
                        ad.getPrice(),
                        ad.getPlatform().getName(),
                        ad.getId()));
            }
        }

        AdLog.info("######################################");

        // 展示或者更新ad
        if (finalView != null) {
            // 移除该位置原有的banner
            bannerManager.removeBanner(adLocation);

            // 展示
            if (context != null) {
                // The old banner at this location was removed first, so the location holds at most
                // one banner from this call.
                bannerManager.showContextBanner(targetContext, finalView, finalAd);
            } else if (activity != null) {
                bannerManager.showActivityBanner(activity, finalView, finalAd);
            } else if (container != null) {
                bannerManager.showViewGroupBanner(container, finalView, finalAd);
            }

            return true;
        } else {
            // 没找到合适的广告，尝试还原最后一个可以展示的广告
            if(bannerManager.recoveryBanner(adLocation)) {
                // No new view, so the helper tries to bring back the last banner that could be
                // shown; success counts as shown.
                return true;
            }

            // 如果原来没有展示，则标记下次展示的位置为adLocation
            if (!bannerManager.isShowing(adLocation)) {
                // Nothing showing: the location is registered as waiting, so onAdLoaded can
                // display a banner for it once one loads. The call then returns false.
                if (context != null) {
                    bannerManager.needToShowContextBanner(targetContext, adLocation);
                } else if (activity != null) {
                    bannerManager.needToShowActivityBanner(activity, adLocation);
                } else if (container != null) {
                    bannerManager.needToShowViewGroupBanner(container, adLocation);
                }
            } else {
                // A banner is already on screen here, so it stays and the call reports success.
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean showBanner(String adLocation) {
        // Targets the activity from the last onCreate or onResume.
        return showBannerAd(adLocation, null, curActivity,null);
    }

    @Override
    public boolean showBanner(Context context, String adLocation) {
        // The banner is added through the given context, which also builds the view.
        return showBannerAd(adLocation, context, null, null);
    }

    @Override
    public boolean showBanner(ViewGroup viewGroup, String adLocation) {
        // The banner is placed inside the given container; curActivity builds the view.
        return showBannerAd(adLocation, null, null, viewGroup);
    }

    @Override
    public void hideBanner() {
        // Delegates entirely to the banner helper.
        bannerManager.hideBanner();
    }

    @Override
    public void removeBanner(String adLocation) {
        bannerManager.removeBanner(adLocation);
    }

    /**
     * Clears every banner the helper tracks, at all locations.
     */
    public void releaseBanner() {
        // 释放banner
        bannerManager.clearAllBanners();
    }

    /**
     * Builds on loadNativeAd with a listener that turns the first loaded ad into a default view.
     * Errors go to the helper as 1 (no ad data), 2 (null context) or 0 (no view). A loader failure
     * is passed through with its own code.
     */
    @Override
    public void showNativeAd(final String location, final NativeAdDisplayHelper adDisplayHelper) {
        AdLog.info("###################Show Native AD###################");
        loadNativeAd(location, new NativeAdLoadListener() {
            @Override
            public boolean onLoaded(final NativeAdProxy nativeAd) {
                // Without a display helper there is nowhere to report, so the ad is dropped.
                if (adDisplayHelper == null) {
                    return false;
                }

                if (nativeAd == null) {
                    adDisplayHelper.onFailed(1, "no ad data");
                    return false;
                }

                Context context = adDisplayHelper.getContext();
                if (context == null) {
                    adDisplayHelper.onFailed(2, "context is null");
                    return false;
                }

                // The helper picks the view style per platform of the loaded ad.
                BaseNativeAdView baseNativeAdView = nativeAd.getDefaultView(context,
                        adDisplayHelper.getViewStyle(nativeAd.getAdPlatform()));
                if (baseNativeAdView != null) {
                    adDisplayHelper.onViewPrepared(baseNativeAdView);
                    return true;
                } else {
                    adDisplayHelper.onFailed(0, "no ad view");
                    return false;
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (adDisplayHelper != null) {
                    adDisplayHelper.onFailed(error, msg);
                }
            }
        });
    }

    /**
     * Probability is the only gate. When it fails, the method returns without calling the listener
     * at all. Otherwise the first valid, showable ad is delivered through MainThreadLoadListener,
     * and later async loads can deliver instead if none is ready now.
     */
    @Override
    public void loadNativeAd(final String location, final NativeAdLoadListener listener) {
        // 概率判定
        if (!checkProbability(location)) {
            return;
        }

        AdLog.info("###################Load Native AD###################");
        // Tracks whether a ready ad has been found. It is set even when the wrapper turned the ad
        // down because an async load delivered first.
        boolean isShowing = false;
        ensureConfigLoaded();

        // Collects serial native ads that are not used, for group loading.
        AdGroupLoader loader = new AdGroupLoader(location);
        // One wrapper for this call, shared by every ad below, so only the first delivery reaches
        // the caller.
        MainThreadLoadListener mainThreadLoadListener = new MainThreadLoadListener(location, listener);

        List<AltamobNativeAdObject> nativeAds = AdPool.getNativeAds(location);
        for (AltamobNativeAdObject nativeAd : nativeAds) {
            // Set before any reload below, so an ad that finishes loading later can still deliver
            // through the same wrapper.
            nativeAd.setLoadListener(mainThreadLoadListener); // 用于接收异步刷新广告的回调

            // 判断是否有效广告, 有效则展示
            if (nativeAd.isValid() && nativeAd.isCanShow()) {
                // Only the first ready ad is offered; later ready ones are queued when serial.
                if (!isShowing) {
                    // 优先级高的广告有数据
                    if (mainThreadLoadListener.onLoaded(nativeAd.getAdProxy())) {
                        // Marked shown only when the wrapper accepted it, meaning no earlier
                        // delivery happened.
                        nativeAd.markShown();
                    }
                    isShowing = true;

                    AdLog.info(String.format(Locale.getDefault(),
                            "loadNativeAd: " + location + "  READY--true, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                            nativeAd.getPriority(),
                            nativeAd.getPrice(),
                            nativeAd.getPlatform().getName(),
                            nativeAd.getId()));

                    // 继续检查是否系列配置，如果是配置，且播放完成后需要缓存播放的广告，则继续缓存
                    if (adConfigStore.isEnableCacheLowAd() && adConfigStore.isEnableCacheLowAdFor(location)) {
                        // 不跳出，继续检查并缓存
                    } else {
                        // Without cache-low-ad the rest of the pool is neither logged nor
                        // reloaded.
                        break; // 找到广告跳出循环
                    }
                } else {
                    if (nativeAd.isSerial()) {
                        loader.addAd(nativeAd);
                    }
                }
            } else {
                // Ads that are not valid or not showable are queued when serial, or reloaded on
                // their own; a reload may later deliver through the wrapper.
                if (nativeAd.isSerial()) {
                    loader.addAd(nativeAd);
                } else {
                    // 对于不合法且没有系列配置的广告，重新去请求，若请求成功，则放回广告对象池
                    nativeAd.loadAd();
                }
            }

            // Logs every ad visited before a ready one was found.
            if (!isShowing) {
                AdLog.info(String.format(Locale.getDefault(),
                        "loadNativeAd: " + location + "  READY--false, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                        nativeAd.getPriority(),
                        nativeAd.getPrice(),
                        nativeAd.getPlatform().getName(),
                        nativeAd.getId()));
            }
        }
        AdLog.info("######################################");
    }

    // 网络状态切换到可用，通知进行AD处理
    public void onNetworkToAvailable(){
        // Passes the network-available event to every registered manager under the list lock.
        synchronized (platformManagers) {
            if (platformManagers != null && !platformManagers.isEmpty()) {
                for (PlatformManager manager : platformManagers) {
                    manager.onNetworkToAvailable();
                }
            }
        }
    }

    /**
     * Only a probability gate: unlike interstitials there is no skip count, gap or daily cap check
     * here.
     */
    @Override
    public boolean showVideoAd(String adLocation) {
        // 概率判定
        if (!checkProbability(adLocation)) {
            return false;
        }

        AdLog.info("##################Show Video AD####################");
        boolean isAdShown = false;
        ensureConfigLoaded();

        // Collects serial video ads that are not played, for group loading.
        AdGroupLoader loader = new AdGroupLoader(adLocation);
        for (RewardedVideoAd2 ad : AdPool.getVideos(adLocation)) {
            // 判断是否有效广告, 有效则展示
            if (ad.isValid()) {
                // playVideo returning false leaves the ad to the serial-queue branch like any ad
                // that was passed over.
                if (!isAdShown && ad.playVideo()) {
                    isAdShown = true;

                    AdLog.info(String.format(Locale.getDefault(),
                            "showVideo: " + adLocation + "  READY--true, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                            ad.getPriority(),
                            ad.getPrice(),
                            ad.getPlatform().getName(),
                            ad.getId()));

                    // 继续检查是否系列配置，如果是配置，且播放完成后需要缓存播放的广告，则继续缓存
                    if (adConfigStore.isEnableCacheLowAd() && adConfigStore.isEnableCacheLowAdFor(adLocation)) {
                        // 不跳出，继续检查并缓存
                    } else {
                        break; // 找到广告跳出循环
                    }
                } else {
                    // Serial videos that are valid but not played are queued with addAd.
                    if (ad.isSerial()) {
                        loader.addAd(ad);
                    }
                }
            } else {
                if (ad.isSerial()) {
                    loader.addAd(ad);
                } else {
                    // 对于不合法且没有系列配置的广告，重新去请求，若请求成功，则放回广告对象池
                    ad.loadAd();
                }
            }

            if (!isAdShown) {
                AdLog.info(String.format(Locale.getDefault(),
                        "showVideo: " + adLocation + "  READY--false, PRIORITY--%d, PRICE-- %.2f, PLATFORM--%s, ID--%s",
                        ad.getPriority(),
                        ad.getPrice(),
                        ad.getPlatform().getName(),
                        ad.getId()));
            }
        }
        AdLog.info("######################################");
        // True only if some video started playing.
        return isAdShown;
    }

    @Override
    public boolean showRewardVideoAd(String adLocation, RewardCallback rewardCallback) {
        // The callback is added to the dispatcher on every call; it leaves when its video closes or fails to display.
        AdDispatcher.getInstance().addAdListener(rewardCallback);

        return showVideoAd(adLocation);
    }

    /**
     * Works as a toggle. If an exit view is attached, it is cancelled and nothing new is shown. A
     * detached one is dropped and a fresh view is shown. The listener may supply a custom view;
     * otherwise a DefaultExitView is built. A null activity shows nothing.
     */
    @Override
    public void showExitView(Activity activity, ExitViewListener listener) {
        if (exitView != null) {
            if (exitView.getParent() != null) {
                // Cancel and return: this call only dismisses the view.
                exitView.cancel();
                exitView = null;
                return;
            } else {
                exitView = null;
            }
        }

        // exitView was cleared above, so a null activity leaves no exit view set.
        if (activity != null) {
            if (listener != null) {
                exitView = listener.getExitView();
            }

            if (exitView == null) {
                exitView = new DefaultExitView(activity, listener);
            }

            exitView.show(activity);
        }
    }

    // 创建AppLaunch广告
    public void initStartupAD(AdPlatform adPlatform, String platformAdType, String adId, int priority) {
        // Builds one interstitial at location "AppLaunch" from the arguments, bypassing the JSON
        // config. A null platform or an unusable manager does nothing.
        if (adPlatform == null) {
            return;
        }
        // getPlatformManager can return a fresh manager that was not kept, hence the recheck.
        PlatformManager manager = getPlatformManager(adPlatform);
        if (manager == null || !manager.isSdkValid() || !manager.isEnable()) {
            return;
        }
        try {
            // The object mirrors an "ad" config entry; adId is turned into a string through
            // concatenation. Any JSON or makeAd error is logged and leaves startupAds unchanged.
            JSONObject obj = new JSONObject();
            obj.put("value", "" + adId);
            obj.put("location", "AppLaunch");
            obj.put("ad_kind", AdKind.interstitial.toString());
            obj.put("platform", adPlatform.getShortName());
            obj.put("platform_ad_kind", platformAdType);
            obj.put("priority", priority);
            obj.put("probability", 1.0);
            obj.put("delay", 0);
            obj.put("duration", 60);
            obj.put("max_times", 0);
            obj.put("pre_load", true);
            // The manager builds the ad object into the pool, as applyConfig does for config
            // entries.
            manager.makeAd(obj, AdKind.interstitial, platformAdType);

            // Snapshot of the whole "AppLaunch" pool after the add, including any ads there from
            // the config.
            startupAds = AdPool.getInterstitials("AppLaunch");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展示AppLaunch广告
    public void showStartupAD() {
        // Restores the startup ads only when the pool has none. It then goes through the normal
        // interstitial gates. An online config that dropped "AppLaunch" also released these ads
        // from their units, so their manager makes them again from their own config.
        if (AdPool.getInterstitials("AppLaunch").isEmpty() && startupAds != null) {
            // Each saved ad is rebuilt by its own manager from its own JSON and kinds; a failure
            // skips just that ad.
            for (AdObject ad : startupAds) {
                try {
                    ad.getManager().makeAd(new JSONObject(ad.getDataJson()), ad.getAdKind(), ad.getPlatformAdKind());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The startup ad passes through every interstitial gate, so it counts against the daily
        // cap and the shared gap.
        showInterstitial("AppLaunch");
    }
    
    /**
     * Rebuilds only when the whole pool is empty and a config has been applied; a single empty
     * location does not trigger it.
     */
    private void ensureConfigLoaded() {
	    if (AdPool.isEmpty() && configArray != null) {
	        applyConfig(configArray);
        }
    }

    /**
     * Callback that dispatchConfigEntries calls for each "ad" entry.
     */
    interface DealAdConfig {
        void dealAd(JSONObject adJson);
    }

    /**
     * Full rebuild: the pool is cleared and every "ad" entry is built again, while "sys_*" entries
     * are written to the store again.
     */
    private void applyConfig(JSONArray configArray) {
        // Saved before the pool is cleared, so ensureConfigLoaded can repeat this rebuild later.
        this.configArray = configArray;
        AdPool.clearPool();
        dispatchConfigEntries(configArray, new DealAdConfig() {
            @Override
            public void dealAd(JSONObject adJson) {
                String platformShortName = JSONUtils.getString(adJson, "platform", null);
                // valueOf needs the exact constant name. A missing or unknown kind throws, and the
                // per-entry catch in dispatchConfigEntries skips only that entry.
                AdKind adKind = AdKind.valueOf(JSONUtils.getString(adJson, "ad_kind", null));
                String platformAdKind = JSONUtils.getString(adJson, "platform_ad_kind", null);
                String location = JSONUtils.getString(adJson, "location", null);

                // A short name the platform enum does not know gives null here, and the entry is
                // skipped below.
                AdPlatform platform = AdPlatform.fromShortName(platformShortName);

                // 先检查本配置是否已由扩展监听处理
                if (extendedConfigListener != null && extendedConfigListener.dealAdConfig(adJson, location)) {
                    // 当前配置已经处理
                } else if (platform != null && adKind != null && adConfigStore.isAdEnable(adKind)) { // 已支持的广告才进行加载
                    // Reached only for a known platform and a kind the store enables; the manager
                    // is created on first use.
                    PlatformManager manager = getPlatformManager(platform);
                    if (manager == null || !manager.isSdkValid() || !manager.isEnable()) {
                        // An unusable manager is only logged, and the entry is dropped.
                        AdLog.info(platform.getName() + "未集成");
                    } else {
                        // 由平台管理器创建对应的广告对象
                        manager.makeAd(adJson, adKind, platformAdKind);
                    }
                }
            }
        });
    }

    /**
     * Each element must be an object with a "key", matched without regard to case. "ad" entries go
     * to the callback, known "sys_*" keys are written to the store, and other keys go to the
     * extension listener. Each entry has its own try, so a bad one does not stop the rest. A null
     * callback means ad entries are ignored.
     */
    public void dispatchConfigEntries(JSONArray configArray, DealAdConfig dealAdConfig) {
        int jsonLength = configArray.length();

        for (int i = 0; i < jsonLength; i++) {
            try {
                JSONObject json = configArray.getJSONObject(i);
                String key = JSONUtils.getString(json, "key", null);

                if (StringUtils.isEqualsIgnoreCase(key, "ad")) {
                    if (dealAdConfig != null) {
                        dealAdConfig.dealAd(json);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_probability")) {
                  String location = JSONUtils.getString(json, "location", null);
                  // Missing probability defaults to 1.0, which means the location always passes
                  // checkProbability.
                  float probability = (float)JSONUtils.getDouble(json, "probability", 1.0);

                  if (location != null) {
                      adConfigStore.setProbability(location, probability);
                  }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_delay")) {
                    String location = JSONUtils.getString(json, "location", null);
                    // Missing delay defaults to 0; an entry without a location is ignored.
                    int delay = JSONUtils.getInt(json, "delay", 0);

                    if (location != null) {
                        adConfigStore.setShowDelay(location, delay);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_baidu_config_json")) {
                    // Stored as the raw string, unparsed.
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null) {
                        adConfigStore.setBaiduConfig(value);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_interval_time")) {
                    String location = JSONUtils.getString(json, "location", null);
                    // The value arrives as a string and is parsed as an int. A non-number is
                    // logged and skipped. checkMinInterval reads it as milliseconds.
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null && location != null) {
                        try {
                            adConfigStore.setIntervalTime(location, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_interval_count")) {
                    String location = JSONUtils.getString(json, "location", null);
                    // Parsed like the interval time; checkIntervalCount reads it as the number of
                    // requests to skip after each show.
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null && location != null) {
                        try {
                            adConfigStore.setIntervalCount(location, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_enable_cache_low_ad")) {
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null) {
                        // Any value other than "true", ignoring case, turns cache-low-ad off.
                        adConfigStore.setEnableCacheLowAd("true".equalsIgnoreCase(value));
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_location_enable_cache_low_ad")) {
                    String location = JSONUtils.getString(json, "location", null);
                    String value = JSONUtils.getString(json, "value", null);

                    // Needs a non-empty location, unlike most entries, which only need a non-null
                    // one.
                    if (value != null && !TextUtils.isEmpty(location)) {
                        adConfigStore.setEnableCacheLowAdFor(location, "true".equalsIgnoreCase(value));
                    }

                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_interstitial_interval_time")) {
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null) {
                        try {
                            // Shared gap in milliseconds between any two interstitials, checked in
                            // showInterstitial.
                            adConfigStore.setInterstitialIntervalTime(Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_ads_interval_time")) {
                    String value = JSONUtils.getString(json, "value", null);
                    // Same exact-name rule as for ad entries: an unknown kind throws and only this
                    // entry is skipped.
                    AdKind adKind = AdKind.valueOf(JSONUtils.getString(json, "ad_kind", null));

                    if (adKind != null && value != null) {
                        try {
                            adConfigStore.setAdIntervalTime(adKind, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_interstitial_max_of_day")) {
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null) {
                        try {
                            // Both this key and "sys_ads_show_max_of_day" can set the interstitial
                            // cap; whichever comes later in the array is written last.
                            adConfigStore.setMaxShowTimes(AdKind.interstitial, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_external_policy_enable")) {
                    String value = JSONUtils.getString(json, "value", null);
                    if (value != null) {
                        adConfigStore.setExternalAdPolicyEnable("true".equalsIgnoreCase(value));
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_ads_show_max_of_day")) {
                    String value = JSONUtils.getString(json, "value", null);
                    // Per-kind daily cap, read by the interstitial and app-back gates.
                    AdKind adKind = AdKind.valueOf(JSONUtils.getString(json, "ad_kind", null));

                    if (adKind != null && value != null) {
                        try {
                            adConfigStore.setMaxShowTimes(adKind, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_serial_max_wait_time")) {
                    String location = JSONUtils.getString(json, "location", null);
                    String serialGroup = JSONUtils.getString(json, "serial_group", null);
                    String value = JSONUtils.getString(json, "value", null);

                    if (value != null && location != null && serialGroup != null) {
                        try {
                            // Keyed by both location and serial group; all three fields are
                            // required.
                            adConfigStore.setSerialWaitTime(location, serialGroup, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_app_back_location")) {
                    String value = JSONUtils.getString(json, "value", null);
                    if (value != null) {
                        // Used by onResume to pick where the app-back ad shows.
                        adConfigStore.setAppBackDefLocation(value);
                    }
                } else if (StringUtils.isEqualsIgnoreCase(key, "sys_app_back_loading_wait_seconds")) {
                    String value = JSONUtils.getString(json, "value", null);
                    if (value != null) {
                        try {
                            // Catches every exception, not just number-format errors.
                            adConfigStore.setAppBackLoadingWaitSecs(Integer.parseInt(value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Keys not handled above go to the extension listener, or are ignored when
                    // none is set.
                    if (extendedConfigListener != null) {
                        extendedConfigListener.dealCustomConfig(json);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies an online config incrementally. Existing ads keep their objects when unchanged, are
     * updated in place when their data differs, and are built fresh when new. Locations and ads
     * the new config lacks are removed. Returns false only when the JSON text matches the cached
     * one.
     */
    public synchronized boolean updateConfig(JSONArray configArray, int version) {
        // Stored before the comparison, so the version updates even when the content is unchanged.
        adConfigStore.setAdConfigVersion(version);

        String configJsonString = configArray.toString();
        // The comparison ignores case, so configs differing only in letter case count as
        // unchanged.
        if (StringUtils.isEqualsIgnoreCase(configJsonString, adConfigStore.getAdConfigJson())) {
            AdLog.info("配置无变化");
            return false;
        }
        adConfigStore.setAdConfigJson(configJsonString);

        // Before initialize has parsed a config, the JSON is only cached. initialize later uses it
        // unless the bundled version is higher.
        if (this.configArray == null) {
            AdLog.info("配置等待初始化");
            return true;
        }

        AdLog.info("应用新配置");
        // Kept so ensureConfigLoaded rebuilds from the new config if the pool empties.
        this.configArray = configArray;
        // Location to the ad objects the new config describes; the filter below removes whatever
        // is missing from it.
        final Map<String, List<AdObject>> locationAds = new HashMap<>();

        dispatchConfigEntries(configArray, new DealAdConfig() {
            @Override
            public void dealAd(JSONObject adJson) {
                String platformShortName = JSONUtils.getString(adJson, "platform", null);
                AdKind adKind = AdKind.valueOf(JSONUtils.getString(adJson, "ad_kind", null));
                String platformAdKind = JSONUtils.getString(adJson, "platform_ad_kind", null);
                String location = JSONUtils.getString(adJson, "location", null);

                AdPlatform platform = AdPlatform.fromShortName(platformShortName);

                // 先检查本配置是否已由扩展监听处理
                if (extendedConfigListener != null && extendedConfigListener.dealAdConfig(adJson, location)) {
                    // 当前配置已经处理
                } else if (platform != null && adKind != null && adConfigStore.isAdEnable(adKind)) { // 已支持的广告才进行加载
                    // Current pool for this location, used to look for an existing copy of the
                    // entry.
                    List<AdObject> locationAdObjectList = AdPool.getPool(location);

                    // Built from JSON alone, without a manager. It serves as a lookup key against
                    // pooled objects through contains and indexOf, and as the record in
                    // locationAds.
                    AdObject adObject = new AdObject(null, adJson, null);

                    // Records the entry under its location for the filter below.
                    List<AdObject> adObjectList = locationAds.get(location);
                    if (adObjectList != null) {
                        adObjectList.add(adObject);
                    } else {
                        adObjectList = new ArrayList<>();
                        adObjectList.add(adObject);

                        locationAds.put(location, adObjectList);
                    }

                    // Existing entry: if its data differs it is updated in place, otherwise it is
                    // left untouched. A new entry gets a new ad object from its platform manager.
                    if (locationAdObjectList != null && locationAdObjectList.contains(adObject)) {
                        AdObject includedAdObject = locationAdObjectList.get(locationAdObjectList.indexOf(adObject));
                        if (includedAdObject != null && !includedAdObject.isSameTo(adObject)) {
                            // 替换广告配置
                            AdPool.removeFromPool(includedAdObject);

                            // The object is taken out of the pool while its data changes and put
                            // back afterwards.
                            includedAdObject.update(adObject.getDataJson());

                            AdPool.addToPool(includedAdObject); // 重新加入广告池
                        }
                        // 已经包含直接忽略
                    } else {
                        // Same usability check as applyConfig; an unusable manager silently skips
                        // the new ad.
                        PlatformManager manager = getPlatformManager(platform);
                        if (manager != null && manager.isSdkValid() && manager.isEnable()) {
                            //创建新广告
                            manager.makeAd(adJson, adKind, platformAdKind);
                        }
                    }
                }
            }
        });

        // Runs after every entry is processed, removing what the new config no longer describes.
        AdPool.applyFilter(new AdPool.AdPoolFilter() {
            @Override
            public boolean shouldReleaseLocation(String location) {
                // Entries claimed by the extension listener are not recorded in locationAds, so a
                // location served only through it is released.
                return locationAds.get(location) == null; // 新配置中没有该位置则需要移除
            }

            @Override
            public boolean shouldRemove(String location, AdObject adObject) {
                // Ads whose manager is now disabled are removed even if the new config still lists
                // them.
                if (!adObject.getManager().isEnable()) {
                    return true;
                } else {
                    // 移除新配置中没有的广告
                    List<AdObject> list = locationAds.get(location);
                    if (list == null) {
                        return true;
                    } else {
                        // Matched through the list's contains, the same comparison used to find
                        // existing ads above.
                        return !list.contains(adObject);
                    }
                }
            }
        });

        // True means the stored config changed and was applied.
        return true;
    }

    /**
     * Needs to be set before initialize for the hook to see the first config.
     */
    public void setExtendedConfigListener(ExtendedConfigListener extendedConfigListener) {
        this.extendedConfigListener = extendedConfigListener;
    }

    //------------------------------------------------------------------------------------------------------------------------------------

    private AdListener adListener = new AdListener(){
        // Each method forwards the event unchanged to this class's handler of the same name.
        @Override
        public void onAdLoaded(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdLoaded(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdLoadFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {
            AdManageHelper.this.onAdLoadFailed(adPlatform,adKind,location,adId,errCode,msg);
        }

        @Override
        public void onAdDisplayed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdDisplayed(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdDisplayFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {
            AdManageHelper.this.onAdDisplayFailed(adPlatform,adKind,location,adId,errCode,msg);
        }

        @Override
        public void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdClicked(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdClosed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdClosed(adPlatform,adKind,location,adId);
        }
    };

    /**
     * A second forwarder of VideoAdListener type, so video completion reaches onVideoAdComplete;
     * its other events go to the same handlers as above.
     */
    private VideoAdListener videoAdListener = new VideoAdListener(){
        @Override
        public void onVideoAdComplete(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onVideoAdComplete(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdLoaded(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdLoaded(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdLoadFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {
            AdManageHelper.this.onAdLoadFailed(adPlatform,adKind,location,adId,errCode,msg);
        }

        @Override
        public void onAdDisplayed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdDisplayed(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdDisplayFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {
            AdManageHelper.this.onAdDisplayFailed(adPlatform,adKind,location,adId,errCode,msg);
        }

        @Override
        public void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdClicked(adPlatform,adKind,location,adId);
        }

        @Override
        public void onAdClosed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
            AdManageHelper.this.onAdClosed(adPlatform,adKind,location,adId);
        }
    };

    /**
     * Only banner loads matter here: when the location is waiting for a banner and ads are
     * enabled, showing it is posted to the UI thread.
     */
    @Override
    public void onAdLoaded(AdPlatform adPlatform, AdKind adKind, final String location, String adId) {
        // bannerManager.isToShow is true only after showBannerAd registered the location as
        // waiting.
        if (adKind == AdKind.banner && bannerManager != null && bannerManager.isToShow(location) && adConfigStore != null && adConfigStore.isAdEnable()) {
            // The runnable receives this object and the location as its two arguments, which
            // execute casts back.
            AdDispatcher.runOnUiThread(new AdDispatcher.TwoArgRunnable(this, location) {
                @Override
                protected void execute(Object first, Object second) {
                    showLoadedBanner((AdManageHelper)first, (String)second);
                }
                // The banner helper shows the loaded banner for the waiting location.
                protected void showLoadedBanner(AdManageHelper adManageHelper, String location) {
                    // 预加载的banner广告，立刻展示
                    bannerManager.toShow(adManageHelper, location);
                }
            });
        }
    }

    /**
     * Load failures are ignored here.
     */
    @Override
    public void onAdLoadFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {

    }

    @Override
    public void onAdDisplayed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
        // Every display updates the current kind and the per-kind daily count that the cap gates
        // read.
        currentAdKind = adKind;

        // 增加显示次数
        adConfigStore.incrementDailyShowCount(adKind);
    }

    /**
     * Display failures are ignored here.
     */
    @Override
    public void onAdDisplayFailed(AdPlatform adPlatform, AdKind adKind, String location, String adId, int errCode, String msg) {

    }

    @Override
    public void onAdClosed(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
        // Cleared only when the closing kind matches, so closing a banner does not clear a running
        // interstitial.
        if (adKind == currentAdKind) {
            currentAdKind = null;
        }
        // 记录时间，等于关闭时间
        if (adKind == AdKind.interstitial) {
            // The close time replaces the show time, so both gaps run from when the ad closed.
            lastInterstitialTime = System.currentTimeMillis();
            lastShownTimes.put(location, lastInterstitialTime);
        } else if (adKind == AdKind.app_back) {
            lastAppBackTime = System.currentTimeMillis();
            lastShownTimes.put(location, lastAppBackTime);
        }
    }

    @Override
    public void onAdClicked(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
        // 记录时间，如果关闭未通知，则以点击时间为关闭时间
        if (adKind == AdKind.interstitial) {
            // A click also restarts the gaps; if no close event ever arrives, the click time is
            // the last one.
            lastInterstitialTime = System.currentTimeMillis();
            lastShownTimes.put(location, lastInterstitialTime);
        } else if (adKind == AdKind.app_back) {
            lastAppBackTime = System.currentTimeMillis();
            lastShownTimes.put(location, lastAppBackTime);
        }
    }

    /**
     * Video completion needs no handling here.
     */
    @Override
    public void onVideoAdComplete(AdPlatform adPlatform, AdKind adKind, String location, String adId) {
    }


    /**
     * Delivers at most one loaded proxy per loadNativeAd call to the caller's listener, on the
     * main thread. Failures are passed through every time.
     */
    class MainThreadLoadListener implements NativeAdLoadListener, Runnable {
        private String location;
        private NativeAdLoadListener listener;

        /**
         * Guarded by this object's monitor; once true, further proxies are refused.
         */
        private boolean loaded = false;
        /**
         * Holds the accepted proxy for run() when delivery is posted to the main thread.
         */
        private NativeAdProxy proxy = null;

        MainThreadLoadListener(String location, NativeAdLoadListener listener) {
            this.location = location;
            this.listener = listener;
        }

        @Override
        public boolean onLoaded(NativeAdProxy loadedAdProxy) {
            // A null proxy is refused without using up the single delivery.
            if (loadedAdProxy != null) {
                // Check and set happen under the lock, so two ads loading on different threads
                // cannot both deliver.
                synchronized (this) {
                    // 已经刷新过数据，只刷新一次
                    if (loaded) {
                        return false;
                    }

                    loaded = true;
                }

                // Set after the lock but before the post, so run() reads the accepted proxy.
                proxy = loadedAdProxy;

                if (listener != null) {
                    // Off the main thread, this object is posted to the UI thread and run()
                    // delivers; on it, delivery is direct.
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        postToUiThread( this);
                    } else {
                        listener.onLoaded(proxy);
                    }
                }

                // True means accepted, whatever the caller's listener returns.
                return true;
            }

            return false;
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            // Failures are not limited to one and are forwarded on the calling thread.
            if (listener != null) {
                listener.onFailed(errorCode, msg);
            }
        }

        @Override
        public void run() {
            // Runs on the UI thread after onLoaded posted this object.
            if (listener != null) {
                listener.onLoaded(proxy);
            }
        }
    }
}
