// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "RewardedVideoAd.loadAd " + placementId);
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String payload) {
        Log.i("FacebookAds", "RewardedVideoAd.loadAdFromBid " + placementId);
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(payload));
    }

    /**
     * Fill depends only on the ids and no request is made, whereas Audience Network fetches the
     * video and can also fail with network or server errors.
     */
    private void load(final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                loaded = fill;
                if (fill) {
                    adListener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    adListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    // Impression, the reward (completed), then closed; each posted on its own.
    public boolean show() {
        Log.i("FacebookAds", "RewardedVideoAd.show " + placementId + (loaded ? "" : " (not loaded)"));
        if (!loaded) {
            return false;
        }
        // No video plays, so the reward and close come at once, unlike Audience Network, which
        // waits for the video to finish and the user to close it.
        loaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(RewardedVideoAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRewardedVideoCompleted();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        Log.i("FacebookAds", "RewardedVideoAd.destroy " + placementId);
        adListener = null;
        loaded = false;
    }
}
