/*
 * Acts as an AdMob mediation custom event for interstitials by loading an ordinary AdMob
 * InterstitialAd for the unit id passed as the server parameter. requestInterstitialAd stores the
 * mediation listener, then creates the ad, attaches an InterstitialListener and loads it. That
 * listener logs each SDK event, tracks it with AdEventTracker and forwards it to the stored
 * mediation listener on the UI thread. showInterstitial relies on the ad created by a successful
 * request.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

public class AdmobCustomEvent implements CustomEventInterstitial {

    private final static String TAG = "AdmobCustomEvent";
    /**
     * Prefix for every event name sent to AdEventTracker, for example inter_loaded becomes
     * admob_custom_admob_inter_loaded.
     */
    private static final String PRE = "admob_custom_admob_";


    /**
     * Replaced on each request and read by every later forwarded callback.
     */
    private CustomEventInterstitialListener mInterstitialListener;

    private InterstitialAd mInterstitialAd;

    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener listener, String serverParameter,
                                      MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        Log.i(TAG, "requestInterstitialAd: " + serverParameter);
        // The listener is stored before validation so that the failure path below can report
        // through it.
        mInterstitialListener = listener;

        // A missing context or server parameter fails at once with ERROR_CODE_INTERNAL_ERROR, and
        // no ad is created.
        if (context == null || serverParameter == null) {
            Log.w(TAG, "Fail to request interstitial ad, "
                    + (context == null ? "context" : "serverParameters")
                    + " is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        String placementId = serverParameter;

        if (placementId == null) {
            Log.w(TAG, "Fail to request interstitial Ad, placementId is null");
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(placementId);

        // The listener keeps the unit id so that every log line and tracked event names the
        // placement.
        mInterstitialAd.setAdListener(new InterstitialListener(placementId));

        mInterstitialAd.loadAd(buildAdRequest(mediationAdRequest));

        AdEventTracker.logWithValue( PRE + "inter_init_load", "id", placementId);
    }

    private AdRequest buildAdRequest(MediationAdRequest mediationAdRequest) {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (mediationAdRequest != null) {
            // The child-directed flag is the only setting copied from the mediation request; it is
            // true only when taggedForChildDirectedTreatment() returns 1.
            builder.tagForChildDirectedTreatment(mediationAdRequest.taggedForChildDirectedTreatment() == 1);
        }

        return builder.build();
    }

    @Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");

        // mInterstitialAd exists only after a request got past validation. If the ad has not
        // loaded, the call does nothing and tracks nothing.
        if (mInterstitialAd.isLoaded()) {
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + mInterstitialAd.getAdUnitId());
            mInterstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * An inner class, so that its callbacks reach mInterstitialListener. Each callback logs,
     * tracks, calls the AdListener super method and then posts the forward to the UI thread.
     */
    class InterstitialListener extends AdListener {

        String placementId;

        public InterstitialListener(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_closed", "id", placementId);

            super.onAdClosed();

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdClosed();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            Log.i(TAG, "onAdFailedToLoad: " + placementId + " -- " + errorCode);

            // The failure event carries both the placement id and the raw error code as
            // parameters.
            AdEventTracker.logWithParams(PRE + "inter_fail",
                    new AdEventTracker.EventParams("id", placementId).put("error", "" + errorCode)
            );

            super.onAdFailedToLoad(errorCode);

            // The error code is forwarded unchanged, since both sides use AdRequest error codes.
            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<Integer>(errorCode) {
                @Override
                protected void run(Integer integer) {
                    mInterstitialListener.onAdFailedToLoad(integer);
                }
            });
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(TAG, "onAdLeftApplication: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_leftapp", "id", placementId);

            super.onAdLeftApplication();

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving the app is forwarded as two mediation events, a click and then
                    // left-application, in that order.
                    mInterstitialListener.onAdClicked();
                    mInterstitialListener.onAdLeftApplication();
                }
            });
        }

        @Override
        public void onAdOpened() {
            Log.i(TAG, "onAdOpened: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_opened", "id", placementId);

            super.onAdOpened();

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdOpened();
                }
            });
        }

        @Override
        public void onAdLoaded() {
            Log.i(TAG, "onAdLoaded: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_loaded", "id", placementId);

            super.onAdLoaded();

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdLoaded();
                }
            });
        }
    }
}
