// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The ad view CTService hands to the listener; it keeps that listener for the interstitial show.
 */
public class CTNative extends FrameLayout {

    final String slotId;
    final CTAdEventListener listener;
    boolean loaded;

    CTNative(Context context, String slotId, CTAdEventListener listener) {
        super(context);
        this.slotId = slotId;
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
