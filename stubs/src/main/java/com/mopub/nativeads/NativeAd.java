// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.nativeads;

import android.util.Log;
import android.view.View;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final StaticNativeAd staticNativeAd;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;

    NativeAd(StaticNativeAd staticNativeAd, MoPubStaticNativeAdRenderer renderer) {
        this.staticNativeAd = staticNativeAd;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public BaseNativeAd getBaseNativeAd() {
        return staticNativeAd;
    }

    /**
     * A click on the prepared view is reported to the event listener set at that time.
     */
    public void prepare(View view) {
        Log.i("MoPub", "prepare " + staticNativeAd.getTitle());
        // This stub only wires clicks and never calls onImpression, unlike MoPub, whose prepare
        // also tracks impressions.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("MoPub", "click " + staticNativeAd.getTitle());
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
    }

    public void renderAdView(View view) {
        Log.i("MoPub", "renderAdView " + staticNativeAd.getTitle());
        if (renderer != null) {
            renderer.renderAdView(view, staticNativeAd);
        }
    }

    public void clear(View view) {
        Log.i("MoPub", "clear " + staticNativeAd.getTitle());
        view.setOnClickListener(null);
    }

    public void destroy() {
        Log.i("MoPub", "destroy " + staticNativeAd.getTitle());
        eventListener = null;
    }
}
