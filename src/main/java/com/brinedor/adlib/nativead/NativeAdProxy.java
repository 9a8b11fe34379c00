/*
 * Gives each ad platform's native ad one interface for its state, text, images and view binding.
 * AdClickArea.registerClickView uses getAdClickArea, getAdPlatform and the
 * registerViewForInteraction overloads to bind views.
 */
package com.brinedor.adlib.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.List;

/**
 * 原生广告接口代理
 * */
public interface NativeAdProxy {

    void destroyAd();

    void setAdObject(AdObject adObject);

    AdObject getAdObject();

    AdPlatform getAdPlatform();

    AdClickArea getAdClickArea();

    boolean isClicked();

    void onClicked();

    /**
     * Single-view overload; registerClickView uses it on non-fb platforms when the whole view is
     * clickable.
     */
    void registerViewForInteraction(View view);

    /**
     * registerClickView uses this for the fb and bid_fb platforms; assetViews may be null when the
     * whole view is clickable.
     */
    void registerViewForInteraction(View whole, View mediaView, View icon,List<View> assetViews);

    /**
     * The first argument is the container and assetViews are the clickable parts;
     * registerClickView never passes an empty list.
     */
    void registerViewForInteraction(View whole,List<View> assetViews);

    void unregisterView();

    String getAdAction();

    String getAdTitle();

    String getAdBody();

    String getAdIconUrl();

    String getAdCoverUrl();

    Drawable getAdIconDrawable();

    Drawable getAdCoverDrawable();

    Object getNativeAd();

    BaseNativeAdView getDefaultView(Context context, int viewType);

    void setNativeAdListener(NativeAdListener adListener);

}
