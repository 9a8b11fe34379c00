// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private final boolean zoned;
    private AppLovinAd loadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId, boolean zoned) {
        this.zoneId = zoneId;
        this.zoned = zoned;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        // This stub ignores the sdk argument, while AppLovin ties the ad to that instance.
        return new AppLovinIncentivizedInterstitial(null, false);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, true);
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    // A zoned interstitial with an empty zone id gets no fill.
    public void preload(final AppLovinAdLoadListener listener) {
        final boolean fill = !zoned || !TextUtils.isEmpty(zoneId);
        Log.i("AppLovin", "preload incentivized " + zoneId + (fill ? ": filled" : ": no fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub calls the listener without a null check, while AppLovin's preload
                // accepts null.
                if (!fill) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                    return;
                }
                loadedAd = new AppLovinAd() {
                    @Override
                    public String getZoneId() {
                        return zoneId;
                    }
                };
                listener.adReceived(loadedAd);
            }
        });
    }

    // Posts displayed, the full playback (the reward) and hidden.
    public void show(Activity activity, AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = loadedAd;
        loadedAd = null;
        Log.i("AppLovin", ad == null ? "show incentivized: no ad loaded" : "show incentivized " + zoneId);
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub never uses the reward listener, the click listener or the activity,
                // unlike AppLovin, which reports reward checks to the reward listener.
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
                displayListener.adHidden(ad);
            }
        });
    }
}
