// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
