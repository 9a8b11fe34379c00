// Stand-in for Heyzap, not the real one; written from this project's calls.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    private HeyzapAds.BannerListener bannerListener;

    public BannerAdView(Activity activity) {
        super(activity);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Heyzap", "banner click");
                if (bannerListener != null) {
                    bannerListener.onAdClicked(BannerAdView.this);
                }
            }
        });
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        bannerListener = listener;
    }

    public void load(final String tag) {
        Log.i("Heyzap", "banner load " + tag);
        // Nothing is fetched: any non-empty tag is reported as loaded, unlike the real SDK, which
        // requests a banner over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(tag)) {
                    bannerListener.onAdError(BannerAdView.this,
                            new HeyzapAds.BannerError(HeyzapAds.ErrorCode.NO_FILL, "no fill"));
                    return;
                }
                bannerListener.onAdLoaded(BannerAdView.this);
            }
        });
    }

    public void destroy() {
        Log.i("Heyzap", "banner destroy");
        bannerListener = null;
    }
}
