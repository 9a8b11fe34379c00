// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * There is no unit id, so the app key given to AdRegistration decides fill.
 */
public class InterstitialAd implements Ad {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        Log.i("AmazonMobileAds", "interstitial loadAd " + AdRegistration.appKey);
        final String key = AdRegistration.appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(key)) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this, new AdProperties());
            }
        });
        return true;
    }

    /**
     * Returning true is the "shown" signal; only the dismissal follows as a callback.
     */
    public boolean showAd() {
        Log.i("AmazonMobileAds", "interstitial showAd loaded=" + loaded);
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
