/*
 * Presents one Altamob AD record as a drawable native ad. Text and image URLs are read straight
 * from the AD, while the bitmaps the loader already downloaded go to the superclass. View
 * registration and release both go to the AltamobNatived the loader created, so releasing this ad
 * destroys that SDK object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.altamob.sdk.AD;
import com.altamob.sdk.AltamobNatived;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultNativeAdView;

import java.util.List;

public class AltamobNativeAd extends DrawableNativeAd {

    private AltamobNatived nativeApi;
    private AD adData;

    public AltamobNativeAd(AdObject ad, AltamobNatived nativeApi, AD adData, Bitmap iconBm, Bitmap coverBm) {
        super(ad, iconBm, coverBm);
        this.nativeApi = nativeApi;
        this.adData = adData;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.altamob;
    }

    @Override
    public String getAdTitle() {
        return adData.getTitle();
    }

    @Override
    public String getAdBody() {
        return adData.getDesc();
    }

    @Override
    public String getAdAction() {
        // A fixed label, not taken from the AD.
        return "install";
    }

    @Override
    public String getAdIconUrl() {
        return adData.getIcon_url();
    }

    @Override
    public String getAdCoverUrl() {
        return adData.getCover_url();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The superclass releases first, then the shared AltamobNatived is destroyed.
        nativeApi.destroy();
    }

    @Override
    protected void detachViews() {

    }

    @Override
    protected void attachView(View view) {
        this.nativeApi.registerViewForInteraction(adData, view);
    }

    @Override
    protected void attachViews(View view, List<View> clickableViews) {
        // Only the clickable views are registered; the container view is not passed to the SDK.
        this.nativeApi.registerViewForInteraction(adData, clickableViews);
    }

    @Override
    public Object getNativeAd() {
        return adData;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int defaultAdLayout) {
        // defaultAdLayout is ignored; the built-in default view is always used.
        DefaultNativeAdView nativeView = new DefaultNativeAdView(context);
        nativeView.setNativeAd(this);
        return nativeView;
    }
}
