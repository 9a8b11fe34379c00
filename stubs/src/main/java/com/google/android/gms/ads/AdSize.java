// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    // The smart banner's height follows the screen's height in dp: 32 dp up to 400, 50 dp up to 720, 90 dp above.
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
