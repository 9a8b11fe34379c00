package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * Default view of a native ad. Subclasses may add content before setNativeAd, so nothing is
 * removed here.
 */
public abstract class BaseNativeAdView extends FrameLayout {

    public BaseNativeAdView(@NonNull Context context) {
        super(context);
    }

    public abstract void displayNativeAd(NativeAdProxy adProxy);

    public void setNativeAd(NativeAdProxy ad) {
        displayNativeAd(ad);
    }
}
