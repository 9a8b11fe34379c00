/*
 * Holds the state of one ad unit, made of a platform, a kind and an id, which several AdObjects
 * can share. Its loaded, loading and displaying flags sit under the unit's monitor. Each load,
 * show, click, close or failure event is fanned out to every attached AdObject, to AdDispatcher
 * and to AdDataUtil. A load goes first to AdTimerManager with an interval from getCacheInterval.
 * LoadDispatcher, which TaskScheduler uses, then calls loadNow, which runs doLoad only when the
 * unit is free. Subclasses supply doLoad and the default interval, and report back through
 * onAdLoaded/onLoadSuccess, onLoadFailure, onShown, onClicked and onDismissed. Failures reschedule
 * a reload until the try limit is reached.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告请求单元，表示上报统计和加载请求的最小单位
 *
 * 抽象类
 */
public abstract class AdUnit {

    /**
     * The ad last passed to doLoad. Failure handling reschedules with it, and onShowFailure
     * reports against it.
     */
    protected AdObject currentAd;

    /**
     * The ads sharing this unit. Every access shown is under the unit's monitor.
     */
    private final ArrayList<AdObject> adObjects = new ArrayList<AdObject>();

    /**
     * Time of the last load success in milliseconds, for getLoadedTime.
     */
    private long loadedTime = 0;
    private boolean displaying = false;

    private boolean loaded = false;
    private boolean loading = false;
    /**
     * The platform name lowercased plus "_" plus the id; e.g. platform "Foo" with id "42" gives
     * "foo_42".
     */
    private String TAG;

    private AdEventTracker.EventParams reportParams = null;
    private int successCount = 0;
    /**
     * Stays -1 until a success is recorded. Show, click and close records use the id from the
     * latest success.
     */
    private long reportId = -1;
    private boolean reloadAfterFail = true; // 失败后是否重新请求
    /**
     * The largest delay any added ad asked for. 0 means fall back to the cache interval.
     */
    private int reloadDelay = 0;
    /**
     * -2 until an ad with a higher minimum price is added; after that it holds the highest one
     * seen.
     */
    private double minPrice = -2;   // 用于比较的缺省值
    private double price = -2;  // 原始价格
    /**
     * Consecutive load failures. A success resets it to 0.
     */
    private int failCount = 0;
    /**
     * Each added ad that has an extension overwrites this; a missing key gives 100.
     */
    private int maxTryCount = 100;
    private boolean needPutDot = false; // 是否需要上报点
    private PlatformManager platformManager; // 广告所属平台管理器
    private AdKind adKind; // 广告种类
    private String id; // 广告ID

    public AdUnit(PlatformManager platformManager, AdKind adKind, String id) {
        this.platformManager = platformManager;
        this.adKind = adKind;
        this.id = id;
        TAG = platformManager.getAdPlatform().getName().toLowerCase() + "_"
                + id;
    }

    /**
     * Builds the report parameters from the app version and the config version, and recomputes
     * TAG.
     */
    public void init() {
        String version = CommUtil.getAppVer(platformManager.getContext());
        String configVersion = ""
                + AdConfigStore.getInstance(platformManager.getContext())
                .getAdConfigVersion();

        reportParams = new AdEventTracker.EventParams("app_version", version)
                .put("adlib_version", ADManager.getInstance().getVersion())
                .put("config_version", configVersion)
                .put("app_config", version + " ## " + configVersion);

        TAG = platformManager.getAdPlatform().getName().toLowerCase() + "_"
                + id;
    }

    public PlatformManager getPlatformManager() {
        return platformManager;
    }

    /**
     * Joins the platform name, AdKind's toString and the id with "_", e.g. "Foo_banner_42" when
     * toString gives "banner".
     */
    public String getKey() {
        return platformManager.getAdPlatform().getName() + "_" + adKind + "_"
                + id;
    }

    public AdKind getAdKind() {
        return adKind;
    }

    public String getId() {
        return id;
    }

    /**
     * 加载成功次数，外部可用于上报接口使用获取
     */
    public int getSuccessCount() {
        return successCount;
    }


    protected boolean isPutDotRequired() {
        return needPutDot;
    }

    /**
     * An ad already present, by equals, is ignored, so its settings are not merged twice.
     */
    public void addAdObject(AdObject adObject) {
        synchronized (this) {
            if (!adObjects.contains(adObject)) {
                adObjects.add(adObject);

                try {
                    JSONObject jsonObject = adObject.getExtensionJson();
                    // An absent key keeps the current value. With no extension at all, the
                    // catch skips the delay and maxTryCount reads below it.
                    reloadAfterFail = jsonObject.optBoolean("reload_after_fail", reloadAfterFail);
                    // Delays only grow: with ads asking for 3000 and then 1000, reloadDelay stays
                    // 3000.
                    int delay = JSONUtils.getInt(jsonObject, "reload_delay_after_fail", 0);
                    if (delay > reloadDelay) {
                        reloadDelay = delay;
                    }

                    maxTryCount = JSONUtils.getInt(jsonObject, "reload_max_try_count", 100);
                }catch (Exception e) {}

                // Keeps the highest minimum price across the ads.
                if (minPrice < adObject.getMinPrice()) {
                    minPrice = adObject.getMinPrice();
                }

                // OR-ed in, so one ad that needs dots turns logging on for the whole unit.
                needPutDot |= adObject.isNeedPutDot();
            }
        }
    }

    public void removeAdObject(AdObject adObject) {
        synchronized (this) {
            adObjects.remove(adObject);
        }
    }

    /**
     * This locks on the unit, as add, remove and the loops over the ads do.
     */
    public synchronized boolean containsAd(AdObject adObject) {
        return adObjects.contains(adObject);
    }

    /**
     * 是否已经加载成功
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }

    protected synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 是否正在加载
     */
    public synchronized boolean isLoading() {
        return loading;
    }

    protected synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 是否有广告正在显示，针对有些广告是展示类型的，需要判断是否有广告正在展示，不能重复加载
     */
    public synchronized boolean isDisplaying() {
        return displaying;
    }

    protected synchronized void setDisplaying(boolean displaying) {
        this.displaying = displaying;
    }

    public synchronized long getLoadedTime() {
        return this.loadedTime;
    }

    private synchronized void updateLoadedTime() {
        this.loadedTime = System.currentTimeMillis();
    }

    public synchronized long getReportId() {
        return reportId;
    }

    /**
     * First clears the flags and reports the failure to every ad. Then it schedules a retry on the
     * timer if retries remain.
     */
    protected synchronized void onLoadFailure(int code, String errorMsg) {
        try {
            setLoaded(false);
            setLoading(false);

            logEvent("loadfailure", "loadfailure", code + errorMsg);
            for (AdObject adObject : adObjects) {
                adObject.onLogAdError(code, errorMsg);

                AdDispatcher.notifyAdLoadFailed(adObject.getPlatform(),
                        adObject.getAdKind(), adObject.getLocation(), getId(), code,
                        errorMsg);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 开始单元的定时器
        if (reloadAfterFail && failCount < maxTryCount) {
            try {
                setLoaded(false);
                // 取缺省值
                long delay = reloadDelay;
                // With no ad asking for a reload delay, the retry uses the cache interval.
                if (delay == 0) {
                    delay = getCacheInterval();
                }
                AdTimerManager.getInstance().register(currentAd, this, delay);
                failCount ++;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is reported when no load has set currentAd.
     */
    protected synchronized void onShowFailure(int code, String errorMsg) {
        try {
            setLoaded(false);
            setLoading(false);
            if (currentAd != null) {
                currentAd.onLogAdShowError(code, errorMsg);

                AdDispatcher.notifyAdDisplayFailed(currentAd.getPlatform(),
                        currentAd.getAdKind(), currentAd.getLocation(), getId(),
                        code, errorMsg);

                logEvent("showfailure", "showfailure", code + errorMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected synchronized void onAdLoaded(AdObject ad) {
        onLoadSuccess(ad, null, null);
    }

    /**
     * 处理加载成功逻辑
     */
    protected synchronized void onLoadSuccess(AdObject adObject, String packageName, String actionText) {
        try {
            failCount = 0;
            setLoaded(true);
            setLoading(false);

            updateLoadedTime();
            successCount++;

            log("loadsuccess");
            for (AdObject ad : adObjects) {
                ad.onLogAdLoaded();

                AdDispatcher.notifyAdLoaded(ad.getPlatform(), ad.getAdKind(),
                        ad.getLocation(), getId());
            }

            reportId = AdDataUtil.recordLoad(getPlatformManager()
                    .getAdPlatform().getName(), adKind.toString(), adObject.getLocation(), id, packageName, actionText);
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }



    protected synchronized void onShown(AdObject adObject) {

        reportShown(adObject, reportId);
    }

    protected synchronized void onClicked(AdObject adObject) {
        reportClicked(adObject, reportId);
    }

    protected synchronized void onDismissed(AdObject adObject) {
        reportDismissed(adObject, reportId);
    }

    /**
     * Setting displaying blocks loadNow until reportDismissed clears it.
     */
    protected synchronized void reportShown(AdObject adObject, long reportId) {
        try {
            setDisplaying(true);
            adObject.onLogAdShown();

            AdDispatcher.notifyAdDisplayed(adObject.getPlatform(),
                    adObject.getAdKind(), adObject.getLocation(), getId());

            AdDataUtil.recordShow(reportId, adObject.getLocation());
            log("showsuccess");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected synchronized void reportClicked(AdObject adObject, long reportId) {
        try {

            adObject.onLogAdClicked();

            AdDispatcher.notifyAdClicked(adObject.getPlatform(),
                    adObject.getAdKind(), adObject.getLocation(), getId());

            AdDataUtil.recordClick(reportId, adObject.getLocation());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected synchronized void reportDismissed(AdObject adObject,
                                                long reportId) {
        try {
            setDisplaying(false);
            adObject.onLogAdDismissed();

            AdDispatcher.notifyAdClosed(adObject.getPlatform(),
                    adObject.getAdKind(), adObject.getLocation(), getId());

            AdDataUtil.recordClose(reportId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发单元加载
     */
    protected synchronized void reload() {
        try {
            setLoaded(false);
            AdTimerManager.getInstance().register(currentAd, this,
                    getCacheInterval());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取所有广告中最小的非零缓存间隔，没有则用缺省值
    private long getCacheInterval() {
        long cache = 0;
        for (AdObject adObject : adObjects) {
            long c = adObject.getCacheInterval();

            // E.g. intervals 0, 30000 and 10000 give 10000. Zero or negative values are skipped,
            // and if all are skipped the subclass default is used.
            if (c > 0 && (cache == 0 || c < cache)) {
                cache = c;
            }

        }

        if (cache == 0) {
            cache = getDefaultCacheInterval();
        }
        return cache;
    }

    abstract protected int getDefaultCacheInterval();

    abstract protected void doLoad(AdObject adObject);

    protected double getMinPrice() {
        return minPrice;
    }

    /**
     * With no price set (still -2), this returns minPrice.
     */
    public double getPrice() {
        return price < 0 ? minPrice : price;
    }

    /**
     * 由子类在拿到价格后再次设置，用于上报
     */
    protected void setPrice(double price) {
        this.price = price;
    }

    /**
     * Both log helpers do nothing unless some ad asked for dots.
     */
    protected void log(String type) {
        if (isPutDotRequired()) {
            AdEventTracker.logWithValue(TAG, "type", type);
        }
    }

    protected void logEvent(String msg, String k, String v) {
        if (isPutDotRequired()) {
            AdEventTracker
                    .logWithParams(TAG, new AdEventTracker.EventParams("type", msg).put(k, v));
        }
    }

    /**
     * 请求加载，先放在timer排队，根据间隔进行发起请求
     */
    public void requestLoad(AdObject adObject) {
        AdTimerManager.getInstance().register(adObject, this,
                getCacheInterval());
    }

    /**
     * 实际的调用广告加载逻辑
     */
    public void loadAd(AdObject adObject) {
        // Restarting the timer pushes this unit's next scheduled tick a full period away, so it
        // does not fire right after this direct load.
        AdTimerManager.getInstance().restartTimer(this);
        loadNow(adObject);
    }

    private synchronized void loadNow(AdObject adObject) {
        // A load starts only if the unit is idle (or its load is past this ad's duration), nothing
        // is displaying, and some ad can still be shown.
        if ((!isLoaded() || !adObject.isLoaded()) && !isLoading() && !isDisplaying() && !isAllExpired()) {
            try {
                // currentAd is set before doLoad, so failure callbacks raised during doLoad
                // already refer to this ad.
                currentAd = adObject;
                setLoading(true);

                adObject.onLogAdLoad();
                log("load");

                doLoad(adObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断广告是否已经超过最大展示次数
     */
    protected boolean isAllExpired() {
        if (!adObjects.isEmpty()) {
            for (AdObject ad : adObjects) {
                if (!ad.isMaxShowTimesReached()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 实际执行请求广告的调用入口，外部不可直接调用
     */
    public static class LoadDispatcher {
        protected void dispatchLoad(AdUnit unit, AdObject adObject) {
            if (unit != null) {
                unit.loadNow(adObject);
            }
        }
    }


}
