/*
 * Wraps a loaded DuNativeAd, together with its already-fetched icon and cover bitmaps, as a
 * DrawableNativeAd. The title, body, action and URL getters read straight from the SDK object.
 * attachView/attachViews register views with it for interaction, and detachViews unregisters them.
 * The constructor replaces the ad's listener, so only clicks are forwarded from then on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.DefaultNativeAdView;

import java.util.List;

public class BaiduNativeAd2 extends DrawableNativeAd {
    private DuNativeAd duNativeAd;

    @Override
    public Object getNativeAd() {
        // Exposes the underlying SDK object, the same one getDuNativeAd() returns.
        return getDuNativeAd();
    }

    public BaiduNativeAd2(AdObject adObject, DuNativeAd duNativeAd,Bitmap adIconImage,Bitmap adCoverImage) {
        super(adObject,adIconImage,adCoverImage);
        this.duNativeAd = duNativeAd;

        // This replaces any listener set earlier on the ad, so later load and error callbacks do
        // nothing and only clicks reach onClicked().
        this.duNativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {

            }

            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {

            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
                onClicked();
            }
        });
    }



    @Override
    public AdPlatform getAdPlatform() {
        // The platform is fixed as baidu regardless of the AdObject.
        return AdPlatform.baidu;
    }

    @Override
    public String getAdTitle() {
        return duNativeAd.getTitle();
    }

    @Override
    public String getAdBody() {
        return duNativeAd.getShortDesc();
    }

    @Override
    public String getAdAction() {
        return duNativeAd.getCallToAction();
    }

    @Override
    public String getAdIconUrl() {
        return duNativeAd.getIconUrl();
    }

    @Override
    public String getAdCoverUrl() {
        return duNativeAd.getImageUrl();
    }

    /**
     * super.releaseResources() runs before the SDK object is released.
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
        duNativeAd.destory();
    }

    @Override
    protected void detachViews() {
        // Both attach variants are undone by this single unregister call.
        duNativeAd.unregisterView();
    }

    @Override
    protected void attachView(View view) {
        duNativeAd.registerViewForInteraction(view);
    }

    @Override
    protected void attachViews(View view, List<View> list) {
        // Passes the root view and the given list of views to the SDK in one registration.
        duNativeAd.registerViewForInteraction(view, list);
    }


    @Override
    public BaseNativeAdView getDefaultView(Context context, int layout) {
        // The returned view is always a DefaultNativeAdView bound to this ad.
        DefaultNativeAdView adView = new DefaultNativeAdView(context);
        adView.setNativeAd(this);

        return adView;
    }

    public DuNativeAd getDuNativeAd() {
        return duNativeAd;
    }
}
