/*
 * Presents one loaded MoPub NativeAd through the DrawableNativeAd interface. The constructor keeps
 * the NativeAd and its StaticNativeAd base, which back the title, text, action and image URL
 * getters; the icon and cover bitmaps go to the superclass. attachView binds the ad to a caller's
 * view with a click forwarder, and detachViews clears that binding. releaseResources destroys the
 * NativeAd after the superclass releases its own resources. getDefaultView instead inflates the
 * library's MoPub layout into a container and renders into it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

public class MoPubNativeAd extends DrawableNativeAd {

    StaticNativeAd staticNativeAd;
    NativeAd nativeAd;
    private View view;

    public MoPubNativeAd(AdObject adObject, NativeAd nativeAd, Bitmap icon, Bitmap cover) {
        super(adObject, icon, cover);
        this.nativeAd = nativeAd;


        try {
            // If the base ad is not a StaticNativeAd, the exception is printed and staticNativeAd
            // stays null. The text and URL getters then throw NullPointerException.
            staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.mopub;
    }

    @Override
    public String getAdTitle() {
        return staticNativeAd.getTitle();
    }

    @Override
    public String getAdBody() {
        return staticNativeAd.getText();
    }

    @Override
    public String getAdAction() {
        return staticNativeAd.getCallToAction();
    }

    @Override
    public String getAdIconUrl() {
        return staticNativeAd.getIconImageUrl();
    }

    @Override
    public String getAdCoverUrl() {
        return staticNativeAd.getMainImageUrl();
    }

    @Override
    protected void detachViews() {
        // view is set only by attachView, so before any render there is nothing to clear.
        if (view != null) {
            nativeAd.clear(view);
        }
    }

    @Override
    protected void attachView(View view) {
        // Each call replaces the stored view and the event listener, so detachViews clears only
        // the most recent view.
        this.view = view;

        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                // Clicks on the bound view are forwarded to this ad's own onClicked.
                onClicked();
            }
        });
        // prepare() comes before renderAdView(), on the same view that detachViews() later clears.
        nativeAd.prepare(view);
        nativeAd.renderAdView(view);

    }

    @Override
    protected void attachViews(View view, List<View> clickableViews) {
        // clickableViews is not used, and the whole view goes through attachView.
        attachView(view);
    }


    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The superclass releases first, and the NativeAd is destroyed after that.
        nativeAd.destroy();
    }

    @Override
    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int viewType) {

        NativeAdViewCotainer container = new NativeAdViewCotainer(context);

        LayoutInflater.from(context).inflate(R.layout.mopub_native_ad_layout, container, true);

        // This path sets no event listener of its own and does not store the container in view, so
        // detachViews leaves it alone.
        nativeAd.prepare(container);
        nativeAd.renderAdView(container);

        container.setNativeAd(this);
        return container;
    }
}
