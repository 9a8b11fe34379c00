/*
 * Shows an "app back" ad for the location passed in the launching intent, with a full-screen
 * loading page while no ad is cached yet. onCreate either shows at once or registers as an
 * AdListener, starts a load and arms a timeout message. Whichever comes first, the load callback
 * or the timeout, calls showAd(), which hands off to ADManager and finishes the page. The
 * isTimeout flag, guarded by a lock on the class, keeps a load that finishes late from showing a
 * second time. Each lifecycle step is forwarded to ADManager.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.CommUtil;

import unnamed.AdConfigStore;
import unnamed.AdLog;

public class AppBackLoadingActivity extends Activity implements AdListener {

    private String location = null; //当前进入程序事件
    protected ADManager adManager;
    private boolean isTimeout=false;
    /**
     * On the timeout message the flag is set before showing, so a load that completes afterwards
     * skips its own showAd().
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (AppBackLoadingActivity.class){
                isTimeout=true;
            }
            showAd();
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示本页时是否显示状态栏
        super.onCreate(savedInstanceState);
        adManager = ADManager.getInstance();
        adManager.onCreate(this);
        setContentView(R.layout.activity_app_back_loading);
        TextView appNameTxt = findViewById(R.id.app_label);
        appNameTxt.setText(CommUtil.getAppLabel(this));
        AdLog.info("AppBack广告准备展示");
        location = getIntent().getStringExtra("location");
        if (adManager.isReady(location)){
            showAd();
        }else{
            AdLog.info("AppBack广告无缓存");
            adManager.addAdListener(this);
            adManager.loadAd(location);
            // The wait is configured in seconds and converted to milliseconds, so 5 seconds gives
            // a 5000 ms delay before message 0 arrives.
            handler.sendEmptyMessageDelayed(0,AdConfigStore.getInstance(this).getAppBackLoadingWaitSecs()*1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause(this);
    }

    @Override
    protected void onStop() {
        adManager.onStop(this);
        super.onStop();
    }

    /**
     * Back presses are ignored, so Back cannot dismiss the page while it waits.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        adManager.onDestroy(this);
        super.onDestroy();
        // Removing the listener stops load callbacks from reaching this destroyed page.
        adManager.removeAdListener(this);
    }

    /**
     * Shows without starting another load, then closes the loading page, in both the ready path
     * and the waiting path.
     */
    private void showAd() {
        adManager.showAppBackAdWithoutLoading(location);
        finish();
    }

    @Override
    public void onAdLoaded(AdPlatform platform, AdKind kind, String location, String adId) {
        // Any app_back load counts, whatever its location; removing message 0 cancels the pending
        // timeout so showAd() runs once.
        if (kind == AdKind.app_back){
            synchronized (AppBackLoadingActivity.class){
                if (!isTimeout){
                    handler.removeMessages(0);
                    showAd();
                }
            }
        }
    }

    @Override
    public void onAdLoadFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {

    }

    @Override
    public void onAdDisplayed(AdPlatform platform, AdKind kind, String location, String adId) {

    }

    @Override
    public void onAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {

    }

    @Override
    public void onAdClicked(AdPlatform platform, AdKind kind, String location, String adId) {

    }

    @Override
    public void onAdClosed(AdPlatform platform, AdKind kind, String location, String adId) {

    }

    /**
     * Starts the loading page for a location and returns false instead of throwing when
     * startActivity fails, for example with ActivityNotFoundException if the activity is not
     * declared in the manifest.
     */
    public static boolean show(Activity host,String location){
        try {
            Intent intent=new Intent(host, AppBackLoadingActivity.class);
            intent.putExtra("location",location);
            host.startActivity(intent);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
