// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private final boolean rewarded;
    private boolean expired = false;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    public boolean isExpired() {
        return expired;
    }

    // Posts opened, the reward (rewarded requests only, to the listener set last; the video always plays to its end) and closed.
    public boolean show() {
        Log.i(AdColony.TAG, "show " + zoneId + (expired ? ": expired" : ""));
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewarded && rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(zoneId, true));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        Log.i(AdColony.TAG, "destroy " + zoneId);
        expired = true;
    }
}
