package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * View of a native banner. A concrete one needs a public (Context) constructor, since config names
 * it by class. Subclasses add their content in displayNativeAd; destroyAd clears it.
 */
public abstract class BaseNativeBannerView extends FrameLayout {
    private NativeAdProxy nativeAd=null;

    public BaseNativeBannerView(@NonNull Context context) {
        super(context);
    }

    public abstract void displayNativeAd(NativeAdProxy adProxy);

    public void setNativeAd(NativeAdProxy ad) {
        nativeAd=ad;
        displayNativeAd(ad);
    }

    /**
     * Releases the held ad and removes its views, so the next setNativeAd starts empty.
     */
    public void destroyAd() {
        if(nativeAd!=null){
            nativeAd.unregisterView();
            nativeAd.destroyAd();
            nativeAd=null;
        }
        removeAllViews();
    }
}
