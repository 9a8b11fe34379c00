// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Only logs here; the real SDK starts up with the app id.
        Log.i("GoogleMobileAds", "initialize " + appId);
    }

    /**
     * One rewarded video ad for the whole process.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd() {
                private RewardedVideoAdListener listener;
                private String adUnitId;
                private boolean loaded;

                @Override
                public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                    this.listener = listener;
                }

                @Override
                public boolean isLoaded() {
                    return loaded;
                }

                @Override
                public void loadAd(final String adUnitId, AdRequest adRequest) {
                    Log.i("GoogleMobileAds", "rewarded loadAd " + adUnitId);
                    this.adUnitId = adUnitId;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(adUnitId)) {
                                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                                return;
                            }
                            loaded = true;
                            listener.onRewardedVideoAdLoaded();
                        }
                    });
                }

                @Override
                public void show() {
                    Log.i("GoogleMobileAds", "rewarded show " + adUnitId + " loaded=" + loaded);
                    if (!loaded) {
                        return;
                    }
                    loaded = false;
                    final String type = adUnitId;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardedVideoAdOpened();
                            listener.onRewardedVideoStarted();
                            // The reward's type is the ad unit id and its amount is always 1,
                            // whereas the real SDK takes both from the ad unit's settings; here
                            // every callback fires at once with no video played.
                            listener.onRewarded(new RewardItem() {
                                @Override
                                public String getType() {
                                    return type;
                                }

                                @Override
                                public int getAmount() {
                                    return 1;
                                }
                            });
                            listener.onRewardedVideoCompleted();
                            listener.onRewardedVideoAdClosed();
                        }
                    });
                }
            };
        }
        return rewardedVideoAd;
    }
}
