/*
 * Acts as an AdMob mediation custom event for interstitials by loading and showing an AppLovin
 * interstitial dialog. requestInterstitialAd initialises the AppLovin SDK, creates the dialog and
 * attaches one AdListener for load, click and display callbacks. It also schedules a check 4000 ms
 * later that can report the ad as loaded. The loadReported flag is shared by adReceived and that
 * check. Every AppLovin callback is tracked with AdEventTracker and forwarded to the mediation
 * listener on the UI thread, and load errors are converted to AdRequest codes first.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.brinedor.adlib.ADManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

public class ApplovinCustomEvent implements CustomEventInterstitial {

    private final static String TAG = "ApplovinCustomEvent";
    /**
     * Prefix for every tracked event name, for example inter_hidden becomes
     * admob_custom_applovin_inter_hidden.
     */
    private static final String PRE = "admob_custom_applovin_";


    private CustomEventInterstitialListener mInterstitialListener;

    /**
     * Created on each request; showInterstitial and the delayed check both read it.
     */
    AppLovinInterstitialAdDialog adDialog;
    private String mPlacementId;
    /**
     * Set by adReceived and by the delayed check once it reports. The delayed check reports only
     * while this is still false, and nothing here sets it back.
     */
    private boolean loadReported = false;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String placementId, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {

        Log.i(TAG, "requestInterstitialAd: " + placementId);
        mInterstitialListener = listener;

        // With no context, the request fails at once with ERROR_CODE_INTERNAL_ERROR.
        if(context == null){
            Log.w(TAG , "Fail to request interstitial ad, context is null" );
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        mPlacementId  = placementId;

        // The literal string "null" in any letter case counts as a missing id, so "NULL" becomes
        // null. In this class the id only labels logs and tracked events; the dialog is created
        // without it.
        if(mPlacementId == null || mPlacementId.equalsIgnoreCase("null"))
            mPlacementId = null;

        // Any Throwable during SDK setup, including missing AppLovin classes, is caught and
        // reported as ERROR_CODE_INTERNAL_ERROR.
        try {
            AppLovinSdk.initializeSdk(context);

            AdListener adListener = new AdListener(mPlacementId);

            if ("8.1.4".equals("6.4.2")) {
                adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context),
                        ADManager.getInstance().getCurActivity());
            } else {
                adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            }

            // One listener object fills all three roles, so every callback shares the same
            // placement id.
            adDialog.setAdLoadListener(adListener);
            adDialog.setAdClickListener(adListener);
            adDialog.setAdDisplayListener(adListener);

            // After 4000 ms the dialog is checked again and loaded is reported if it is ready and
            // adReceived has not reported it already.
            AdDispatcher.postDelayedToUi(new AdDispatcher.ArgRunnable<String>(mPlacementId) {
                @Override
                protected void run(String id) {
                    if (!loadReported && adDialog.isAdReadyToDisplay()) {
                        loadReported = true;
                        Log.i(TAG, "run: mInterstitialListener.onAdLoaded()");
                        AdEventTracker.logWithValue(PRE + "inter_loaded", "id", "" + id);
                        mInterstitialListener.onAdLoaded();
                    }
                }
            }, 4000L);

            AdEventTracker.logWithValue(PRE + "inter_init_load", "id", "" + mPlacementId);

        }catch (Throwable e){

            Log.i(TAG, "requestInterstitialAd: exp=" + e.getMessage() + "---" + context);

            e.printStackTrace();

            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // The dialog is shown only if it exists and reports an ad ready; otherwise nothing is
        // shown or tracked.
        if(adDialog != null && adDialog.isAdReadyToDisplay()){
            AdEventTracker.logWithValue(PRE + "inter_start_show", "id", "" + mPlacementId);
            adDialog.show();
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
     * An inner class, so that its callbacks reach mInterstitialListener, loadReported and
     * convertErrorCode.
     */
    class AdListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {

        String placementId;

        public AdListener(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.i(TAG, "adClicked: " + placementId);
            AdEventTracker.logWithValue(PRE + "inter_clicked", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A click is forwarded as two mediation events, a click and then
                    // left-application, in that order.
                    mInterstitialListener.onAdClicked();
                    mInterstitialListener.onAdLeftApplication();
                }
            });
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Log.i(TAG, "adDisplayed: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_displayed", "id", "" + placementId);

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // AppLovin's displayed maps to the mediation opened event, and hidden, below,
                    // maps to closed.
                    mInterstitialListener.onAdOpened();
                }
            });
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Log.i(TAG, "adHidden: " + placementId);

            AdEventTracker.logWithValue(PRE + "inter_hidden", "id", "" + placementId);

            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdClosed();
                }
            });
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.i(TAG, "adReceived: " + placementId);
            // The flag is set before the forward is posted, so a delayed check that runs
            // afterwards skips its own report.
            loadReported = true;
            AdEventTracker.logWithValue(PRE + "inter_loaded", "id", "" + placementId);
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialListener.onAdLoaded();
                }
            });
        }

        @Override
        public void failedToReceiveAd(final int errorCode) {

            Log.i(TAG, "failedToReceiveAd: " + placementId + " -- " + errorCode);

            AdEventTracker.logWithParams(PRE + "inter_fail",
                    new AdEventTracker.EventParams("id", "" + placementId).put("error", "" + errorCode)
            );

            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<Integer>(errorCode) {
                @Override
                protected void run(Integer integer) {
                    // The AppLovin code is converted to an AdRequest code on the UI thread just
                    // before it is forwarded.
                    mInterstitialListener.onAdFailedToLoad(convertErrorCode(integer));
                }
            });
        }
    }

    /**
     * Starts from ERROR_CODE_INTERNAL_ERROR, so any code not listed falls back to it. Listed codes
     * map in their groups, for example -500 gives ERROR_CODE_NETWORK_ERROR and
     * AppLovinErrorCodes.NO_FILL gives ERROR_CODE_NO_FILL.
     */
    private int convertErrorCode(int errCode) {
        int admobCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;

        switch (errCode) {
            case -400:
            case -1:
                admobCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
                break;
            case -103:
            case -500:
                admobCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
                break;
            case -800:
                admobCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
                break;
            case AppLovinErrorCodes.NO_FILL:
                admobCode = AdRequest.ERROR_CODE_NO_FILL;
                break;
        }

        return admobCode;
    }
}
