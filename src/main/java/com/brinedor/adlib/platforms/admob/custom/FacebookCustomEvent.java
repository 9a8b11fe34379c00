/*
 * Adapts a Facebook Audience Network interstitial to AdMob custom-event mediation.
 * requestInterstitialAd checks its inputs and the SDK, creates a new InterstitialAd with an inner
 * listener, copies the child-directed flag into AdSettings, and always starts a load. Unlike the
 * other adapters, it has no path that reports an already-loaded ad. The listener logs each event
 * to AdEventTracker and forwards it to the stored AdMob listener on the UI thread; Facebook error
 * codes are mapped by convertErrorCode. showInterstitial and onDestroy act on the InterstitialAd
 * from the latest request.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

/**
 * 
 * @title Facebook广告在admob mediation中加入的自定义事件.
 * @describe 包含广告加载/显示等回调
 *
 */
public class FacebookCustomEvent implements CustomEventInterstitial {

    private final static String TAG = "FacebookCustomEvent";
    /**
     * Prefix for tracker event names, for example "admob_custom_facebook_inter_loaded".
     */
    private final static String PRE = "admob_custom_facebook_";

	// Facebook广告
	private InterstitialAd mInterstitialAd;

	// callback interface
	private CustomEventInterstitialListener mInterstitialListener;

	@Override
	public void requestInterstitialAd(Context context,
			CustomEventInterstitialListener listener, String serverParameters,
			MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        Log.i(TAG, "requestInterstitialAd: " + serverParameters);
		// Stored before the checks so that every early return can report failure through it; the
		// inner listener reads it later.
		this.mInterstitialListener = listener;
		if (context == null || serverParameters == null) {
            Log.w(TAG, "Fail to request interstitial ad, " + (context == null ? "context" : "serverParameters") + " is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		// The server parameter string is used verbatim as the Facebook placement id.
		String placementId = serverParameters;

		if (placementId == null) {
            Log.w(TAG, "Fail to request interstitial Ad, placementId is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		// A fresh FBPlatformManager is built on each request just to run this check.
		if (!new FBPlatformManager().isSdkValid()) {
            Log.w(TAG, "Facebook ad sdk not valid");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		mInterstitialAd = new InterstitialAd(context, placementId);
		mInterstitialAd.setAdListener(new InterstitialListener(placementId));

		// The child-directed setting is applied before loadAd so that it is already in place when
		// the load starts.
		buildAdRequest(mediationAdRequest);
		// The outcome of the load arrives through onAdLoaded or onError.
		mInterstitialAd.loadAd();

        AdEventTracker.logWithValue(PRE + "inter_init_load", "id", "" + placementId);
	}

	@Override
	public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        // If no ad is loaded, the call returns silently and AdMob receives no callback.
        if (mInterstitialAd.isAdLoaded()) {
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + mInterstitialAd.getPlacementId());
            mInterstitialAd.show();
        }
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy after a request that returned before the ad was created.
		if (mInterstitialAd != null)
			mInterstitialAd.destroy();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() { }

	// 请求标记为面向儿童(taggedForChildDirectedTreatment == 1)时, 同步设置到Facebook
	private void buildAdRequest(MediationAdRequest adMobMediationAdRequest) {
		// A null request leaves AdSettings unchanged. A flag value of 1 sets true, and any other
		// value, such as 0, sets false and clears an earlier true.
		if (adMobMediationAdRequest != null) {
			AdSettings.setIsChildDirected(adMobMediationAdRequest
					.taggedForChildDirectedTreatment() == 1);
		}
	}

	class InterstitialListener implements InterstitialAdListener {
		
		String placementId;

        private InterstitialListener(String id) {
			this.placementId = id;
		}

		@Override
		public void onAdClicked(Ad ad) {
            Log.i(TAG, "onAdClicked: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_clicked", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdClicked();
                    mInterstitialListener.onAdLeftApplication();
                }
            });
		}

		/**
		 * Impression events are received but not forwarded or tracked.
		 */
		@Override
		public void onLoggingImpression(Ad ad) {

		}

		@Override
		public void onAdLoaded(Ad ad) {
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
		public void onError(Ad ad, AdError e) {
            Log.i(TAG, "onError: " + placementId + " -- " + e.getErrorMessage());
            // The log records the error message, while the tracker event records the numeric error
            // code.
            AdEventTracker.logWithParams(PRE + "inter_fail", new AdEventTracker.EventParams("id", "" + placementId).put("error", "" + e.getErrorCode()));
            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<AdError>(e) {
                @Override
                protected void run(AdError e) {
                    mInterstitialListener.onAdFailedToLoad(convertErrorCode(e));
                }
            });
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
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
		public void onInterstitialDisplayed(Ad ad) {
            Log.i(TAG, "onInterstitialDisplayed: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_displayed", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdOpened();
                }
            });
		}

	}

	// 将Facebook错误码转换为admob错误码: 0 内部错误, 1 无效请求, 2 网络错误, 3 无填充
	private int convertErrorCode(AdError error) {
		// Internal error is the default and is kept for a null error. For example,
		// NETWORK_ERROR_CODE maps to a network error, and any code not listed falls through to no
		// fill.
		int errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;

		if (error == null)
			return errorCode;

		int facebookErrorCode = error.getErrorCode();

		if (facebookErrorCode == AdError.INTERNAL_ERROR_CODE
				|| facebookErrorCode == AdError.SERVER_ERROR_CODE) {
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
		} else if (facebookErrorCode == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
			errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
		} else if (facebookErrorCode == AdError.NETWORK_ERROR_CODE) {
			errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
		} else {
			errorCode = AdRequest.ERROR_CODE_NO_FILL;
		}

		return errorCode;
	}
}
