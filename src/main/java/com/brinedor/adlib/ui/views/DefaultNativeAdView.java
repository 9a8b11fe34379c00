/*
 * Default native ad view: it inflates its layout once, fills texts and images from a NativeAdProxy
 * on each display, and registers its parts as click areas. displayImage is shared with the banner
 * view in this package.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Native ad view drawn from the proxy's texts and images into the default native layout.
 */
public class DefaultNativeAdView extends BaseNativeAdView {
    private CircleImageView adIconView = null;
    private TextView adTitleView = null;
    private TextView adContentView = null;
    private TextView adActionView = null;
    private ImageView adImageView = null;
    private View rootView = null;

    public DefaultNativeAdView(Context context) {
        super(context);

        // With attachToRoot false the layout root itself is returned and then added by hand, so
        // rootView is that root rather than this container.
        rootView = LayoutInflater.from(context).inflate(R.layout.def_native_ad_layout, this, false);
        // The layout must hold a CircleImageView under this id, or the generic lookup fails with
        // ClassCastException.
        adIconView = rootView.findViewById(R.id.home_fm_ad_icon);
        adTitleView = rootView.findViewById(R.id.home_fm_ad_title);
        adContentView = rootView.findViewById(R.id.home_fm_ad_content);
        adActionView = rootView.findViewById(R.id.home_fm_ad_action);
        adImageView = rootView.findViewById(R.id.home_fm_ad_image);
        addView(rootView);
    }

    @Override
    public void displayNativeAd(NativeAdProxy adProxy) {
        adTitleView.setText(adProxy.getAdTitle());
        adContentView.setText(adProxy.getAdBody());
        adActionView.setText(adProxy.getAdAction());
        displayImage(adIconView, adProxy.getAdIconDrawable(), adProxy.getAdIconUrl());
        displayImage(adImageView, adProxy.getAdCoverDrawable(), adProxy.getAdCoverUrl());

        // Registering is what reports the ad shown.
        AdClickArea.registerClickView(adProxy, rootView,
                adIconView,
                adTitleView,
                adContentView,
                adImageView,
                adActionView);
    }

    /**
     * Drawables come first, then URLs; with neither, the view keeps its content.
     */
    static void displayImage(ImageView view, Drawable drawable, String url) {
        // A drawable wins even when a URL is also given.
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(url)) {
            // Universal Image Loader must have been initialised before this call; the default
            // image shows while loading and on failure, and the view is cleared first so an
            // earlier image does not show through.
            ImageLoader.getInstance().displayImage(url, view,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(R.drawable.default_ad_image)
                            .resetViewBeforeLoading(true)
                            .showImageOnLoading(R.drawable.default_ad_image)
                            .build());
        }
    }
}
