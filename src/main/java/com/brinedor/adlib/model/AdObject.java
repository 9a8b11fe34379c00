/*
 * Holds one ad slot's settings parsed from JSON and answers whether that slot may load or show.
 * Live state such as loaded, loading, displaying, price and load time comes from the AdUnit that
 * the PlatformManager returns for this object. The show count comes from AdConfigStore's daily
 * count under getCacheKey, is cached in showCount, and is updated after each refreshShowCount
 * call. The first load result goes to a listener set with setAdLoadListener. Optional extension
 * JSON holds a cache interval, a skip-show probability and the success counts at which this ad may
 * be used.
 */
package com.brinedor.adlib.model;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdLoadListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.brinedor.adlib.utils.jsonparse.StringUtils;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdLog;
import unnamed.AdUnit;

public class AdObject {

    private PlatformManager manager;
    private String id;
    private String location;
    private AdPlatform platform;
    private String platformAdKind;
    private boolean serial;

    private String serialGroup;
    private String dataJson;
    /**
     * These initial values stay only when the string constructor gets malformed JSON; otherwise
     * parseFields replaces them with its own defaults, e.g. priority 10, duration 60 and preLoad
     * false.
     */
    private int priority = 0;
    private double probability = 1;
    private int delay = 0;
    private int duration = 0;
    private int maxShowTimes = 0;
    private boolean preLoad = true;//init load or not
    private double minPrice = 0;// 最小价格
    private String extension = null;// 扩展字段
    private JSONObject extensionJson = null;

    private boolean putDot = true;//put dot or not
    private AdKind adKind;//AdObject类型，如全屏还是Banner
    /**
     * -1 means the daily count has not been read from AdConfigStore yet; isMaxShowTimesReached
     * fills it on first use.
     */
    private int showCount = -1;

    private AdLoadListener adLoadListener = null;

    private String logPrefix = "";

    /**
     * @param manager
     * @param json
     * @param logPrefix 最小单元Object的日志打印前缀
     */
    public AdObject(PlatformManager manager, String json, String logPrefix) {
        // With malformed JSON the raw string is still kept in dataJson, so isSameTo compares it,
        // while the parsed fields keep their initial values.
        this.logPrefix = logPrefix;
        this.manager = manager;
        dataJson = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            parseFields(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param manager
     * @param jsonObject
     * @param logPrefix  最小单元Object的日志打印前缀
     */
    public AdObject(PlatformManager manager, JSONObject jsonObject, String logPrefix) {
        this.logPrefix = logPrefix;
        this.manager = manager;
        // dataJson is rebuilt from the object, so isSameTo compares this serialized form rather
        // than the caller's original text.
        dataJson = jsonObject.toString();
        parseFields(jsonObject);
    }

    public PlatformManager getManager() {
        return manager;
    }

    public String getDataJson() {
        return dataJson;
    }

    public boolean isNeedPreLoad() {
        return preLoad;
    }

    public boolean isNeedPutDot() {
        return putDot;
    }

    public int getDelay() {
        return delay;
    }

    public int getPriority() {
        return priority;
    }

    public double getProbability() {
        return probability;
    }

    public AdKind getAdKind() {
        return adKind;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public String getPlatformAdKind() {
        return platformAdKind;
    }

    public boolean isSerial() { return serial; }

    public String getSerialGroup() { return serialGroup;}

    public double getMinPrice() { return minPrice;}

    public double getPrice() {
        return getAdTask().getPrice();
    }

    public boolean isLoaded() {
        // A loaded ad past its duration counts as not loaded, which lets canLoad start a fresh
        // load.
        boolean loaded = getAdTask().isLoaded();
        if(loaded && isExpired()){
            //已广告过期
            return false;
        }
        return loaded;
    }

    public boolean isLoading() {
        return getAdTask().isLoading();
    }

    public boolean isDisplaying() {
        return getAdTask().isDisplaying();
    }

    protected boolean isExpired() {
        if(duration == 0){
            return false;
        }else{
            long timeNow = System.currentTimeMillis();
            long loadTime = getAdTask().getLoadedTime();
            // duration is in minutes; for example 60 gives 3,600,000 ms after the AdUnit's load
            // time. A load time of zero or less always counts as expired, and duration 0 turns
            // expiry off.
            return loadTime <=0 || (timeNow - loadTime) >= duration * 60 * 1000;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AdObject){
            AdObject o = (AdObject)obj;
            // Equality uses location, platform value, platform ad kind and id, not the full JSON.
            // isSameTo compares the full JSON instead. hashCode follows the same fields.
            return getLocation().equals(o.getLocation())
                    && getPlatform().getValue() == o.getPlatform().getValue()
                    && getPlatformAdKind().equals(o.getPlatformAdKind())
                    && StringUtils.isEquals(getId(),o.getId())
                    ;
        }else{
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, platform, platformAdKind, id);
    }

    /**
     * Is same ad object or not(except Ad object status)
     * @param adObject
     * @return
     */
    public boolean isSameTo(AdObject adObject){
        // Compares raw JSON text, so the same settings with different key order or spacing are not
        // the same; a null on either side gives false.
        if(adObject == null || adObject.getDataJson() == null || getDataJson() == null){
            return false;
        }
        return getDataJson().equals(adObject.getDataJson());
    }

    /**
     * Re-parses every field from the new JSON. If the JSON is malformed, dataJson and the parsed
     * fields all keep their old values.
     */
    public void update(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            parseFields(jsonObject);
            dataJson = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCacheKey() {
        // For example, location "main", short name "x" and id "123" give "main_x_123", and with no
        // usable id the key is "main_x". Show counts are stored under this key.
        String cacheKey = getLocation() + "_" + getPlatform().getShortName();
        if(!isNoAdId()){
            cacheKey += "_" + getId();
        }
        return cacheKey;
    }

    public boolean isNoAdId(){
        return isNoAdId(getId());
    }

    public static boolean isNoAdId(String id) {
        // Case-insensitive, so "NULL", "No" and "N" also mean the slot has no ad id.
        return id == null || id.isEmpty() || id.equalsIgnoreCase("null") || id.equalsIgnoreCase("no") || id.equalsIgnoreCase("n");
    }

    public boolean isMaxShowTimesReached() {
        // A limit of zero or less means unlimited. With a limit of 3 and a stored count of 3 this
        // returns true. If reading the store throws, showCount stays -1, the check returns false,
        // and the next call retries the read.
        if (maxShowTimes > 0) {
            if(showCount < 0){
                try {
                    showCount = AdConfigStore.getInstance(getManager().getContext()).getDailyCount(getCacheKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return showCount >= maxShowTimes;
        }
        return false;
    }

    public boolean isCanShow() {
        return !isMaxShowTimesReached() && !isDisplaying();
    }

    public boolean canLoad() {
        return !isMaxShowTimesReached() && !isLoaded() && !isLoading();
    }

    public void refreshShowCount() {
        try {
            // Caches the count returned by the store so the next limit check needs no new read; if
            // the call throws, the previous count is kept.
            showCount = AdConfigStore.getInstance(getManager().getContext()).incrementDailyCount(getCacheKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseFields(JSONObject jsonObject) {
        // The ad id comes from the "value" key. Note the defaults here: priority 10, duration 60
        // minutes, no show limit, serial group "default" and a minimum price of -1.
        id = JSONUtils.getString(jsonObject, "value",null);
        location = JSONUtils.getString(jsonObject, "location",null);
        adKind = AdKind.valueOf(JSONUtils.getString(jsonObject, "ad_kind",null));
        platform = AdPlatform.fromShortName(JSONUtils.getString(jsonObject, "platform",null));
        platformAdKind = JSONUtils.getString(jsonObject, "platform_ad_kind",null);
        priority = JSONUtils.getInt(jsonObject, "priority",10);
        probability = JSONUtils.getDouble(jsonObject, "probability",1.0);
        delay = JSONUtils.getInt(jsonObject, "delay",0);
        duration = JSONUtils.getInt(jsonObject, "duration",60);
        maxShowTimes = JSONUtils.getInt(jsonObject, "max_times",0);
        preLoad = JSONUtils.getBoolean(jsonObject, "pre_load",false);
        putDot = JSONUtils.getBoolean(jsonObject, "put_dot",false);
        extension = JSONUtils.getString(jsonObject, "extension",null);

        // Only strings longer than two characters are parsed, which skips "{}" and other
        // empty-looking values. An absent, empty or unparsable extension leaves none.
        extensionJson = null;
        if(extension != null && extension.length() > 2){
            try {
                extensionJson = new JSONObject(extension);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        serial = JSONUtils.getBoolean(jsonObject, "serial",false);
        serialGroup = JSONUtils.getString(jsonObject, "serial_group", "default");
        minPrice = JSONUtils.getDouble(jsonObject, "min_price",-1.0);
    }

    protected AdUnit getAdTask() {
        // The task is looked up again on each call rather than stored, so every status getter
        // reflects whatever the manager currently maps this object to.
        return getManager().getAdTask(this);
    }

    public void loadAd() {
        // Both load methods do nothing when the show limit is reached or the ad is already loaded
        // or loading.
        if (canLoad()) {
            getAdTask().requestLoad(this);
        }
    }

    public void loadAdRightNow() {
        if (canLoad()) {
            getAdTask().loadAd(this);
        }
    }

    public void release() {
        AdUnit adTask = getAdTask();
        if(adTask != null){
            adTask.removeAdObject(this);
        }
    }

    public JSONObject getExtensionJson() {
        return extensionJson;
    }

    //时间流转埋点
    public void onLogAdLoad() {
    }

    public void onLogAdError(int errorCode, String errorMsg) {
        if (adLoadListener != null) {
            // The listener is cleared after the first load result, so only one of onAdLoaded or
            // onAdLoadFailed fires per listener; set it again to hear later loads.
            adLoadListener.onAdLoadFailed(this, errorCode, errorMsg);
            adLoadListener = null;//only once time
        }
    }

    public void onLogAdLoaded() {
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(this);
            adLoadListener = null;//only once time
        }
    }

    public void onLogAdShow() {
    }

    public void onLogAdShowError(int errCode, String msg) {
    }

    public void onLogAdShown() {
    }

    public void onLogAdDismissed() {
    }

    public void onLogAdClicked() {
    }

    /**
     * get AdLoad Cached interval
     * */
    public long getCacheInterval() {
        if (extensionJson != null) {
            try {
                // A missing or non-numeric "cache_interval" falls through to 0.
                return extensionJson.getLong("cache_interval");
            } catch (Exception e) {
            }
        }
        return 0;
    }

    protected boolean shouldSkipShow(){
        if (extensionJson != null) {
            try {
                double p = extensionJson.getDouble("skip_show_probability");
                double r = Math.random();
                // Math.random returns a value in [0,1), so p = 0.3 skips about 30% of shows, p of
                // 1 or more always skips, and p of 0 or less never does. A missing key means no
                // skip.
                if(r < p){
                    logInfo("skip show");
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public boolean isMatchAdIndex(){
        if (extensionJson != null) {
            try {
                String indexStr = extensionJson.getString("match_ad_index");
                String[] indexList = indexStr.split(",");
                // Entries are compared as text with the AdUnit's success count, without trimming:
                // "0,2" matches counts 0 and 2, but in "0, 2" the entry " 2" never matches.
                String curIndex = "" + getAdTask().getSuccessCount();
                for(String index : indexList){
                    if(index.equalsIgnoreCase(curIndex)){
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
            }
        }
        // With no extension, no "match_ad_index" key or any exception, every index matches.
        return true;
    }

    //能不能真正用，包含展示限制
    public boolean isValid(){//do not care price
        // Loaded and not expired, allowed at the current success count, and under the daily show
        // limit; price is not checked.
        return isLoaded() && isMatchAdIndex() && !isMaxShowTimesReached();
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    private void logInfo(String msg) {
        // Output looks like prefix + "location <id> msg".
        AdLog.info(String.format(Locale.getDefault(), logPrefix + "%s <%s> %s",getLocation(),getId(),msg));
    }
}
