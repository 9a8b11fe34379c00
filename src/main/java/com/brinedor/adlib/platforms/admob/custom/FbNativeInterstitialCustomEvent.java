/*
 * Turns a Facebook native ad into an AdMob custom-event interstitial. requestInterstitialAd checks
 * its inputs and the Facebook SDK, then creates a NativeAd with a NativeAdListener and starts the
 * load. When the load finishes, the listener wraps the ad in a FacebookNativeAd off the main
 * thread and stores it in nativeAdInfo. Only after that does it report onAdLoaded to AdMob on the
 * UI thread. showInterstitial passes that wrapper and the same listener to
 * InterstitialAdActivity.show, and the listener forwards the display and dismiss events as
 * onAdOpened and onAdClosed. Facebook errors reach AdMob through convertErrorCode.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;
import com.brinedor.adlib.platforms.facebook.FbInterstitialAdActivity;
import com.brinedor.adlib.ui.InterstitialAdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;
import unnamed.FacebookNativeAd;

/**
 * Facebook Native Interstitial custom Ad.
 */
public class FbNativeInterstitialCustomEvent implements CustomEventInterstitial {
    private static final String TAG = "FbNaInterCustomEvent";

    /**
     * Prefix for every event name this class sends to AdEventTracker, giving names such as
     * "admob_custom_fb_native_inter_loaded".
     */
    private static final String PRE = "admob_custom_fb_native_";

    /**
     * Set for each request and set to null by onDestroy; the load callback checks it before
     * wrapping the ad.
     */
    private com.facebook.ads.NativeAd nativeAd;
    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Non-null only from a completed load until the interstitial is dismissed, and
     * showInterstitial uses it as its readiness test.
     */
    private NativeAdProxy nativeAdInfo = null;
    private NativeAdListener adListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String placementId, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Log.i(TAG, "requestInterstitialAd: " + placementId);
        // Stored before validation so that each early failure below can report through it.
        mInterstitialListener = customEventInterstitialListener;
        // When placementId is the null value, the log calls it "serverParameters".
        if (context == null || placementId == null) {
            Log.w(TAG,
                    "Fail to request interstitial ad, " + ((context == null) ? "context" : "serverParameters") + " is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        if(placementId == null){
            Log.w(TAG, "Fail to request interstitial Ad, placementId is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        if (!new FBPlatformManager().isSdkValid()) {
            Log.w(TAG, "Facebook ad sdk not valid");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        // Kept in a field because showInterstitial hands this same instance to the activity as its
        // display listener.
        adListener = new NativeAdListener(placementId);
        nativeAd = new com.facebook.ads.NativeAd(context, placementId);
        nativeAd.setAdListener(adListener);
        // Runs before loadAd so the child-directed setting is already in place when the request
        // goes out.
        buildAdRequest(mediationAdRequest);
        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
        nativeAd.loadAd(com.facebook.ads.NativeAdBase.MediaCacheFlag.ALL);

        AdEventTracker.logWithValue(PRE + "inter_init_load", "id", "" + placementId);

    }

    @Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        // Before a completed load, or after a dismissal, the call does nothing and AdMob gets no
        // callback.
        if (nativeAdInfo != null) {
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + nativeAd.getPlacementId());
            InterstitialAdActivity.show(ADManager.getInstance().getCurActivity(), FbInterstitialAdActivity.class, nativeAdInfo, adListener);
        }
    }

    @Override
    public void onDestroy() {
        // Setting the field to null also makes a load callback that arrives later skip building
        // nativeAdInfo.
        if( nativeAd !=null){
            nativeAd.destroy();
            nativeAd = null;
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void buildAdRequest(MediationAdRequest mediationAdRequest) {
        if (mediationAdRequest != null) {
            // Only a value of 1 marks the request as child-directed; 0, unspecified or any other
            // value sets it to false.
            AdSettings.setIsChildDirected(mediationAdRequest.taggedForChildDirectedTreatment() == 1);
        }
    }

    /**
     * Maps Facebook error codes to AdMob codes: server or internal errors become INTERNAL_ERROR,
     * network errors become NETWORK_ERROR, and too-frequent loads become INVALID_REQUEST. Every
     * other code, such as no fill, becomes NO_FILL, and a null error becomes INTERNAL_ERROR.
     */
    private int convertErrorCode(AdError adError) {
        if (adError == null)
            return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        int errorCode = adError.getErrorCode();
        if (errorCode == AdError.SERVER_ERROR_CODE || errorCode == AdError.INTERNAL_ERROR_CODE) {
            return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        }
        if (errorCode == AdError.NETWORK_ERROR_CODE) {
            return AdRequest.ERROR_CODE_NETWORK_ERROR;
        }
        if (errorCode == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return AdRequest.ERROR_CODE_NO_FILL;
    }

    /**
     * Serves as both the Facebook load listener and the display listener for the interstitial
     * activity, and tags each log and event with its placementId.
     */
    class NativeAdListener implements com.facebook.ads.NativeAdListener, NativeInterstitialAdDisplayListener {

        String placementId;

        private NativeAdListener(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The wrapper is built on a background thread, and the AdMob callback is then posted
            // back to the UI thread from inside that task.
            AdDispatcher.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    // The wrapper is built only if the ad hasn't been destroyed, but the
                    // onAdLoaded post below runs either way.
                    if (nativeAd != null) {
                        nativeAdInfo = new FacebookNativeAd(nativeAd, new AdObject(null, "", null));
                        nativeAdInfo.setNativeAdListener(new com.brinedor.adlib.nativead.NativeAdListener() {
                            @Override
                            public void onAdDisplay(NativeAdProxy nativeAdProxy) {

                            }

                            @Override
                            public void onAdClicked(NativeAdProxy nativeAdProxy) {
                                Log.i(TAG, "onAdClicked: " + placementId);
                                AdEventTracker.logWithValue(PRE+"inter_clicked", "id", "" + placementId);
                                // A click is forwarded as onAdClicked followed by
                                // onAdLeftApplication, in that order, on the UI thread.
                                AdDispatcher.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInterstitialListener.onAdClicked();
                                        mInterstitialListener.onAdLeftApplication();
                                    }
                                });

                            }

                            @Override
                            public void onAdDismissed(NativeAdProxy nativeAdProxy) {

                            }

                            @Override
                            public void onAdDestroyed(NativeAdProxy nativeAdProxy) {

                            }
                        });
                    }
                    // Told only once nativeAdInfo is built, so a show right after it finds the ad.
                    AdDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialListener.onAdLoaded();
                        }
                    });
                }
            });
            // These run at once on the calling thread, without waiting for the background task
            // above.
            Log.i(TAG, "onAdLoaded: " + placementId);
            AdEventTracker.logWithValue(PRE+"inter_loaded", "id", "" + placementId);
        }

        @Override
        public void onError(Ad ad, final AdError adError) {
            // Uses adError without a null check, while convertErrorCode does handle a null error.
            Log.i(TAG, "onError: " + placementId + " -- " + adError.getErrorMessage());
            AdEventTracker.logWithParams(PRE+"inter_fail",
                    new AdEventTracker.EventParams("id", "" + placementId)
                            .put("error", "" + adError.getErrorCode()));
            // ArgRunnable carries the error into the UI-thread task, where it is converted to an
            // AdMob code.
            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<AdError>(adError) {
                @Override
                protected void run(AdError e) {
                    mInterstitialListener.onAdFailedToLoad(convertErrorCode(e));
                }
            });
        }

        @Override
        public void onInterstitialDisplayed(NativeAdProxy nativeAdProxy) {
            Log.i(TAG, "onInterstitialDisplayed: " + placementId);
            AdEventTracker.logWithValue(PRE+"inter_displayed", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdOpened();
                }
            });
        }

        @Override
        public void onInterstitialDismissed(NativeAdProxy nativeAdProxy) {

            Log.i(TAG, "onInterstitialDismissed: " + placementId);
            AdEventTracker.logWithValue(PRE+"inter_dismissed", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdClosed();
                }
            });
            // Cleared after onAdClosed is posted, so a later showInterstitial does nothing until a
            // new load rebuilds the wrapper.
            nativeAdInfo = null;
        }
    }
}
