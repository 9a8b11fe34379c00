package com.brinedor.adlib.ui.views;

import android.content.Context;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * Plain holder for a native ad view the platform ad has already built and registered.
 */
public class NativeAdViewCotainer extends BaseNativeAdView {

    public NativeAdViewCotainer(Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy adProxy) {
        // Registering again here would report the ad shown twice.
    }
}
