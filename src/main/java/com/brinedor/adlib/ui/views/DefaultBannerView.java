package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;

/**
 * Native banner drawn from the proxy's title, body, action and icon into the default banner
 * layout; the fallback when no other banner view is configured.
 */
public class DefaultBannerView extends BaseNativeBannerView {

    public DefaultBannerView(Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy adProxy) {
        // Inflated on every display, since destroyAd removes the previous layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.def_banner_ad_layout, this, false);
        ImageView adIconView = rootView.findViewById(R.id.banner_ad_icon);
        TextView adTitleView = rootView.findViewById(R.id.banner_ad_title);
        TextView adContentView = rootView.findViewById(R.id.banner_ad_content);
        TextView adActionView = rootView.findViewById(R.id.banner_ad_action);
        addView(rootView);

        adTitleView.setText(adProxy.getAdTitle());
        adContentView.setText(adProxy.getAdBody());
        adActionView.setText(adProxy.getAdAction());
        DefaultNativeAdView.displayImage(adIconView, adProxy.getAdIconDrawable(), adProxy.getAdIconUrl());

        // Facebook casts the icon it is given to its own AdIconView, so a plain ImageView is not
        // passed for it.
        boolean fb = adProxy.getAdPlatform() == AdPlatform.fb || adProxy.getAdPlatform() == AdPlatform.bid_fb;
        AdClickArea.registerClickView(adProxy, rootView,
                fb ? null : adIconView,
                adTitleView,
                adContentView,
                null,
                adActionView);
    }
}
