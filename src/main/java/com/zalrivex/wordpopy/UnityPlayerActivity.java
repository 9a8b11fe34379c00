/*
 * Hosts the Unity game view inside an ad-capable activity, forwarding lifecycle, configuration and
 * input events to the UnityPlayer and exposing public methods the game calls for ads,
 * notifications, analytics and device queries. Rewarded-video callbacks from the shared ad manager
 * become named messages sent to Unity through sendUnityEvent, and a cached availability flag is
 * kept in step with them. Notification launches are inspected on create and on every new intent,
 * storing a type and id that the game reads once through getters that clear them. InitInterstitial
 * initializes the ad manager once, under a lock, then preloads the rewarded placement.
 */
package com.zalrivex.wordpopy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.AdActivity;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.BooleanResultListener;
import com.brinedor.adlib.common.ExtendedConfigListener;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalrivex.wordpopy.notify.NotificationUtil;
import com.zalrivex.wordpopy.notify.SysAlertManager;
import com.unity3d.player.UnityPlayer;
import com.wgcus.statisticslib.Statistics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerActivity extends AdActivity
{
    /**
     * Created in onCreate and given every lifecycle, configuration and input event; any method
     * here that touches it before onCreate runs would throw a NullPointerException.
     */
    protected UnityPlayer                       mUnityPlayer;
    /**
     * Last known rewarded-video readiness: set true on load, re-queried from the ad manager after
     * a load failure or a close, and returned as-is by getRewardedVideoAvailabilityState.
     */
    private boolean rewardedVideoAvailability = false;
    /**
     * One-shot values filled only by a "local_notify_action" launch; null and 0 mean nothing is
     * pending, and each getter resets its value after reading it.
     */
    private String  clickNotificationType     = null;
    private int     clickNotificationID       = 0;
    /**
     * Placement key used for every rewarded-video load, readiness check and show, and also sent to
     * Unity as the reward name.
     */
    public static final String REWARD                 = "reward";

    /**
     * True only from the end of onCreate until the onResume that follows it.
     */
    boolean normalCreate = false;
    private VideoAdListener videoAdListener;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Registered on the shared ad manager singleton; every callback reports through
        // sendUnityEvent, so Unity hears of it only while UnityPlayer.currentActivity is set.
        ADManager.getInstance().addVideoAdListener(videoAdListener = new VideoAdListener() {
            // Sends a fixed payload whatever the ad was, for example
            // {"placement_reward_amount":"1","placement_reward_name":"reward",...}; key order
            // follows HashMap iteration, not the order of the puts below.
            @Override
            public void onVideoAdComplete(AdPlatform platform, AdKind kind, String location, String adId) {
                //奖励获取成功，发放奖励给用户
                    HashMap<String, Object> args = new HashMap<String, Object>();
                        try {
                                args.put("placement_id", "id");
                                args.put("placement_name", "name");
                                args.put("placement_reward_amount", "1");
                                args.put("placement_reward_name", REWARD);

                            sendUnityEvent("onWordRewardedVideoAdRewarded", new JSONObject(args).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    com.wgcus.statisticslib.EventLogUtil.logFabricEvent("adlib_reward_video", "action", "rewarded");

            }
            // Marks the video available straight away without asking the manager, then tells
            // Unity.
            @Override
                public void onAdLoaded(AdPlatform platform, AdKind kind, String location, String adId) {
                    rewardedVideoAvailability = true;
                    sendUnityEvent("onRewardedVideoAvailabilityChanged", String.valueOf(rewardedVideoAvailability));

                }

                // Re-queries the manager rather than forcing false, so a failed load leaves the
                // flag true if another ad is still ready.
                @Override
                public void onAdLoadFailed(AdPlatform platform, AdKind kind, String location, String adId, int errorCode, String errorDescription) {
                    rewardedVideoAvailability = isRewardedVideoReady();
                    sendUnityEvent("onRewardedVideoAvailabilityChanged", String.valueOf(rewardedVideoAvailability));
                }

                @Override
                public void onAdDisplayed(AdPlatform platform, AdKind kind, String location, String adId) {
                    sendUnityEvent("onRewardedVideoAdOpened", "");
                    com.wgcus.statisticslib.EventLogUtil.logFabricEvent("adlib_reward_video", "action", "display");
                }

                // Builds the error payload with the code as a string; code 3 with description "No
                // fill" gives error_code "3" and error_description "error: No fill".
                @Override
                public void onAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String adId, int errorCode, String errorDescription) {

                    HashMap<String, Object> args = new HashMap<String, Object>();
                    try {
                            args.put("error_code", errorCode + "");
                            args.put("error_description", "error: " + errorDescription);
                        sendUnityEvent("onRewardedVideoAdShowFailed", new JSONObject(args).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(AdPlatform platform, AdKind kind, String location, String adId) {
                }
                // The close message goes first; availability is then re-read because the ad just
                // shown may have been the only one loaded.
                @Override
                public void onAdClosed(AdPlatform platform, AdKind kind, String location, String adId) {
                    sendUnityEvent("onRewardedVideoAdClosed", "");
                    rewardedVideoAvailability = isRewardedVideoReady();
                    sendUnityEvent("onRewardedVideoAvailabilityChanged", String.valueOf(rewardedVideoAvailability));
                }
            });

        // Window features must be requested before any content is set, so this stays ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        EventLogUtil.logEvent(getApplicationContext(), "Start Game");
        // The first-launch check must stay ahead of DataUtil.setAppLaunched below, which records
        // the launch; swapping them would hide the first run.
        boolean isFirstLaunch = DataUtil.isAppFirstLaunch(this);
        if (isFirstLaunch) {
            com.wgcus.statisticslib.EventLogUtil.logFabricEvent("New User Start Game");
        }

        // Uses a 32-bit RGBX window surface for the Unity view.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The UnityPlayer fills the whole content view and takes focus so key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        Statistics.onCreate(this, "YOUR_STATISTICS_APP_KEY");
        DataUtil.setAppLaunched(getApplicationContext());

        normalCreate = true;

        // Handles a launch that came from a notification; later taps that reuse this activity
        // arrive through onNewIntent.
        CheckOpenByNotification();

        ADManager.getInstance().requestNetConfig();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent; without it CheckOpenByNotification
        // would examine the original launch intent again.
        setIntent(intent);

        CheckOpenByNotification();
    }

    @Override protected void onStart()
    {
        // Any Throwable from the superclass is printed and, only when Fabric is initialized, sent
        // to Crashlytics, so the statistics call below still runs.
        try {
            super.onStart();
        }
        catch (Throwable ex){
            ex.printStackTrace();

            if (Fabric.isInitialized())
                Crashlytics.logException(ex);
        }

        Statistics.onStart(this);
    }

    @Override protected void onResume()
    {
        try {
            // The breadcrumb sits in its own try so a logging failure cannot skip the resume
            // steps.
            Crashlytics.log("UnityPlayerActivity onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.onResume();
        }
        catch (Throwable ex){
            ex.printStackTrace();

            if (Fabric.isInitialized())
                Crashlytics.logException(ex);
        }

        // Unity resumes even if the superclass call threw, since the catch above swallows it.
        mUnityPlayer.resume();

        Statistics.onResume(this);
        // Clears normalCreate, so it stays true only during the first create-to-resume pass.
        normalCreate = false;
    }

    @Override protected void onPause()
    {
        try {
            Crashlytics.log("UnityPlayerActivity onPause");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.onPause();

        }
        catch (Throwable ex){
            ex.printStackTrace();

            if (Fabric.isInitialized())
                Crashlytics.logException(ex);
        }


        // Unity is paused after the superclass, again whether or not that call threw.
        mUnityPlayer.pause();

        Statistics.onPause(this);

    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Throwable ex){
            ex.printStackTrace();

            if (Fabric.isInitialized())
                Crashlytics.logException(ex);
        }


        Statistics.onStop(this);
    }

    @Override public void onDestroy()
    {
        try {
            Crashlytics.log("UnityPlayerActivity onDestroy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unity is shut down before the activity's own teardown in super.onDestroy.
        mUnityPlayer.quit();
        ADManager.getInstance().removeAdListener(videoAdListener);
        super.onDestroy();
    }

    // onActivityResult() 在Activity.onResume()之前回调
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // SysAlertManager sees each result before the superclass does.
        SysAlertManager.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        mUnityPlayer.configurationChanged(newConfig);
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity; every other trim level reaches only
        // the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

    }

    // Notify Unity of key events
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events (repeats or character strings) go straight to Unity; single
        // down/up events take normal dispatch and reach Unity through onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    /**
     * Each returns Unity's own handled flag, so events Unity ignores are reported as unhandled.
     */
    @Override public boolean onKeyUp(int keyCode,  KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override protected void onSaveInstanceState(Bundle outState)  {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sends the event as a method name to the Unity object named below; null and empty messages
     * both go as "". Nothing is sent while no Unity activity is current, and exceptions are
     * swallowed so ad callbacks never throw.
     */
    private void sendUnityEvent(String event, String message)
    {
        try {
            if (UnityPlayer.currentActivity != null) {
                if (!TextUtils.isEmpty(message))
                    UnityPlayer.UnitySendMessage("IronSourceEvents", event, message);
                else
                    UnityPlayer.UnitySendMessage("IronSourceEvents", event, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the runnable to the main looper after delayMillis.
     */
    private void delayRun(final Runnable run, long delayMillis) {
        new Handler(getMainLooper()).postDelayed(run, delayMillis);
    }
    public void showBanner(String position) {
        // Passes the position through to the ad manager with a null third argument.
        ADManager.getInstance().showBanner(this, position, null);
    }
    public void showBanner() {
        showBanner("HomeBanner");
    }
    public void hideBanner() {
        ADManager.getInstance().hideBanner();
    }

    /**
     * Identity mapping that every interstitial method routes its location through, so changing it
     * changes all of them at once.
     */
    private String transLocation(String location) {
        return location;
    }

    public void loadInterstitial(final String location) {
        // The load is posted to the UI thread and this method returns at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.getInstance().loadAd(transLocation(location));

            }
        });
    }
    /**
     * Checks readiness and, when not ready, starts a load on the calling thread, so polling also
     * prefetches; the result reflects the state before that load.
     */
    public boolean isInterstitialReady(String location) {
        boolean isReady = ADManager.getInstance().isReady(transLocation(location));

        if (!isReady) {
            ADManager.getInstance().loadAd(transLocation(location));
        }

        return isReady;
    }
    public void showInterstitial(String location) {
        // The listener ignores the show result.
        ADManager.getInstance().showInterstitial(transLocation(location), new BooleanResultListener() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /**
     * Queries the manager directly, unlike getRewardedVideoAvailabilityState, which returns the
     * cached flag.
     */
    public boolean isRewardedVideoReady() {
        return ADManager.getInstance().isReady(REWARD);
    }
    /**
     * The "show" event is logged whether or not an ad actually appears; display and completion are
     * reported by the listener in onCreate.
     */
    public void showRewardVideo() {
        ADManager.getInstance().showVideoAd(REWARD);
        com.wgcus.statisticslib.EventLogUtil.logFabricEvent("adlib_reward_video", "action", "show");
    }

    public boolean isShowAdColony() {
        return false;
    }

    public boolean isApkInstalled(String packageName) {
        return CommUtil.isAppInstalled(getApplicationContext(), packageName);
    }

    public void disableAD() {
        ADManager.getInstance().setAdEnable(false);
    }

    public void enableAD() {

        ADManager.getInstance().setAdEnable(true);
    }

    public void sendEmail(String account, String title, String msg) {

    }

    private void GetAppName() {

        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (Exception e) {
            Log.e("VertionInfo", "Exception", e);
        }

    }

    /**
     * Returns the cached flag, which only changes inside the listener callbacks.
     */
    public boolean getRewardedVideoAvailabilityState() {

        return rewardedVideoAvailability;
    }

    public void loadRewardedVideo() {
        ADManager.getInstance().loadAd(REWARD);
    }

    /**
     * Enables app-back ads once the level reaches the stored threshold and never disables them;
     * with a threshold of 5, level 4 does nothing and level 5 turns them on.
     */
    public void setGameLevel(int gameLevel) {
        if (gameLevel >= DataUtil.getAppBackStartGameLevel(getApplicationContext())) {
            ADManager.getInstance().setAppBackAdEnable(true);
        }
    }


    /**
     * Reads the current intent's action and handles three actions; a missing intent or action, or
     * any other action, does nothing.
     */
    private void CheckOpenByNotification() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("notification_clicked")) {
            Map<String, String> params = new HashMap<String, String>();

            int senddate = 0;
            try {
                String delayTime = intent.getStringExtra("delay");
                // Integer division turns the millisecond delay into whole days, truncating:
                // "129600000" (1.5 days) gives 1. A missing or non-numeric extra throws
                // NumberFormatException, leaving senddate 0.
                senddate = (int)(Long.parseLong(delayTime) / 1000 / (3600 * 24));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            params.put("senddate", "" + senddate);
            com.wgcus.statisticslib.EventLogUtil.logEvent(getApplicationContext(), "local_notice_back", params);
            Log.v("Notication", "action be clicked:" + senddate);
        } else if (action.equals("top_notification_click")) {
            com.wgcus.statisticslib.EventLogUtil.logFabricEvent("Top Notification Clicked");

        } else if (action.equals("local_notify_action")) {

            int id = 0;
            String message = null;
            String type = null;
            try {
                // The id defaults to 0 and the strings may be null, so content can be logged as
                // e.g. "7#null".
                id = intent.getIntExtra("id", 0);
                message = intent.getStringExtra("message");
                type = intent.getStringExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<String, String>();

            params.put("content", id + "#" + message);
            params.put("type", "" + type);

            EventLogUtil.logEvent(getApplication(), "Notification Clicked", params);

            // A null type is stored as "", so after any such click the type getter returns
            // non-null, telling it apart from no click at all.
            clickNotificationType = (type == null ? "" : type);
            clickNotificationID = id;
        }
    }

    /**
     * The interval arrives in seconds and is passed in milliseconds: 30 becomes 30000.
     */
    public void setAdConfig(int timeInterval, int numberOfTimes) {
        ADManager.getInstance().setInterstitialInervalTime(timeInterval * 1000);
        ADManager.getInstance().setInterstitialMaxShowTimes(numberOfTimes);

    }

    /**
     * Returns "unknown" only when a Throwable is thrown, such as a SecurityException without the
     * phone permission; otherwise whatever getDeviceId returns, null included, is passed back.
     */
    @SuppressLint("MissingPermission") public String getImeiData() {

        String imeiData = "unknown";

        try {

            TelephonyManager telephonyManager =  (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Log.i("DEVICEID", "getImeiData: " + telephonyManager.getDeviceId());

            imeiData = telephonyManager.getDeviceId();

        } catch (Throwable thr) {

        }

        return imeiData;
    }

    /**
     * Returns "" if the settings lookup throws.
     */
    public String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    /**
     * Read-once: returns the pending type and clears it, so a second call gives null until another
     * notification launch.
     */
    public String getClickNotificationType() {
        String type = clickNotificationType;
        clickNotificationType = null;
        return type;
    }

    /**
     * Read-once like the type getter; returns 0 after the first read.
     */
    public int getClickNotificationId() {
        int id = clickNotificationID;
        clickNotificationID = 0;
        return id;
    }

    public void InitInterstitial() {

        // Locking on the singleton and checking isInited make repeat or concurrent calls no-ops;
        // the config listener is set before initAfterLaunch, then the rewarded placement is
        // preloaded and permission is asked.
        synchronized(ADManager.getInstance()){
            if (ADManager.getInstance().isInited())
                return;

            ADManager.getInstance().setExtendedConfigListener(new ExtendedConfigListener() {
                @Override
                public void dealCustomConfig(JSONObject jsonObject) {
                }

                // Returns true only when the public directory "fotoadplatform" exists and the
                // directory named "fotoad_" plus the config's platform value does not; with
                // platform "abc", "fotoad_abc" must be absent. Every other case returns false.
                @Override
                public boolean dealAdConfig(JSONObject jsonObject, String jsonString) {

                    boolean handled = false;

                    File file = Environment.getExternalStoragePublicDirectory("fotoadplatform");
                    if (file.exists()) {
                        String platform = JSONUtils.getString(jsonObject, "platform", null);
                        String ad_kind = JSONUtils.getString(jsonObject, "ad_kind", null);
                        AdKind adKind = AdKind.valueOf(ad_kind);
                        String platform_ad_kind = JSONUtils.getString(jsonObject, "platform_ad_kind", null);
                        String location = JSONUtils.getString(jsonObject, "location", null);
                        File filePlatform = Environment.getExternalStoragePublicDirectory("fotoad_" +  platform);

                        if (!filePlatform.exists()) {
                            handled = true;
                        }
                    }

                    return handled;
                }
            });

            ADManager.getInstance().initAfterLaunch(ADManager.getInstance().getApplicationContext(), new InitOptions() {

                @Override
                public EventLog eventLog() {
                    // Routes ad-library events by level: normal to Fabric, important to the app's
                    // EventLogUtil, local to the library's local log; any other level is dropped.
                    return new EventLog() {
                        @Override
                        public void event(EventLevel level, String event) {
                            if (level == EventLevel.normal) {
                                com.wgcus.statisticslib.EventLogUtil.logFabricEvent(event);
                            } else if (level == EventLevel.important) {
                                EventLogUtil.logEvent(getApplicationContext(), event);
                            }  else if (level == EventLevel.local) {
                                com.wgcus.statisticslib.EventLogUtil.logLocalEvent(event);
                            }
                        }

                        @Override
                        public void event(EventLevel level, String event, String key, String val) {
                            if (level == EventLevel.normal) {
                                com.wgcus.statisticslib.EventLogUtil.logFabricEvent(event, key, val);
                            } else if (level == EventLevel.important) {
                                EventLogUtil.logEvent(getApplicationContext(), event, key, val);
                            } else if (level == EventLevel.local) {
                                com.wgcus.statisticslib.EventLogUtil.logLocalEvent(event, key, val);
                            }
                        }

                        @Override
                        public void event(EventLevel level, String event, Map<String, String> params) {
                            if (level == EventLevel.normal) {
                                com.wgcus.statisticslib.EventLogUtil.logFabricEvent(event, params);
                            } else if (level == EventLevel.important) {
                                EventLogUtil.logEvent(getApplicationContext(), event, params);
                            } else if (level == EventLevel.local) {
                                com.wgcus.statisticslib.EventLogUtil.logLocalEvent(event, params);
                            }
                        }
                    };
                }

                @Override
                public String localConfigData() {
                    // Supplies the bundled assets/config.json as the local ad configuration.
                    return CommUtil.readAssetsFile(getApplicationContext().getAssets(), "config.json");
                }

                @Override
                public int localConfigVersion() {
                    // Reports the same constant that getVersionCode returns.
                    return 16;
                }

                @Override
                public Bundle getPlatformConfig(AdPlatform platform) {

                    // Builds per-platform settings; the Facebook id comes from a string resource,
                    // and any platform not listed gets a null bundle.
                    Bundle config = new Bundle();
                    switch (platform) {
                        case admob:
                            config.putString("AdmobAppId", "YOUR_ADMOB_APP_ID");
                            break;

                        case unity_ads:
                            config.putString("unity_game_id", "YOUR_UNITY_GAME_ID");
                            break;
                        case bid_fb:
                            config.putString("FacebookAppId", getString(R.string.facebook_app_id));
                            break;
                        case iron_source_demand:
                            config.putString("IronSource_appKey", "YOUR_IRONSOURCE_APP_KEY");
                            break;
                        case tapjoy:
                            config.putString("tapjoy_sdk_key", "YOUR_TAPJOY_SDK_KEY");
                            break;
                        default:
                            config = null;
                            break;
                    }
                    return config;
                }

                @Override
                public Context getContext() {
                    return getApplicationContext();
                }

                @Override
                public boolean isRequestOnlineConfig() {
                    // Asks the ad manager to request online configuration.
                    return true;
                }
            });
            // Preloads the rewarded placement right after initialization.
            ADManager.getInstance().loadAd(REWARD);

            //权限检查
            SysAlertManager.askPermission(UnityPlayer.currentActivity);
        }
    }

    /**
     * Sends a plain-text share intent; the text is added only when non-empty and the file is
     * attached as a file URI only when it exists, otherwise the share goes without an attachment.
     */
    public void shareGameCapture(String sharetxt, String path) {

        Intent  sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        if (!TextUtils.isEmpty(sharetxt))
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharetxt);

        try {
            File file = new File(path);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        startActivity(sendIntent);

    }

    public void logException(String exception) {
        com.wgcus.statisticslib.EventLogUtil.logException(exception);
    }


    public boolean isNetEnable() {
        // Network type 0 is treated as no connection; any other value counts as online.
        return CommUtil.getNetworkType(getApplicationContext()) != 0;
    }

    /**
     * Fixed constant, independent of the installed package; getVersion reads the real values.
     */
    public int getVersionCode() {
        return 16;
    }

    public boolean isBuildRelease() {
        return true;
    }

    public void setUserTag(String type) {
        ADManager.getInstance().setUserType(type);
    }

    public String getVersionName() {
        return "1.1.0";
    }

    /**
     * Height in pixels of a smart banner on this device's current screen.
     */
    public int getBannerHeight() {
        return AdSize.SMART_BANNER.getHeightInPixels(getApplicationContext());
    }

    /**
     * Returns "Unknown" on any failure; AdvertisingIdClient throws when called on the main thread,
     * which this catch also absorbs.
     */
    public String GetAndroidGaid() {
        String adId = "Unknown";
        
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            adId = adInfo.getId();
        }
        catch (Throwable error) {
        }
        
        return adId;
    }
 
    public String GetDeviceRegion() {

        // Country code of the default locale, which can be empty.
        return Locale.getDefault().getCountry();
    }
 
    public int getPushNotificationState() {

        // Converts the enabled state to 1 or 0 for the caller.
        return NotificationUtil.isNotificationEnabled(this) ? 1 : 0;
    }
 
    public void requestPushAuthentication() {
        NotificationUtil.requestPermission(this);
    }
 
    public void removePushAuthentication() {
        NotificationUtil.cancelAllNotification();
    }
 
    public int getDeviceWidth() {
        // Pixel size from the current display metrics, so width and height swap with orientation.
        return getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
 
    public int getDeviceHeight() {
        return getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public String getVersion() {
        String version = null;
        Context context = getApplicationContext();
        PackageManager packageMgr = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public int getBuildLevel(){
        return Build.VERSION.SDK_INT;
    }
    public String getBuildVersion() {
         return Build.VERSION.RELEASE;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public void showTestTool() {
        ADManager.getInstance().startTestActivity();
    }

}
