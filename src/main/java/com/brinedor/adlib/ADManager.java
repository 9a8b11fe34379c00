/*
 * Process-wide singleton front end for an ad library. The first init call builds the shared
 * configuration store, the image loader and network monitoring. After that, lifecycle callbacks
 * and show and load requests pass through enable checks to AdManageHelper, and most requests are
 * posted to the main thread through AdDispatcher. Before the store exists, the enable state comes
 * from the adEnabled and rewardEnabled fields, and from then on it comes from AdConfigStore.
 * Online configuration is fetched by POST, decrypted and pushed into the store and the helper. It
 * is fetched again when the network returns, if the last init asked for it.
 */
package com.brinedor.adlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.common.AdManageHelper;
import com.brinedor.adlib.common.BooleanResultListener;
import com.brinedor.adlib.common.ExitViewListener;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.common.NativeAdDisplayHelper;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.test_tools.TestMainActivity;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.NetUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdDataUtil;
import unnamed.AdDispatcher;
import unnamed.AdEventTracker;
import unnamed.AdLog;
import unnamed.AdPool;
import unnamed.AdUrls;
import unnamed.BannerHelper;
import unnamed.DesCrypto;
import unnamed.LooperThread;
import unnamed.Md5Util;
import unnamed.RewardCallback;

/**
 * Has only a private constructor, so the single instance from getInstance is the only one and
 * every caller shares its state.
 */
public final class ADManager {
    
    /**
     * Wall-clock milliseconds, written by init(Context, InitOptions) and by onAppCreate when it
     * first creates the store.
     */
    static long lastInitTime = 0;
    
    /**
     * The Context passed to the first private init call. It stays null until then, and
     * getApplicationContext and startTestActivity check for that.
     */
    private Context context = null;
    
    /**
     * Null means the environment is not set up yet. Most setters and getters check it and then do
     * nothing or return a fallback value.
     */
    private AdConfigStore config = null;
    
    private AdManageHelper helper = new AdManageHelper();
    //是否启用广告
    private boolean adEnabled = true;
    /**
     * Used by isRewardAdEnable only while config is null. Once the store exists, the per-kind
     * flags decide instead.
     */
    private boolean rewardEnabled = true;

    
    private static ADManager instance = null;
    
    /**
     * Taken once at construction and used for main-thread posting, listeners, debug and test
     * flags, and the connectivity state.
     */
    private AdDispatcher dispatcher = AdDispatcher.getInstance();
    
    /**
     * Remembered so onNetworkChanged knows whether to fetch online config again when the
     * connection comes back.
     */
    private boolean requestOnlineConfig = true;
    
    /**
     * Last connection state this class saw. A change from false to true in onNetworkChanged
     * triggers the refresh.
     */
    private boolean networkAvailable=false;
    
    //单例
    public static ADManager getInstance(){
        // The instance is created on the first call and the same object is returned from then on.
        if(instance == null){
            instance = new ADManager();
        }
        return instance;
    }
    
    private ADManager(){}
    
    public  Context getApplicationContext(){
        // Returns null before any init, because context is only set by the private init.
        return context == null? null :this.context.getApplicationContext();
    }
    
    //初始化
    private void init(Context ctx){
        // Stored first, because the dispatcher, the store and the network monitor below all read
        // it.
        this.context = ctx;
        dispatcher.setApplicationContext(this.context.getApplicationContext());
        config = AdConfigStore.getInstance(context);
        //初始化广告配置
        helper.setAdConfigStore(config);
        // Copies the persisted switches into the fallback fields.
        adEnabled = config.isAdEnable();
        rewardEnabled = config.isRewardAdEnable();
        dispatcher.setDebug(config.isDebug());
        dispatcher.setTestMode(config.isTestMode());
        // The image loader is set up at most once per process: 10 MB memory cache, 30 MB disk
        // cache holding up to 1000 files, and LIFO order so the most recently requested images
        // load first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCacheSize(10 * 1024 * 1024).diskCacheSize(30 * 1024 * 1024).diskCacheFileCount(1000)
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);
        }
        initNetworkMonitor(ctx);
        AdLog.info("AdLib环境初始化完成");
    }

    //初始化广告
    public void init(Context ctx,boolean reward,boolean interstitial,boolean banner,boolean nativeAd,InitOptions option){
        if(this.config == null){
            init(ctx);
        }
        this.setAdEnable(AdKind.reward_video, reward);
        this.setAdEnable(AdKind.interstitial, interstitial);
        // Turning off interstitials also turns off app-back ads. Passing true leaves the stored
        // app-back flag unchanged.
        if(!interstitial){
            this.setAdEnable(AdKind.app_back, interstitial);
        }
        this.setAdEnable(AdKind.banner, banner);
        this.setAdEnable(AdKind.native_ad, nativeAd);
        this.init(ctx,option);
    }
    
    /**
     * Full synchronous setup. Ad data is re-initialized and cleared on every call, but platforms
     * are only initialized while the pool is empty.
     */
    public void init(Context ctx,InitOptions option){
        this.lastInitTime = System.currentTimeMillis();
        if(this.config == null){
            init(ctx);
        }
        AdDataUtil.getInstance().init(ctx);
        AdDataUtil.getInstance().clear();
        if(this.isAdEnable() || this.isRewardAdEnable()){
            // Once the pool holds entries, later calls skip helper.initialize and the config
            // request, and requestOnlineConfig keeps its earlier value.
            if(AdPool.isEmpty()){
                helper.initialize(this, option);
                afterInit();
                //请求网络广告配置
                requestOnlineConfig = option.isRequestOnlineConfig();
                if(requestOnlineConfig){
                    requestNetConfig();
                }
            }
        }else{
            AdLog.info("广告已禁用");
        }
    }
    
    public void initAsync(final Context ctx,boolean reward,boolean interstitial,boolean banner,boolean nativeAd,InitOptions option){
        if(this.config == null){
            init(ctx);
        }
        this.setAdEnable(AdKind.reward_video, reward);
        this.setAdEnable(AdKind.interstitial, interstitial);
        if(!interstitial){
            this.setAdEnable(AdKind.app_back, interstitial);
        }
        this.setAdEnable(AdKind.banner, banner);
        this.setAdEnable(AdKind.native_ad, nativeAd);
        this.initAsync(ctx,option);
    }
    
  //初始化广告
    public void initAsync(final Context ctx,final InitOptions option){
        if(this.config == null){
            init(ctx);
        }
        // Set before the thread starts, so onNetworkChanged sees the caller's choice even when the
        // pool branch below is skipped.
        requestOnlineConfig = option.isRequestOnlineConfig();
        new LooperThread(new Runnable() {
            @Override
            public void run() {
                AdDataUtil.getInstance().init(ADManager.this.context);
                AdDataUtil.getInstance().clear();
                if(isAdEnable() || isRewardAdEnable()){
                    if(AdPool.isEmpty()){
                        helper.initialize(ADManager.this, option);
                        afterInit();
                        //请求网络广告配置
                        if(option.isRequestOnlineConfig()){
                            requestNetConfig();
                        }
                    }
                }else{
                    AdLog.info("广告已禁用");
                }
            }
        }).start();
    }
    
    //app启动时只需要一个配置
    public void onAppCreate(Context ctx,boolean requestConfig){
        if(this.config == null){
            this.lastInitTime = System.currentTimeMillis();
            init(ctx);
            requestOnlineConfig = requestConfig;
            if(requestConfig){
                requestNetConfig();
            }
        }
    }
    
    //应用启动后才初始化（不可在app启动时使用）
    public void initAfterLaunch(Context ctx,boolean reward,boolean interstitial,boolean banner,boolean nativeAd,InitOptions option){
        if(this.config == null){
            // Passes the application context, so the stored context is never an Activity when
            // setup starts here.
            this.onAppCreate(ctx.getApplicationContext(), option.isRequestOnlineConfig());
        }
        this.setAdEnable(AdKind.reward_video, reward);
        this.setAdEnable(AdKind.interstitial, interstitial);
        if(!interstitial){
            this.setAdEnable(AdKind.app_back, interstitial);
        }
        this.setAdEnable(AdKind.banner, banner);
        this.setAdEnable(AdKind.native_ad, nativeAd);
        this.initAfterLaunch(ctx,option);
    }
    
    /**
     * Unlike init, this does not check AdPool.isEmpty, so helper.initialize runs on every call.
     * Online config is only requested through onAppCreate the first time.
     */
    public void initAfterLaunch(final Context ctx,final InitOptions option){
        if(this.config == null){
            this.onAppCreate(ctx.getApplicationContext(), option.isRequestOnlineConfig());
        }
        AdDataUtil.getInstance().init(ctx);
        AdDataUtil.getInstance().clear();
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.initialize(this, option);
            afterInit();
        }else{
            AdLog.info("广告已禁用");
        }
    }
    
    //是否已经初始化了
    public boolean isInited(){
        
        // True only once the store exists and the pool has at least one entry. onAppCreate alone
        // therefore leaves this false.
        return this.config != null && (!AdPool.isEmpty());
    }
    
    //web配置
    public void requestNetConfig(){
        if(this.context == null || this.config == null){
            return;
        }
        // The request event is only tracked outside debug mode, while the response and error
        // events below are always tracked.
        if(!dispatcher.isDebug()){
            AdEventTracker.logWithParams("onlineconfig", new AdEventTracker.EventParams("type","request"));
        }
        // The endpoint URL is only appended to the log in debug mode.
        AdLog.info("请求广告配置"+(this.dispatcher.isDebug()?AdUrls.adsInitUrl : ""));
        Map<String,String> header = new HashMap<>();
        String version = CommUtil.getAppVer(context);
        String param = this.config.getConfigRequestParam();
        // If the store holds saved request parameters, they become the header map and only
        // usertype is replaced by its MD5. Otherwise the headers are built from device and app
        // information.
        if(!TextUtils.isEmpty(param)){
            header = JSONUtils.parseKeyAndValueToMap(param);
            header.put("usertype", Md5Util.md5(header.get("usertype")));
        }else{
            int groupId = this.config.getUserGroupId();
            header.put("country",CommUtil.getCountryCode());
            header.put("language", CommUtil.getLangCode());
            header.put("appver", version);
            header.put("appvcode",""+ CommUtil.getAppVerCode(context));
            header.put("appid",CommUtil.getPackageName(context));
            header.put("os","android");
            header.put("deviceid", "" + CommUtil.getDeviceId(context));
            // The group ID goes out as text, for example 3 becomes "3".
            header.put("groupid", ""+groupId);
            header.put("usertype", Md5Util.md5(config.getUserLevelType()));
            header.put("osversion", Build.VERSION.RELEASE);
            header.put("devicemodel", Build.MODEL);
            CommUtil.MemoryInfo memInfo = CommUtil.getMemoryInfo(context);
            // Bytes are converted to MiB by two divisions by 1024, for example 4294967296 becomes
            // "4096". Both RAM fields are "0" when memory info is unavailable.
            header.put("totalram", memInfo!=null?(""+memInfo.totalMem/1024L/1024L):"0");
            header.put("availableram", memInfo!=null?(""+memInfo.availMem/1024L/1024L):"0");
        }
        
        // The headers carry the request parameters, and 120 * 1000 is passed as the timeout.
        NetUtil.doPost(AdUrls.adsInitUrl, 120 * 1000, header, new NetUtil.ResultCallback() {

            @Override
            public void onResponse(String json) {
                AdEventTracker.logWithParams("onlineconfig", new AdEventTracker.EventParams("type","response"));
                try{
                    // The outer envelope holds a status code and a "data" string. That string is
                    // Base64 DES ciphertext, decrypted with a constant key into a second JSON
                    // object.
                    JSONObject obj = new JSONObject(json);
                    int code = JSONUtils.getInt(obj, "code", 0);
                    json = JSONUtils.getString(obj, "data", null);
                    json = DesCrypto.decryptBase64Des("CHANGEME", json);
                    obj = new JSONObject(json);
                    int config_ver = JSONUtils.getInt(obj, "version", 0);
                    JSONArray cfg = JSONUtils.getJSONArray(obj, "data", null);
                    // Proceeds only for code 200 with a "data" array. Otherwise it reports an
                    // error, but init_data is still read from the decrypted object further down.
                    if ( code == 200 && cfg != null) {
                        
                        //广告开关
                        try {
                            final JSONObject configs = JSONUtils.getJSONObject(obj, "configs", null);
                            if(configs != null){
                                 config.setGroupName(JSONUtils.getString(configs, "group", "unknown"));
                                 AdPlatform.foreach(new AdPlatform.PlatformVisitor() {
                                    @Override
                                    public void visit(AdPlatform platform) {
                                        // A platform whose uniform name is absent from configs is
                                        // enabled by default. Only an explicit false disables it.
                                        boolean enable = JSONUtils.getBoolean(configs,platform.getUniformName(),true);
                                        config.setAdPlatformEnable(platform, enable);
                                        if(!enable){
                                            AdLog.info("禁用广告平台："+platform.getName());
                                        }
                                    }
                                });
                            }
                            AdEventTracker.logWithParams("onlineconfig", new AdEventTracker.EventParams("type","parsesuccess").put("groupid", config.getGroupName()));
                            
                        } catch (Exception e) {
                            this.onError("data wrong");
                        }
                        
                        //内容广告接口配置
                        AdLog.info("请求广告配置成功"+config_ver);
                        // The helper gets the placement array and version first, then the whole
                        // decrypted object is saved in the store as web config.
                        helper.updateConfig(cfg, config_ver);
                        config.setWebConfigJson(obj.toString());
                    } else {
                        this.onError("data wrong");
                    }
                    //平台配置
                    JSONObject platformCfg = JSONUtils.getJSONObject(obj, "init_data", null);
                    // Runs on both branches of the code check. A missing init_data passes null to
                    // the store.
                    config.setPlatformInitConfig(platformCfg);
                }catch(Exception e) {
                    e.printStackTrace();
                    this.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String err) {
                String country = CommUtil.getCountryCode();
                final String details = CommUtil.getNetworkTypeText(getApplicationContext()) + " - " + country +" - "+ err+"";
                AdLog.error("请求广告配置失败："+err+"");
                AdEventTracker.logWithParams("onlineconfig", new AdEventTracker.EventParams("type","error").put("error", err));
            }});
    }
    
    
    private void afterInit(){
    }
    
    /**
     * Each lifecycle forwarder reaches the helper only while normal or rewarded ads are enabled.
     */
    public void onCreate(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onCreate(act);
        }
    }
    
    public void onStart(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onStart(act);
        }
    }
    
    public void onResume(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onResume(act);
        }
    }
    
    public void onPause(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onPause(act);
        }
    }
    
    public void onStop(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onStop(act);
        }
    }
    
    public void onDestroy(Activity act){
        if(this.isAdEnable() || this.isRewardAdEnable()){
            helper.onDestroy(act);
        }
    }
    
    public boolean onBackPressed(Activity act){
        // Returns false when ads are off, so the caller handles the back press itself.
        return (this.isAdEnable() || this.isRewardAdEnable())?helper.onBackPressed(act):false;
    }
    
    public String getVersion(){
        return "1.3.3";
    }
    
    
    //====================================================================
    //执行任务（按广告位配置的延迟投递到主线程）
    private void postWithDelay(final String location, Runnable task){
        if(task == null){
            return;
        }
        int delay = 0;
        if(this.config != null){
            delay = this.config.getShowDelay(location);
        }
        if(delay <= 0){
            this.dispatcher.postToMainThread(task);
        }else{
            this.dispatcher.postDelayed(task, delay);
        }
    }
    
    public boolean isReady(String location){
        return (this.isAdEnable() || this.isRewardAdEnable())?helper.isReady(location):false;
    }
    
    //加载广告（视频、大图、信息流都适用）
    public void loadAd(final String location) {
        // Uses both flags, so loading still works when only rewarded ads are enabled.
        if(this.isAdEnable() || this.isRewardAdEnable()){
            dispatcher.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    helper.loadAd(location);
                }
            });
        }
    }
    
  //显示大图
    public void showInterstitial(String location) {
        // Supplies a listener that ignores the result, so the other overload never receives null
        // from here.
        this.showInterstitial(location, new BooleanResultListener() {
            @Override
            public void onResult(boolean result) {
                
            }
        });
    }

    public void showInterstitial(final String location, final BooleanResultListener listener) {
        // The enable flag is read at call time. When it is off, the listener gets false right away
        // on the calling thread. When it is on, the result arrives later on the main thread after
        // the location delay.
        final boolean can = this.isAdEnable();
        AdEventTracker.log("inter_call_show");
        if (can) {
            this.postWithDelay(location, new Runnable() {
                @Override
                public void run() {
                    boolean result = helper.showInterstitial(location);
                    if (listener != null) {
                        listener.onResult(result);
                    } 
                }
            });
        } else if (listener != null) {
            listener.onResult(false);
        }
    }
    
    /**
     * The three private banner helpers check isAdEnable inside the posted task, at run time rather
     * than at call time.
     */
    private boolean showBannerInternal(final String location) {
        return this.isAdEnable() ? helper.showBanner(location) : false;
    }

    private boolean showBannerInContext(final Context ctx, final String location) {
        return this.isAdEnable() ? helper.showBanner(ctx, location) : false;
    }

    private boolean showBannerInGroup(final ViewGroup viewGroup, final String location) {
        return this.isAdEnable() ? helper.showBanner(viewGroup, location) : false;
    }

    //显示Banner
    public void showBanner(final String location, final BooleanResultListener listener) {
        // Always posts, even when ads are off. The listener then receives false on the main
        // thread.
        dispatcher.postToMainThread(new Runnable() {
            @Override
            public void run() {
                boolean succ = showBannerInternal(location);
                if(listener != null){
                    listener.onResult(succ);
                }
            }
        });
    }

    public void showBanner(final Context ctx, final String location, final BooleanResultListener listener) {

        dispatcher.postToMainThread(new Runnable() {

            @Override
            public void run() {
                boolean succ = showBannerInContext(ctx,location);
                if(listener != null){
                    listener.onResult(succ);
                }
            }
        });
    }

    public void showBanner(final ViewGroup viewGroup, final String location, final BooleanResultListener listener) {

        dispatcher.postToMainThread(new Runnable() {

            @Override
            public void run() {
                boolean succ = showBannerInGroup(viewGroup, location);
                if(listener != null){
                    listener.onResult(succ);
                }
            }
        });
    }
    
    public void showBanner(final String location) {
        this.showBanner(location, null);
    }

    public void showBanner(final Context ctx, final String location) {
        this.showBanner(ctx, location, null);
    }

    public void showBanner(final ViewGroup viewGroup, final String location) {
        this.showBanner(viewGroup, location, null);
    }

   //隐藏Banner
    public void hideBanner() {
        // Not gated by any enable flag, so a banner can still be hidden after ads are turned off.
        dispatcher.postToMainThread(new Runnable() {
            @Override
            public void run() {
                helper.hideBanner();
            }
        });
    }

    //移除Banner
    public void removeBanner(final String location) {
        dispatcher.postToMainThread(new Runnable() {

            @Override
            public void run() {
                helper.removeBanner(location);
            }
        });
    }
    
    public void showNativeAd(final String location, final NativeAdDisplayHelper disHelper) {
        // When disabled, nothing happens and disHelper is never called.
        if (this.isAdEnable()) {
            // 按广告位延迟后再显示
            this.postWithDelay(location, new Runnable() {
                @Override
                public void run() {
                    helper.showNativeAd(location, disHelper);
                }
            });
        }
    }
    
  //加载原生广告数据
    public void loadNativeAd(final String location, final NativeAdLoadListener listener) {
        // Posted right away without the location delay. A disabled state gives the listener no
        // callback.
        if (this.isAdEnable()) {
            dispatcher.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    helper.loadNativeAd(location, listener);
                }
            });
        }
    }
    
    public void showVideoAd(String location) {
        this.showVideoAd(location, null);
    }

    /**
     * Depends only on the rewarded flag, and posts without the location delay that interstitials
     * use.
     */
    public void showVideoAd(final String location, final BooleanResultListener listener) {
        final boolean enable = this.isRewardAdEnable();
        AdEventTracker.log("rewarded_call_show");
        if (enable) {
            this.dispatcher.postToMainThread(new Runnable() {

                @Override
                public void run() {
                    boolean result = helper.showVideoAd(location);
                    if (listener != null) {
                        listener.onResult(result);
                    }

                }
            });
        } else if (listener != null) {
            // 不启用
            listener.onResult(false);
        }
    }
    
    //显示奖励视频
    public void showRewardVideoAd(String location, RewardCallback callback) {
        this.showRewardVideoAd(location, null, callback);
    }

    /**
     * With listener null, as in the two-argument overload, the result is dropped and callback is
     * still passed to the helper.
     */
    public void showRewardVideoAd(final String location, final BooleanResultListener listener, final RewardCallback callback) {
        final boolean enable = this.isRewardAdEnable();
        AdEventTracker.log("rewarded_call_show");
        if (enable) {
            this.dispatcher.postToMainThread(new Runnable() {

                @Override
                public void run() {
                    boolean result = helper.showRewardVideoAd(location, callback);
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            });
        } else if (listener != null) {
            // 不启用
            listener.onResult(false);
        }
    }
    
    
    public void showExitView(final Activity act, final ExitViewListener listener) {
        // Not gated, so the helper decides whether anything is shown.
        dispatcher.postToMainThread(new Runnable() {
            
            @Override
            public void run() {
                helper.showExitView(act, listener);
            }
        });
    }
    
    public void showAppBackAd(String location) {
        // Requires the store. A null or empty location is replaced by the store's default app-back
        // location before posting.
        if(this.isAdEnable() && this.config != null){
            if(location == null || location.isEmpty()){
                location = this.config.getAppBackDefLocation();
            }
            // ArgRunnable carries the resolved location into run, since the reassigned parameter
            // cannot be captured by an inner class.
            dispatcher.postToMainThread(new AdDispatcher.ArgRunnable<String>(location) {
    
                @Override
                public void run(String loca) {
                    helper.showAppBackIfEligible(loca);
                }
            });
        }
    }
    
    //此方法只show缓存中的的退出广告，不新加载
    public void showAppBackAdWithoutLoading(String location) {
        if(this.isAdEnable() && this.config != null){
            if(location == null || location.isEmpty()){
                location = this.config.getAppBackDefLocation();
            }
            dispatcher.postToMainThread(new AdDispatcher.ArgRunnable<String>(location) {

                @Override
                public void run(String loca) {
                    helper.showAppBackAd(loca);
                }
            });
        }
    }
    
    /**
     * The field always changes, and the store changes only when it exists. Turning ads off also
     * releases the banner immediately, not on the main thread.
     */
    public void setAdEnable(boolean enable) {
        this.adEnabled = enable;
        if (this.config != null) {
            this.config.setAdEnable(enable);
        }
        if (!enable) {
            // 如果关闭广告，则清除Banner
            helper.releaseBanner();
        }
    }
    
    public void setRewardAdEnable(boolean enable){
        this.rewardEnabled = enable;
        if (this.config != null) {
            this.config.setRewardAdEnable(enable);
        }
    }
    
    public void setAppBackAdEnable(boolean enable){
        if(this.config != null) {
            this.config.setAppBackAdEnable(enable);
        }
    }
    
    /**
     * Before init, only the banner release takes effect, because the per-kind flag is kept only in
     * the store.
     */
    public void setAdEnable(AdKind adKind, boolean enable) {
        if (this.config != null) {
            this.config.setAdEnable(adKind, enable);
        }
        if (adKind == AdKind.banner && !enable) {
            // 如果关闭广告，则清除Banner
            helper.releaseBanner();
        }
    }
    
    /**
     * With a store, returns true only if at least one of the six kinds is enabled and the master
     * switch is on. For example, with every kind off it returns false even when the master switch
     * is on.
     */
    public boolean isAdEnable() {
        if(this.config != null){
            if(this.config.isAdEnable(AdKind.interstitial)
                    || this.config.isAdEnable(AdKind.reward_video)
                    || this.config.isAdEnable(AdKind.video)
                    || this.config.isAdEnable(AdKind.banner)
                    || this.config.isAdEnable(AdKind.app_back)
                    || this.config.isAdEnable(AdKind.native_ad)){
                return this.config.isAdEnable();
            }else{
                return false;
            }
        }
        return this.adEnabled;
    }

    public boolean isRewardAdEnable() {

        // With a store, the master switch is ignored. Either reward_video or video being enabled
        // is enough.
        return this.config == null ? this.rewardEnabled : (this.config.isAdEnable(AdKind.reward_video) || this.config.isAdEnable(AdKind.video));
    }
    
    public boolean isAdEnable(AdKind kind) {
        // Reports every kind as enabled until the store exists.
        return this.config == null ? true : this.config.isAdEnable(kind);
    }
    
    //设置Log记录
    public void updateEventLog(EventLog eventLog){
        AdEventTracker.getInstance().setLogger(eventLog);
    }

    //设置扩展配置监听器
    public void setExtendedConfigListener(ExtendedConfigListener listener) {
        this.helper.setExtendedConfigListener(listener);
    }

    //为平台设置自定义广告渲染Activity
    public void registerNativeInterstitialActivity(AdPlatform platform, Class<? extends BaseInterstitialActivity> clas) {
        if (this.config != null) {
            this.config.registerNativeInterstitialActivity(platform, clas);
        }
    }

    //注册自定义Banner
    public void registerNativeBannerView(AdPlatform platform, Class<? extends BaseNativeBannerView> clas) {
        if (this.config != null) {
            this.config.registerNativeBannerView(platform, clas);
        }
    }

    //广告侦听器
    public void addAdListener(AdListener listener) {
        this.dispatcher.addAdListener(listener);
    }
    
    //视频广告听器
    public void addVideoAdListener(VideoAdListener listener) {
        // Registers through the same dispatcher method as addAdListener.
        this.dispatcher.addAdListener(listener);
    }
    
    public void removeAdListener(AdListener listener) {
        this.dispatcher.removeAdListener(listener);
    }
    
    public Activity getCurActivity(){
        // helper is assigned at construction, so this always asks the helper.
        return this.helper != null ? this.helper.getCurActivity() : null;
    }
    
    public int getAdClickCount(){
        return this.config != null? this.config.getAdClickCount():0;
    }
    
    public int getAdClickCount(AdPlatform platform, AdKind kind, String location){
        return this.config != null? this.config.getAdClickCount(platform,kind,location):0;
    }

    public void setInterstitialInervalTime( int intervalMillis){
        if(this.config !=null){
            this.config.setDefaultInterstitialIntervalTime(intervalMillis);
        }
    }

    public void setInterstitialMaxShowTimes(int max_times){
        if(this.config !=null){
            this.config.setDefaultMaxShowTimes(AdKind.interstitial,max_times);
        }
    }

    /**
     * Uses "interstitial" as the startup type.
     */
    public void initStartupAD( AdPlatform platform, String unit_id, int priority){
        this.initStartupAD(platform,"interstitial",unit_id,priority);
    }

    public void initStartupAD(AdPlatform platform,String startup_type, String unit_id, int priority){
        if(this.isAdEnable()){
            helper.initStartupAD(platform,startup_type,unit_id,priority);
        }
    }

    public void showStartupAD(){
        if(this.isAdEnable()){
            helper.showStartupAD();
        }
    }
    
    public boolean isNewUser(){
       return this.config != null ? this.config.isNewUser() : false; 
    }

    public  String getAdvertiseId(){
        return this.config != null ? this.config.getUserId() : null;
    }
    
    public String getAdGroupName(){
        return this.config != null ? this.config.getGroupName() : null;
    }
    
    /**
     * Refreshes config and notifies the helper only on a change from disconnected to connected.
     * For example, onLost sets the state to false, and the next onAvailable triggers the refresh
     * and sets it to true. Further onAvailable calls while connected do nothing more.
     */
    public void onNetworkChanged(){
        // 网络从不可用变为可用时，重新请求配置并通知广告
        Log.i("AdlibConnectManager", "onNetworkChanged: "+"start"+" "+networkAvailable);
           if(!networkAvailable && dispatcher.isNetworkConnected()){
                if(this.requestOnlineConfig){
                    requestNetConfig();
                }
                helper.onNetworkToAvailable();
           }
           // Re-read after the refresh, so the stored state matches what the dispatcher reports
           // when the method finishes.
           networkAvailable=dispatcher.isNetworkConnected();
            Log.i("AdlibConnectManager", "onNetworkChanged: "+"end"+" "+networkAvailable);
    }
    
    /**
     * Records the connection state at startup. Wi-Fi sets forceShow to true, mobile sets it to
     * false, and other connected types leave it unchanged. networkAvailable becomes true only when
     * a network is connected.
     */
    private void initNetworkMonitor(Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.isConnected()) {
                if (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI) {
                    AdDispatcher.getInstance().setForceShow(true);
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    AdDispatcher.getInstance().setForceShow(false);
                }
                AdDispatcher.getInstance().setNetworkConnected(true);
                networkAvailable=true;
            } else {
                AdDispatcher.getInstance().setNetworkConnected(false);
            }
        } else {
            AdDispatcher.getInstance().setNetworkConnected(false);
        }
        // On API 24 and later, registers a callback with a default request. Each callback updates
        // the dispatcher before calling onNetworkChanged, which reads that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            Log.i("AdlibConnectManager", "onAvailable: ");
                            AdDispatcher.getInstance().setNetworkConnected(true);
                            onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            Log.i("AdlibConnectManager", "onLost: ");
                            AdDispatcher.getInstance().setNetworkConnected(false);
                            onNetworkChanged();
                        }
                    });
            Log.i("AdlibConnectManager", "requestNetwork: ");
        }

    }
    
    /**
     * The store is updated only when it exists, but the dispatcher always is, and isDebug reads
     * from the dispatcher.
     */
    public void setDebug(boolean debug){
        if(this.config != null){
            this.config.setDebug(debug);
        }
        this.dispatcher.setDebug(debug);
    }
    
    public boolean isDebug(){
        return this.dispatcher.isDebug();
    }
    
    public void setTestMode(boolean testMode){
        if(this.config != null){
            this.config.setTestMode(testMode);
        }
        this.dispatcher.setTestMode(testMode);
    }
    
    public boolean isTestMode(){
        return this.dispatcher.isTestMode();
    }
    
    public void setLogEnable(boolean enable){
        this.dispatcher.setLogEnable(enable);
    }
    
    public boolean isLogEnable(){
        return this.dispatcher.isLogEnable();
    }
    
    static public int getBannerHeightInPixels(Context ctx){
        // Converts the helper's banner height from dp to pixels, and returns 0 for a null context.
        return ctx == null ? 0: CommUtil.dip2px(ctx, BannerHelper.getBannerHeight(ctx));
    }
    
  //设置人群
    public void setUserType(String user_type){
        if(this.config != null){
            this.config.setUserType(user_type);
        }
    }
    
    //重新请求人群配置
    public void requestNewUserTypeConfig(String user_type){
        // Ignores a null type and one equal to the stored type. Otherwise it saves the new type
        // and fetches online config again.
        if(this.config != null && user_type != null && !this.config.getUserLevelType().equals(user_type)){
            this.config.setUserType(user_type);
            this.requestNetConfig();
        }
    }
    
    public void startTestActivity(){
        if(this.context != null){
            Intent intent = new Intent(this.context, TestMainActivity.class);
            // An Application context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if(this.context instanceof Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
            
        }
    }
}
