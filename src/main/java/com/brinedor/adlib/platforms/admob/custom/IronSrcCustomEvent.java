/*
 * Bridges an AdMob custom-event interstitial to the IronSource SDK. requestInterstitialAd stores
 * the AdMob listener and checks the context and that the SDK is present. It then registers a fresh
 * inner InterstitialAdListener on the shared IronSource listener from IronSrcPlatformManager, and
 * either reports an ad that is already ready or starts a load. IronSource events reach the inner
 * listener, which logs a tracking event and forwards it to the stored AdMob listener on the UI
 * thread. onDestroy removes that registration.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

/**
 * 自定义 admob event 实现
 *
 */
public class IronSrcCustomEvent implements CustomEventInterstitial {

    private static final String TAG = "IronSrcCustomEvent";
    /**
     * Prefix of every tracking event name, so a load is logged as
     * "admob_custom_ironsrc_inter_loaded".
     */
    private static final String PRE = "admob_custom_ironsrc_";

    /**
     * Set at the start of each request and read later inside UI-thread runnables, which is why
     * each runnable checks it for null first.
     */
    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * The single registration this adapter holds on the shared IronSource listener; it is replaced
     * on each request and removed in onDestroy.
     */
    private InterstitialAdListener adListener = null;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String parameter, MediationAdRequest adRequest, Bundle customEventExtras) {
        Log.i(TAG, "requestInterstitialAd: " + parameter);
        this.mInterstitialListener = listener;
        // Failures are reported through the AdMob listener rather than thrown, and the early
        // return leaves all IronSource state untouched.
        if (context == null) {
            Log.w(TAG, "Fail to request interstitial ad, context is null");
            this.mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        // A new manager instance is created just for this check on every request.
        if (!new IronSrcPlatformManager().isSdkValid()){
            Log.w(TAG,"IronSource SDK not valid");
            this.mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        // The listener of an earlier request on this adapter leaves before the new one is made, so
        // each adapter keeps one registration until onDestroy removes it.
        IronSrcPlatformManager.getIronSrcAdListener().removeInterstitialListener(adListener);
        adListener = new InterstitialAdListener();
        IronSrcPlatformManager.getIronSrcAdListener().addInterstitialListener(adListener);
        // The SDK's listener is set to the shared object that adListener was just added to, not to
        // adListener itself.
        IronSource.setInterstitialListener(IronSrcPlatformManager.getIronSrcAdListener());

        // With an interstitial already cached, onAdLoaded is reported at once and no load starts;
        // otherwise onAdLoaded comes later through onInterstitialAdReady.
        if (IronSource.isInterstitialReady()){
            Log.i(TAG, "run: mInterstitialListener.onAdLoaded()");
            AdEventTracker.log(PRE + "inter_loaded");
            mInterstitialListener.onAdLoaded();
        }else {
            try {
                IronSource.loadInterstitial();
                AdEventTracker.log(PRE + "inter_init_load");
            }catch (Exception e){
                e.printStackTrace();
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        // When no ad is ready nothing is shown and AdMob receives no callback.
        if (IronSource.isInterstitialReady()){
            AdEventTracker.log(PRE + "inter_start_show");
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Any exception from removal is printed and swallowed so teardown carries on.
        try {
            IronSrcPlatformManager.getIronSrcAdListener().removeInterstitialListener(adListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 将 IronSource 错误码转换为 admob 错误码
     */
    private int convertErrorCode(IronSourceError ironSourceError) {
        int result;
        // Codes 505, 506 and 508 become internal error, 510 invalid request, 520 network error;
        // any other code, for example 509, is reported as no fill.
        switch (ironSourceError.getErrorCode()) {
            case 505:
            case 506:
            case 508:
                result = AdRequest.ERROR_CODE_INTERNAL_ERROR;
                break;
            case 510:
                result = AdRequest.ERROR_CODE_INVALID_REQUEST;
                break;
            case 520:
                result = AdRequest.ERROR_CODE_NETWORK_ERROR;
                break;
            default:
                result = AdRequest.ERROR_CODE_NO_FILL;
                break;
        }

        return result;
    }

    /**
     * Non-static inner class so its callbacks read the outer mInterstitialListener; the private
     * constructor limits creation to requestInterstitialAd.
     */
    class InterstitialAdListener implements InterstitialListener {

        private InterstitialAdListener() {}

        @Override
        public void onInterstitialAdReady() {
            /*当插页广告广告加载完成，准备展示时回调，表示广告已经load成功。*/
            Log.i(TAG, "onInterstitialAdReady: ");
            AdEventTracker.log(PRE + "inter_loaded");
            // The AdMob callback is reposted to the UI thread through AdDispatcher rather than
            // called on the SDK's callback thread.
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
            /*当插页广告load失败时回调，并返回错误描述。*/
            Log.i(TAG, "onInterstitialAdLoadFailed: " + ironSourceError.getErrorMessage());
            AdEventTracker.logWithValue(PRE + "inter_fail", "error", "" + ironSourceError.getErrorCode());
            // ArgRunnable carries the IronSource error into run, so the code conversion happens on
            // the UI thread.
            AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<IronSourceError>(ironSourceError) {
                @Override
                protected void run(IronSourceError arg) {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdFailedToLoad(convertErrorCode(arg));
                    }
                }
            });
        }

        @Override
        public void onInterstitialAdOpened() {
            /*当插页广告广告被打开时回调*/
            Log.i(TAG, "onInterstitialAdOpened: ");
            AdEventTracker.log(PRE + "inter_opened");
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdOpened();
                    }
                }
            });
        }

        @Override
        public void onInterstitialAdClosed() {
            /*当插页广告广告被关闭时回调*/
            Log.i(TAG, "onInterstitialAdClosed: ");
            AdEventTracker.log(PRE + "inter_closed");
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdClosed();
                    }
                }
            });
        }

        /**
         * Show success and show failure are only logged; neither is forwarded to AdMob.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            /*当广告开始展示的时候会回调*/
            Log.i(TAG, "onInterstitialAdShowSucceeded: ");
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            /*当广告展示失败的时候回调，并返回错误描述。*/
            Log.i(TAG, "onInterstitialAdShowFailed: ");
        }

        @Override
        public void onInterstitialAdClicked() {
            /*当插页广告广告被点击时回调*/
            Log.i(TAG, "onInterstitialAdClicked: ");
            AdEventTracker.log(PRE + "inter_clicked");
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialListener != null) {
                        // A click is reported to AdMob both as a click and as leaving the
                        // application.
                        mInterstitialListener.onAdClicked();
                        mInterstitialListener.onAdLeftApplication();
                    }
                }
            });
        }
    }
}
