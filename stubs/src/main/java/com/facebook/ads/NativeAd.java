// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd extends NativeAdBase {

    private final String placementId;
    private NativeAdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    // A tap on a registered view is a click, told to whichever listener is set at that time.
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("FacebookAds", "NativeAd click " + placementId);
            if (adListener != null) {
                adListener.onAdClicked(NativeAd.this);
            }
        }
    };

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The cache flag is only logged and onMediaDownloaded is never called, unlike Audience
     * Network, which fetches the ad and caches its media before reporting.
     */
    public void loadAd(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        Log.i("FacebookAds", "NativeAd.loadAd " + placementId + " " + mediaCacheFlag);
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String payload) {
        Log.i("FacebookAds", "NativeAd.loadAdFromBid " + placementId);
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(payload));
    }

    private void load(final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded(NativeAd.this);
                } else {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Headline, body, call to action and social text are built from the placement id, not taken
     * from a served ad as in Audience Network.
     */
    public String getAdHeadline() {
        return "Title " + placementId;
    }

    public String getAdBodyText() {
        return "Body " + placementId;
    }

    public String getAdCallToAction() {
        return "Action " + placementId;
    }

    public String getAdSocialContext() {
        return "Social " + placementId;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        registerViewForInteraction(view, mediaView, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        registerViewForInteraction(view, mediaView, null, clickableViews);
    }

    /**
     * The media and icon views are ignored, so nothing is drawn into them, whereas Audience
     * Network renders the ad's media and icon there.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        Log.i("FacebookAds", "NativeAd.registerViewForInteraction " + placementId);
        unregisterView();
        if (clickableViews == null) {
            return;
        }
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(clickListener);
                registeredViews.add(clickable);
            }
        }
    }

    public void unregisterView() {
        for (View registered : registeredViews) {
            registered.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void destroy() {
        Log.i("FacebookAds", "NativeAd.destroy " + placementId);
        unregisterView();
        adListener = null;
    }
}
