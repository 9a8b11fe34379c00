// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Banner view. There is no unit id, so the app key given to AdRegistration decides fill.
 */
public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        Log.i("AmazonMobileAds", "banner loadAd " + AdRegistration.appKey);
        final String key = AdRegistration.appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(key)) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "no fill"));
                    return;
                }
                listener.onAdLoaded(AdLayout.this, new AdProperties());
            }
        });
        return true;
    }

    public void destroy() {
        Log.i("AmazonMobileAds", "banner destroy");
    }
}
