// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        // A tap on the banner is its click.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("FacebookAds", "AdView click " + AdView.this.placementId);
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "AdView.loadAd " + placementId + " " + adSize);
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String payload) {
        Log.i("FacebookAds", "AdView.loadAdFromBid " + placementId + " " + adSize);
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(payload));
    }

    /**
     * A non-empty id fills at once with a blank view, since nothing is fetched or drawn, unlike
     * Audience Network, which requests a banner over the network and renders it inside this view.
     */
    private void load(final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded(AdView.this);
                } else {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        Log.i("FacebookAds", "AdView.destroy " + placementId);
        adListener = null;
    }
}
