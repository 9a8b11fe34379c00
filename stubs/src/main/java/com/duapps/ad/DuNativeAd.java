// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * A positive placement id fills; any other fails with AdError.NO_FILL. Texts are made from the
 * placement id; there are no images. Callbacks go to the listener set last.
 */
public class DuNativeAd {

    private final int placementId;
    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("DuAdPlatform", "native load " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId <= 0) {
                    listener.onError(DuNativeAd.this, new AdError(AdError.NO_FILL, "no fill"));
                    return;
                }
                listener.onAdLoaded(DuNativeAd.this);
            }
        });
    }

    public void registerViewForInteraction(View view) {
        Log.i("DuAdPlatform", "native registerViewForInteraction " + placementId);
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        Log.i("DuAdPlatform", "native registerViewForInteraction " + placementId + " with " + clickViews);
    }

    public void unregisterView() {
        Log.i("DuAdPlatform", "native unregisterView " + placementId);
    }

    public String getTitle() {
        return "Title " + placementId;
    }

    public String getShortDesc() {
        return "Body " + placementId;
    }

    public String getCallToAction() {
        return "Action " + placementId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void destory() {
        Log.i("DuAdPlatform", "native destory " + placementId);
    }
}
