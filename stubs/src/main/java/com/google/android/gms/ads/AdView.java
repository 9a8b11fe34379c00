// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Here any non-empty ad unit id loads and the ad size is ignored, unlike the real SDK, which
     * throws if either is unset.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("GoogleMobileAds", "banner loadAd " + adUnitId);
        final String id = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A view destroyed before this runs reports nothing.
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        Log.i("GoogleMobileAds", "banner destroy " + adUnitId);
        adListener = null;
    }
}
