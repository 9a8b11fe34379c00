/*
 * Adapts an Appnext interstitial to AdMob custom-event mediation. requestInterstitialAd checks its
 * inputs and the SDK, initializes Appnext, and creates an Interstitial with one inner listener
 * wired to all five Appnext callbacks. It then either reports an already-loaded ad at once or
 * starts a load. The listener logs each Appnext event to AdEventTracker and forwards it to the
 * stored AdMob listener on the UI thread through AdDispatcher. showInterstitial reads the
 * Interstitial created by a prior requestInterstitialAd, and onDestroy releases it.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.brinedor.adlib.platforms.appnext.AppnextPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

/**
 * 
 * @title  appnext插屏广告在admob滤网上加入的自定义事件适配器.
 * @describe 包含广告加载/显示等回调.
 *
 */
public class AppnextCustomEvent implements CustomEventInterstitial {

    private final static String TAG = "AppnextCustomEvent";
    /**
     * Prefix for tracker event names, so PRE + "inter_loaded" becomes
     * "admob_custom_appnext_inter_loaded".
     */
    private final static String PRE = "admob_custom_appnext_";

	//Appnext广告
	private Interstitial mInterstitialAd;
	
	//callback interface
	private CustomEventInterstitialListener mInterstitialListener;
	
	@Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameters,
            MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        Log.i(TAG, "requestInterstitialAd: " + serverParameters);
		// The listener is stored before any check so that every early return can report failure
		// through it; the inner listener's callbacks also read this field later.
		this.mInterstitialListener = listener;
		if(context == null || serverParameters == null){
            // The message names the first null argument found, checking context before
            // serverParameters.
            Log.w(TAG, "Fail to request interstitial ad, " + (context == null ? "context" : "serverParameters") +" is null");
			mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return ;
		}
		
		// The server parameter string is used verbatim as the Appnext placement id.
		String placementId = serverParameters;

        if (placementId == null) {
            Log.w(TAG, "Fail to request interstitial Ad, placementId is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        // A fresh AppnextPlatformManager is built on each request just to run this check; a failed
        // check is reported as an internal error.
        if (!new AppnextPlatformManager().isSdkValid()) {
            Log.w(TAG, "Appnext SDK not valid");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        // Exceptions from init are printed and swallowed, so the request still goes on to build
        // the Interstitial.
        try {
            Appnext.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mInterstitialAd = new Interstitial(context, placementId);
        // One listener object serves all five callback types and carries the placement id for logs
        // and tracker events.
        InterstitialListener appnextListener = new InterstitialListener(placementId);
		mInterstitialAd.setOnAdLoadedCallback(appnextListener);
		mInterstitialAd.setOnAdErrorCallback(appnextListener);
		mInterstitialAd.setOnAdOpenedCallback(appnextListener);
		mInterstitialAd.setOnAdClickedCallback(appnextListener);
		mInterstitialAd.setOnAdClosedCallback(appnextListener);

        // The body of buildAdRequest is empty, so nothing from the AdMob request reaches Appnext.
        buildAdRequest(mediationAdRequest);

        // An ad that is already loaded is reported synchronously on the caller's thread, without
        // AdDispatcher and without a new load. Otherwise loadAd runs and the outcome arrives later
        // through adLoaded or adError.
        if (mInterstitialAd.isAdLoaded()) {
            Log.i(TAG, "run: mInterstitialListener.onAdLoaded()");
            AdEventTracker.logWithValue(PRE + "inter_loaded", "id", ""+placementId);
            mInterstitialListener.onAdLoaded();
        } else {
            mInterstitialAd.loadAd();
            AdEventTracker.logWithValue(PRE + "inter_init_load", "id", ""+placementId);
        }
	}

	@Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        // When no ad is loaded, the call returns silently and AdMob receives no callback.
        if (mInterstitialAd.isAdLoaded()) {
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + mInterstitialAd.getPlacementID());
            mInterstitialAd.showAd();
        }
    }

	@Override
    public void onDestroy() {
		// The null check covers a destroy that follows a request which returned before the
		// Interstitial was created.
		if(mInterstitialAd != null) mInterstitialAd.destroy();
	}

	@Override
    public void onPause() {
		
	}

	@Override
    public void onResume() {
		
	}

    //Appnext请求无需额外参数.
    private void buildAdRequest(MediationAdRequest adMobMediationAdRequest) {
    }
	
	
	/**
	 * A non-static inner class, so it can reach the outer mInterstitialListener and
	 * convertErrorCode.
	 */
	class InterstitialListener implements OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened{

        String placementId;

        private InterstitialListener (String id) {
            this.placementId = id;
        }

		@Override
        public void adClicked() {
            Log.i(TAG, "onAdClicked: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_clicked", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A click is forwarded to AdMob as both a click and leaving the application.
                    mInterstitialListener.onAdClicked();
                    mInterstitialListener.onAdLeftApplication();
                }
            });
        }

		@Override
        public void onAdClosed() {
            Log.i(TAG, "onInterstitialDismissed: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_dismissed", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdClosed();
                }
            });
		}

		@Override
        public void adError(final String error) {
            Log.i(TAG, "onError: " + placementId + " -- " + error);
            AdEventTracker.logWithParams(PRE+"inter_fail", new AdEventTracker.EventParams("id", ""+placementId).put("error", "" + error));
            // ArgRunnable carries the error string into the UI-thread task, where it is converted
            // to an AdMob code.
            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<String>(error) {
                @Override
                protected void run(String error) {
                    mInterstitialListener.onAdFailedToLoad(convertErrorCode(error));
                }
            });
		}
		
		

		@Override
        public void adLoaded(String message) {
            Log.i(TAG, "onAdLoaded: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_loaded", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdLoaded();
                }
            });
        }

        @Override
        public void adOpened() {
            Log.i(TAG, "onInterstitialDisplayed: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_opened", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdOpened();
                }
            });
        }
	}
	
	
	// 将Appnext错误信息转换为admob错误码: 0 内部错误, 1 无效请求, 2 网络错误, 3 无填充
	private int convertErrorCode(String error) {
		// Internal error is the default: a null string or any unmatched text keeps it. For
		// example, "Timeout" becomes a network error, while an unlisted message becomes an
		// internal error.
		int errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
		
		if(error == null)
			return errorCode;
		
		// Matching uses equals, so it is exact and case-sensitive.
		if(error.equals("Internal error")){
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
		}else if(error.equals("No market installed on the device")){
			errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
		}else if(error.equals("No Ads")){
			errorCode = AdRequest.ERROR_CODE_NO_FILL;
		}else if(error.equals("Connection Error") || error.equals("Timeout")){
			errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
		}
		
		return errorCode;
	}
	
}
