// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AltamobNatived {

    // Code and text of the no-fill error.
    private static final int NO_FILL = 3;

    private final String placementId;
    private final int count;
    private AltamobAdListener listener;

    public AltamobNatived(Activity activity, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    // Posts count ads, or the no-fill error for an empty placement id.
    public void loadAd(AltamobAdListener adListener) {
        this.listener = adListener;
        final boolean fill = !TextUtils.isEmpty(placementId);
        Log.i("Altamob", "loadAd " + placementId + (fill ? ": filled" : ": no fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!fill) {
                    listener.onError(new AltamobError(NO_FILL, "no fill"), "no fill");
                    return;
                }
                List<AD> ads = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    ads.add(new AD(placementId));
                }
                listener.onLoaded(ads, placementId);
            }
        });
    }

    public void destroy() {
        Log.i("Altamob", "destroy " + placementId);
        listener = null;
    }

    public void registerViewForInteraction(AD ad, View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        registerViewForInteraction(ad, views);
    }

    // Reports the ad showed, and each click on a registered view as a click on that same ad.
    public void registerViewForInteraction(final AD ad, List<View> views) {
        Log.i("Altamob", "registerViewForInteraction " + placementId + " views " + views.size());
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("Altamob", "clicked " + placementId);
                    if (listener != null) {
                        listener.onClick(ad, placementId);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onShowed(ad, placementId);
        }
    }
}
