/*
 * Adapts Chartboost interstitials to AdMob custom-event mediation. Chartboost is driven through
 * static calls keyed by a location string and reports to one global delegate, so this adapter has
 * no per-ad object. requestInterstitialAd requires that delegate to be a CBAdListener and
 * registers an inner ChartboostDelegate on it as a sub-listener. It then reports an already-cached
 * ad or asks Chartboost to cache one. The sub-listener ignores events for other locations, logs
 * matching ones, and forwards them to AdMob on the UI thread. It removes itself after a dismissal,
 * and onDestroy also removes it.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.a;
import com.brinedor.adlib.platforms.chartboost.CBAdListener;
import com.brinedor.adlib.platforms.chartboost.ChartboostPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

/**
 * 
 * @title Chartboost广告在Mediation自定义中加入事件.
 * @describe 包含广告加载/显示等回调
 *
 */
public class ChartboostCustomEvent implements CustomEventInterstitial {

    private final static String TAG = "ChartboostCustomEvent";
    /**
     * Prefix for tracker event names, for example "admob_custom_chartboost_inter_loaded".
     */
    private final static String PRE = "admob_custom_chartboost_";

	// Chartboost广告
	CBAdListener cbAdListener;
	// callback interface
	private CustomEventInterstitialListener mInterstitialListener;

	/**
	 * Kept so the same sub-listener instance can later be removed from cbAdListener.
	 */
	InterstitialListener listener = null;
	/**
	 * Stored as a field because showInterstitial needs the location again after the request.
	 */
	String placementId;

	@Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameters,
            MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        Log.i(TAG, "requestInterstitialAd: " + serverParameters);
		// Stored first so that every early return below can report failure through it.
		this.mInterstitialListener = listener;
		if (context == null || serverParameters == null) {
            Log.w(TAG, "Fail to request interstitial ad, " + (context == null ? "context" : "serverParameters") + " is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}
		// The server parameter string is used verbatim as the Chartboost location.
		placementId = serverParameters;

		if (placementId == null) {
            Log.w(TAG, "Fail to request interstitial Ad, placementId is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		// A fresh ChartboostPlatformManager is built on each request just to run this check.
		if (!new ChartboostPlatformManager().isSdkValid()) {
            Log.w(TAG, "Chartboost Sdk not valid");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		// Chartboost的全局delegate须为CBAdListener, 才能挂接子监听
		a delegate = Chartboost.getDelegate();
		// A null delegate or one of any other type is reported as an internal error. The cast
		// below runs only after this instanceof test has passed, so it cannot fail.
		if ((delegate == null) || !(delegate instanceof CBAdListener)) {
            Log.w(TAG, "Fail to request interstitial Ad, chartboost not init");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		cbAdListener = (CBAdListener) delegate;
        this.listener = new InterstitialListener(placementId);
		// Each request creates and registers a new sub-listener for this location.
		cbAdListener.addSubListener(this.listener);

		// If Chartboost already holds a cached interstitial for the location, onAdLoaded fires
		// synchronously on the caller's thread. Otherwise cacheInterstitial starts a fetch, and
		// the result arrives through didCacheInterstitial or didFailToLoadInterstitial.
		if (Chartboost.hasInterstitial(placementId)) {
            Log.i(TAG, "run: mInterstitialListener.onAdLoaded()");
            AdEventTracker.logWithValue(PRE + "inter_loaded", "id", "" + placementId);
            mInterstitialListener.onAdLoaded();
		} else {
			Chartboost.cacheInterstitial(placementId);
            AdEventTracker.logWithValue(PRE + "inter_init_load", "id", "" + placementId);
		}
	}

	@Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
		// When nothing is cached for the location, the call returns silently and AdMob receives no
		// callback.
		if (Chartboost.hasInterstitial(placementId)) {
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + placementId);
			Chartboost.showInterstitial(placementId);
		}
	}

	@Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Both fields are still null if the request returned before registration, and the check
        // skips removal in that case.
        if (cbAdListener != null && listener != null) {
			cbAdListener.removeSubListener(listener);
		}
	}

	@Override
    public void onPause() {
	}

	@Override
    public void onResume() {
	}

	/**
	 * Registered through CBAdListener, this delegate can receive callbacks for any location, so
	 * each method first compares the location with its own placementId.
	 */
	class InterstitialListener extends ChartboostDelegate {

		String placementId;

		private InterstitialListener(String id) {
			this.placementId = id;
		}

        @Override
        public void didClickInterstitial(String location) {
            // placementId is non-null because it comes from the checked serverParameters, so
            // equals is called on it. A null location simply fails the match.
            if (placementId.equals(location)) {
                Log.i(TAG, "onAdClicked: " + placementId);
                AdEventTracker.logWithValue(PRE + "inter_clicked", "id", "" + placementId);
                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialListener.onAdClicked();
                        // A click is forwarded both as a click and as leaving the application.
                        mInterstitialListener.onAdLeftApplication();
                    }
                });
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            if (placementId.equals(location)) {
                Log.i(TAG, "onInterstitialDismissed: " + placementId);
                AdEventTracker.logWithValue(PRE + "inter_dismissed", "id", "" + placementId);
                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialListener.onAdClosed();
                    }
                });

                // The listener unregisters itself after a dismissal. Later Chartboost events for
                // this location then no longer reach this adapter.
                if (cbAdListener != null && listener != null) {
                    cbAdListener.removeSubListener(listener);
                }
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError e) {
            if (placementId.equals(location)) {
                Log.i(TAG, "onError: " + placementId + " -- " + e);
                AdEventTracker.logWithParams(PRE + "inter_fail", new AdEventTracker.EventParams("id", "" + placementId).put("error", "" + e));
                // ArgRunnable carries the Chartboost error into the UI-thread task, where it is
                // converted to an AdMob code.
                AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<CBError.CBImpressionError>(e) {
                    @Override
                    protected void run(CBError.CBImpressionError e) {
                        mInterstitialListener.onAdFailedToLoad(convertErrorCode(e));
                    }
                });
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            if (placementId.equals(location)) {
                Log.i(TAG, "onAdLoaded: " + placementId);
                AdEventTracker.logWithValue(PRE + "inter_loaded", "id", "" + placementId);
                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialListener.onAdLoaded();
                    }
                });
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if (placementId.equals(location)) {
                Log.i(TAG, "onInterstitialDisplayed: " + placementId);
                // Chartboost's display event is logged as "inter_displayed" and reported to AdMob
                // as opened.
                AdEventTracker.logWithValue(PRE + "inter_displayed", "id", "" + placementId);
                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialListener.onAdOpened();
                    }
                });
            }
        }

	}

	// 将Chartboost错误转换为admob错误码: 0 内部错误, 1 无效请求, 2 网络错误, 3 无填充
	private int convertErrorCode(CBError.CBImpressionError e) {
		int errorCode;

		// The enum is grouped as follows: connectivity and download failures become network
		// errors; first-session restrictions, an invalid location and a missing video id become
		// invalid requests; the other listed cases become internal errors. For example,
		// INTERNET_UNAVAILABLE yields ERROR_CODE_NETWORK_ERROR.
		switch (e) {
		case INTERNAL:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case NETWORK_FAILURE:
		case END_POINT_DISABLED:
		case INTERNET_UNAVAILABLE:
		case TOO_MANY_CONNECTIONS:
		case ASSETS_DOWNLOAD_FAILURE:
			errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
			break;
		case INVALID_RESPONSE:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case WRONG_ORIENTATION:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case FIRST_SESSION_INTERSTITIALS_DISABLED:
			errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
			break;
		case NO_HOST_ACTIVITY:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case USER_CANCELLATION:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case INVALID_LOCATION:
			errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
			break;
		case VIDEO_ID_MISSING:
			errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
			break;
		case ERROR_PLAYING_VIDEO:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case ERROR_CREATING_VIEW:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case SESSION_NOT_STARTED:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case ERROR_DISPLAYING_VIEW:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case ERROR_LOADING_WEB_VIEW:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case INCOMPATIBLE_API_VERSION:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case ASSET_PREFETCH_IN_PROGRESS:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case IMPRESSION_ALREADY_VISIBLE:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		case ACTIVITY_MISSING_IN_MANIFEST:
			errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
			break;
		// Any constant not listed above becomes no fill.
		default:
			errorCode = AdRequest.ERROR_CODE_NO_FILL;
			break;
		}

		return errorCode;
	}

}
