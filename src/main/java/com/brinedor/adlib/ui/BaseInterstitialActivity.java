/*
 * Base for full-screen native interstitials. show() stores the ad and its display listener in
 * AdConfigStore under the activity class name and passes the ad's data JSON in the intent.
 * onCreate reads both back and finishes at once if no ad was stored. Inflation is fixed here:
 * subclasses supply views through getLayoutId() and displayAdView(), which run again when the
 * configuration changes. Destroying the page reports the dismissal and releases the ad.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;

import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdLog;

public abstract class BaseInterstitialActivity extends Activity {
    protected static final String EXTRA_AD_JSON="ad_object_json";
    private NativeAdProxy ad=null;
    private NativeInterstitialAdDisplayListener displayListener=null;
    private FrameLayout container=null;
    private AdObject adObject=null;
    /**
     * When true, coming back to the page after the ad was clicked closes it; it stays off unless a
     * subclass calls setCloseAfterClick.
     */
    private boolean isCloseAfterClick=false;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示本页时是否显示状态栏
        super.onCreate(savedInstanceState);
        container=new FrameLayout(this);
        setContentView(container);
        // The key is the runtime class string, which matches the cls.toString() that show() used
        // when the intent targets that class.
        Pair<NativeAdProxy,NativeInterstitialAdDisplayListener> pair=AdConfigStore.getInstance(getApplicationContext()).getNativeAd(getClass().toString());
        if(pair!=null){
            ad=pair.first;
            displayListener=pair.second;
        }
        if(ad==null){
            AdLog.error("native ad is null when show interstitial");
            finish();
            return;
        }
        String json=getIntent().getStringExtra(EXTRA_AD_JSON);
        if(json!=null){
            // This copy, rebuilt from the intent JSON, backs getAdObject() and getExtensionJSON();
            // without the extra both return null.
            adObject=new AdObject(null,json,"");
        }
        initAdView(ad,getResources().getConfiguration().orientation);
        if(displayListener!=null){
            displayListener.onInterstitialDisplayed(ad);
        }
    }

    protected abstract void displayAdView(NativeAdProxy ad, int orientation);
    protected abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from wherever the click led, which is when the
        // close-after-click check takes effect.
        if(isCloseAfterClick&&ad!=null&&ad.isClicked()){
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles; the
        // layout is then rebuilt for the new orientation.
        initAdView(ad,newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        if(displayListener!=null){
            displayListener.onInterstitialDismissed(ad);
        }
        if(ad!=null){
            ad.unregisterView();
            ad.destroyAd();
            // Once nulled, isAdClicked() returns false.
            ad=null;
        }
        super.onDestroy();
    }

    private void initAdView(NativeAdProxy ad,int orientation){
        // Views from the previous layout are unregistered before being removed, so clicks are not
        // tracked on discarded views. The first display has none, and unregistering would report
        // the ad dismissed before it is shown.
        if(container.getChildCount()>0){
            ad.unregisterView();
        }
        try{
            // A failure while clearing is only logged, and inflation goes ahead.
            container.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The layout is inflated straight into the container, so displayAdView finds the new
        // views.
        LayoutInflater.from(this).inflate(getLayoutId(),container,true);
        displayAdView(ad,orientation);
    }

    protected AdObject getAdObject(){
        return adObject;
    }

    protected JSONObject getExtensionJSON(){
        return adObject!=null ? adObject.getExtensionJson() : null;
    }

    protected void setCloseAfterClick(boolean closeAfterClick){
        this.isCloseAfterClick=closeAfterClick;
    }

    protected boolean isAdClicked(){
        return ad!=null&&ad.isClicked();
    }

    public static boolean show(Context ctx,Class<? extends BaseInterstitialActivity> cls,NativeAdProxy ad, NativeInterstitialAdDisplayListener displayListener){
        // If any argument is null, nothing is stored or started and the call returns false.
        if(ctx!=null&&ad!=null&&cls!=null){
            AdConfigStore.getInstance(ctx.getApplicationContext()).putNativeAd(cls.toString(),ad,displayListener);
            Intent intent=new Intent(ctx,cls);
            intent.putExtra(EXTRA_AD_JSON,ad.getAdObject().getDataJson());
            ctx.startActivity(intent);
            return true;
        }
        return false;
    }
}
