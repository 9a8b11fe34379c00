/*
 * Adapts Facebook rewarded video ads to AdMob's mediation rewarded-video adapter. initialize
 * stores the context and the AdMob listener and creates a map of RewardedVideoAd objects keyed by
 * placement id, and isInitialized reports whether that map exists. loadAd reads the placement id
 * from the "parameter" server key and gets or creates the ad for it through getRewardedVideoAd. It
 * then either starts a load or reports at once that the ad is already loaded. showVideo shows the
 * first loaded ad found in the map, and each ad's FbAdListener forwards Facebook events to the
 * AdMob listener on the UI thread, logging each one. onDestroy destroys every ad and drops the
 * map.
 */
package com.brinedor.adlib.platforms.admob.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdDispatcher;
import unnamed.AdEventTracker;

public class FbRewardCustomEvent implements MediationRewardedVideoAdAdapter {
        /**
         * Event-name prefix, giving names such as "admob_custom_facebook_reward_loaded".
         */
        private static final String PRE ="admob_custom_facebook_";
        private static final String TAG = FbRewardCustomEvent.class.getSimpleName();

        /**
         * Callback that checkAll applies to each placement id and its ad.
         */
        interface CheckOp{
            void onCheck(String placementId, RewardedVideoAd rewardedVideoAd);
        }
        /**
         * Set as soon as the context is non-null, even if a later check in initialize fails; it is
         * used to create ads and for test mode.
         */
        private Context context = null;
        /**
         * Holds one ad per placement id. It is null before a successful initialize and after
         * onDestroy, and that null is what makes isInitialized return false.
         */
        private Map<String, RewardedVideoAd> rewardedVideoAdMap =null;
        /**
         * Set only by a successful initialize; every use of it below checks for null first.
         */
        private MediationRewardedVideoAdListener mMediationRewardedVideoAdListener;

        /**
         * The placement id comes from the "parameter" key of the server bundle. A null context, an
         * empty id or an invalid SDK reports onInitializationFailed, and the adapter stays
         * uninitialized.
         */
        @Override
        public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle networkExtras) {
            Log.i(TAG, "initialize: "+serverParameters);
            if (context == null) {
                Log.i(TAG, "initialize: context is null");
                mediationRewardedVideoAdListener.onInitializationFailed(this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                return;
            }
            this.context = context;
            String placementId =  serverParameters.getString("parameter");
            if(TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "initialize: placementId is invalid");
                mediationRewardedVideoAdListener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            if (!new FBPlatformManager().isSdkValid()) {
                Log.w(TAG, "Facebook ad sdk not valid");
                mediationRewardedVideoAdListener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }

            // The listener and map are assigned only after every check passes, so a failed
            // initialize leaves the adapter uninitialized.
            mMediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
            rewardedVideoAdMap = new HashMap<>();

            mediationRewardedVideoAdListener.onInitializationSucceeded(this);
        }

        private RewardedVideoAd getRewardedVideoAd(String placementId){
            // Before initialize, or after onDestroy, this returns null and loadAd stops without
            // any callback.
            if(rewardedVideoAdMap ==null){
                return null;
            }
            RewardedVideoAd rewardedVideoAd = rewardedVideoAdMap.get(placementId);
            // The first request for an id creates the ad and attaches a listener bound to that id.
            // Later requests reuse them, so repeated loads for id "123" share one ad and one
            // listener.
            if(rewardedVideoAd==null){
                rewardedVideoAd = new RewardedVideoAd(context, placementId);
                rewardedVideoAd.setAdListener(new FbAdListener(placementId));
                rewardedVideoAdMap.put(placementId,rewardedVideoAd);
                AdEventTracker.logWithValue(PRE+"reward_init", "id", placementId);
            }
            return rewardedVideoAd;
        }

        /**
         * Visits entries in HashMap iteration order, which has no defined sequence.
         */
        private void checkAll(CheckOp op){
            if(rewardedVideoAdMap==null ||op ==null)
                return;
            for(String placementId: rewardedVideoAdMap.keySet()){
                RewardedVideoAd rewardedVideoAd = rewardedVideoAdMap.get(placementId);
                op.onCheck(placementId, rewardedVideoAd);
            }
        }


        @Override
        public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle networkExtras) {
            String placementId = serverParameters.getString("parameter");
            // Reported as INVALID_REQUEST, but only if initialize succeeded and set the listener.
            if(TextUtils.isEmpty(placementId)){
                Log.i(TAG, "loadAd: placementId is invalid");
                if(mMediationRewardedVideoAdListener!=null) {
                    mMediationRewardedVideoAdListener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
                return;
            }

            Log.i(TAG, "loadAd: "+placementId);
            RewardedVideoAd rewardedVideoAd= getRewardedVideoAd(placementId);
            if(rewardedVideoAd==null){
                return;
            }
            // If the ad is not loaded, a new load starts and its result arrives later through
            // FbAdListener. If it is already loaded, success is reported right away without
            // reloading.
            if (!rewardedVideoAd.isAdLoaded()) {
                FBPlatformManager.makeTestMode(context);
                rewardedVideoAd.loadAd();

                AdEventTracker.logWithValue(PRE+"reward_start_load", "id",placementId);
            } else {
                Log.i(TAG, "already loaded "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_loaded", "id", placementId);
                if(mMediationRewardedVideoAdListener!=null) {
                    mMediationRewardedVideoAdListener.onAdLoaded(this);
                }
            }
        }

        @Override
        public void showVideo() {
            Log.i(TAG, "showVideo: ");
            // If several ads are loaded, the one shown depends on map iteration order; if none is
            // loaded, nothing is shown and AdMob gets no callback.
            checkAll(new CheckOp() {
                // This flag lives in this one CheckOp instance, so once an ad is shown, the
                // remaining entries in the same pass are skipped.
                boolean isShow=false;
                @Override
                public void onCheck(String placementId, RewardedVideoAd rewardedVideoAd) {
                    if(isShow){
                        return ;
                    }
                    if (rewardedVideoAd.isAdLoaded()) {
                        isShow=true;
                        Log.i(TAG, "showVideo: "+placementId);
                        AdEventTracker.logWithValue(PRE+"reward_start_show", "id", placementId);
                        rewardedVideoAd.show();
                    }
                }
            });

        }

        @Override
        public boolean isInitialized() {
            return rewardedVideoAdMap!=null;
        }

        @Override
        public void onDestroy() {
            Log.i(TAG, "onDestroy: ");
            // Each ad is destroyed before the map is cleared and set to null. After that
            // isInitialized is false and loads get no ad until initialize runs again.
            checkAll(new CheckOp() {
                @Override
                public void onCheck(String placementId, RewardedVideoAd rewardedVideoAd) {
                    rewardedVideoAd.destroy();
                }
            });
            if(rewardedVideoAdMap !=null) {
                rewardedVideoAdMap.clear();
                rewardedVideoAdMap = null;
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }




        /**
         * Uses the same mapping as the interstitial adapter: server or internal errors become
         * INTERNAL_ERROR, network errors become NETWORK_ERROR, too-frequent loads become
         * INVALID_REQUEST, and all other codes become NO_FILL.
         */
        private int convertErrorCode(AdError adError) {
            if(adError==null)
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
            int errorCode = adError.getErrorCode();
            if (errorCode == AdError.SERVER_ERROR_CODE|| errorCode==AdError.INTERNAL_ERROR_CODE ) {
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
            }
            if (errorCode == AdError.NETWORK_ERROR_CODE) {
                return AdRequest.ERROR_CODE_NETWORK_ERROR;
            }
            if(errorCode== AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE){
                return AdRequest.ERROR_CODE_INVALID_REQUEST;
            }
            return AdRequest.ERROR_CODE_NO_FILL;
        }

        /**
         * Fixed-value RewardItem built when a video completes.
         */
        class FbRewardItem implements RewardItem {
            private final String mType;
            private final int mAmount;

            public FbRewardItem(String type, int amount) {
                mType = type;
                mAmount = amount;
            }

            @Override
            public int getAmount() {
                return mAmount;
            }

            @Override
            public String getType() {
                return mType;
            }
        }


         /**
          * One instance per placement id, created in getRewardedVideoAd. Its id appears in every
          * log and tracked event, and in the reward type.
          */
         class FbAdListener implements RewardedVideoAdListener {
            private   String placementId;
             public FbAdListener(String placementId) {
                 this.placementId = placementId;
             }

            @Override
            public void onError(Ad ad, final AdError adError) {
                // Any Facebook error is forwarded to AdMob as a load failure, whenever it occurs.
                Log.i(TAG, "onError: "+placementId+"--"+adError.getErrorMessage());
                AdEventTracker.logWithParams(PRE+"reward_fail",
                        new AdEventTracker.EventParams("id", placementId)
                                .put("error", ""+adError.getErrorCode()));

                AdDispatcher.runOnUiThread(new AdDispatcher.ArgRunnable<AdError>(adError) {
                    @Override
                    protected void run(AdError e) {
                        if(mMediationRewardedVideoAdListener!=null) {
                            mMediationRewardedVideoAdListener.onAdFailedToLoad(FbRewardCustomEvent.this, convertErrorCode(e));
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "onAdLoaded: "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_loaded", "id", placementId);

                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        if(mMediationRewardedVideoAdListener!=null) {
                            mMediationRewardedVideoAdListener.onAdLoaded(FbRewardCustomEvent.this);
                        }
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "onAdClicked: "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_clicked", "id", placementId);

                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mMediationRewardedVideoAdListener!=null) {
                            mMediationRewardedVideoAdListener.onAdClicked(FbRewardCustomEvent.this);
                        }
                    }
                });

            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i(TAG, "onRewardedVideoCompleted: "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_complete", "id", placementId);

                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mMediationRewardedVideoAdListener!=null) {
                            // The reward type is "facebook_reward_" plus the id, and the amount is
                            // always 1; for id "123" the type is "facebook_reward_123".
                            mMediationRewardedVideoAdListener.onRewarded(FbRewardCustomEvent.this,
                                    new FbRewardItem("facebook_reward_" + placementId, 1));
                        }
                    }
                });

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "onLoggingImpression: "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_impression", "id", placementId);

                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mMediationRewardedVideoAdListener!=null) {
                            // A single Facebook impression is reported to AdMob as onAdOpened and
                            // then onVideoStarted, in that order.
                            mMediationRewardedVideoAdListener.onAdOpened(FbRewardCustomEvent.this);
                            mMediationRewardedVideoAdListener.onVideoStarted(FbRewardCustomEvent.this);
                        }
                    }
                });

            }

            @Override

            public void onRewardedVideoClosed() {
                // Closing is forwarded as onAdClosed whether or not the completion callback came
                // first.
                Log.i(TAG, "onRewardedVideoClosed: "+placementId);
                AdEventTracker.logWithValue(PRE+"reward_closed", "id",placementId);
                AdDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mMediationRewardedVideoAdListener!=null) {
                            mMediationRewardedVideoAdListener.onAdClosed(FbRewardCustomEvent.this);
                        }
                    }
                });
            }
        }
    }
