// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

// A click on the view is reported to the click listener; shown comes from the project's layout check.
public class AppLovinAdView extends FrameLayout {

    private final String zoneId;
    private final boolean zoned;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAd loadedAd;

    /**
     * This stub ignores the size, unlike AppLovin, which lays the banner out to it.
     */
    public AppLovinAdView(AppLovinAdSize size, Activity activity) {
        this(null, false, activity);
    }

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Activity activity) {
        this(zoneId, true, activity);
    }

    private AppLovinAdView(String zoneId, boolean zoned, Activity activity) {
        super(activity);
        this.zoneId = zoneId;
        this.zoned = zoned;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("AppLovin", "banner clicked " + AppLovinAdView.this.zoneId);
                if (loadedAd != null && clickListener != null) {
                    clickListener.adClicked(loadedAd);
                }
            }
        });
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    // Banners report no display events here.
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    // A zoned banner with an empty zone id gets no fill.
    public void loadNextAd() {
        // Here fill depends only on the zone id, while AppLovin asks its ad server.
        final boolean fill = !zoned || !TextUtils.isEmpty(zoneId);
        Log.i("AppLovin", "banner loadNextAd " + zoneId + (fill ? ": filled" : ": no fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (!fill) {
                    loadListener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                    return;
                }
                loadedAd = new AppLovinAd() {
                    @Override
                    public String getZoneId() {
                        return zoneId;
                    }
                };
                loadListener.adReceived(loadedAd);
            }
        });
    }

    public void destroy() {
        // This stub only drops the listeners, while AppLovin also releases the view.
        Log.i("AppLovin", "banner destroy " + zoneId);
        loadListener = null;
        clickListener = null;
    }
}
