// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk.InPlay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An app tile cached per location. It has a name made from the location and no icon.
 */
public class CBInPlay {

    private static final Set<String> cached = Collections.synchronizedSet(new HashSet<String>());

    private final String location;

    private CBInPlay(String location) {
        this.location = location;
    }

    public static void cacheInPlay(final String location) {
        Log.i("Chartboost", "cacheInPlay " + location);
        final ChartboostDelegate d = (ChartboostDelegate) Chartboost.getDelegate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    if (d != null) {
                        d.didFailToLoadInPlay(location, CBImpressionError.NO_AD_FOUND);
                    }
                    return;
                }
                cached.add(location);
                if (d != null) {
                    d.didCacheInPlay(location);
                }
            }
        });
    }

    public static boolean hasInPlay(String location) {
        return cached.contains(location);
    }

    public static CBInPlay getInPlay(String location) {
        return cached.contains(location) ? new CBInPlay(location) : null;
    }

    public String getAppName() {
        return "Title " + location;
    }

    /**
     * Always null here, while Chartboost gives the app's icon bitmap.
     */
    public Bitmap getAppIcon() {
        return null;
    }

    public void click() {
        Log.i("Chartboost", "InPlay click " + location);
    }
}
