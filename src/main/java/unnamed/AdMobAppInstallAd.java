/*
 * Wraps a loaded AdMob app-install native ad so the library can read its text and images and
 * render it. The getters read headline, body, call-to-action, icon and first image straight from
 * the SDK object in appInstallAd, and the URL getters return null. getDefaultView builds a
 * container, inflates the app-install layout and has bindAdView register and fill every asset view
 * on the SDK view. It then links this wrapper to the container. releaseResources destroys the SDK
 * ad, so no getter or binding should run after it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobAppInstallAd extends NativeAdBase2 {

    /**
     * SDK ad supplied by the loader. It is set once in the constructor and read by every getter,
     * getNativeAd and bindAdView.
     */
    private NativeAppInstallAd appInstallAd;

    public AdMobAppInstallAd(AdObject adObject, NativeAppInstallAd appInstallAd) {
        super(adObject);
        this.appInstallAd = appInstallAd;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public String getAdTitle() {
        // Requires the ad to carry a headline, since toString is called on it directly. Body and
        // call-to-action below follow the same rule.
        return appInstallAd.getHeadline().toString();
    }

    @Override
    public String getAdBody() {
        return appInstallAd.getBody().toString();
    }

    @Override
    public String getAdAction() {
        return appInstallAd.getCallToAction().toString();
    }

    @Override
    public String getAdIconUrl() {
        // Always null, because this wrapper exposes AdMob images only as drawables through
        // getAdIconDrawable and getAdCoverDrawable.
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        // Null when the ad has no icon, so callers must handle a missing drawable.
        return appInstallAd.getIcon() != null ? appInstallAd.getIcon().getDrawable() : null;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        List<NativeAd.Image> images = appInstallAd.getImages();
        // Only the first image is used as the cover, and a null or empty list gives null instead
        // of an index error. Example: a list of three images yields the drawable of images.get(0).
        return images != null && !images.isEmpty() ? images.get(0).getDrawable() : null;
    }

    @Override
    protected void releaseResources() {
        // Frees the SDK ad. After this, the wrapped object must not be bound or queried again.
        appInstallAd.destroy();
    }


    @Override
    protected void detachViews() {

    }

    @Override
    protected void attachView(View container) {

    }

    @Override
    protected void attachViews(View container, List<View> clickableViews) {

    }

    @Override
    public Object getNativeAd() {
        // Returns the raw SDK object. AdMobNativeBannerView casts this result to
        // NativeAppInstallAd, so it must stay that type.
        return getAppInstallAd();
    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int layout) {
        NativeAdViewCotainer container = new NativeAdViewCotainer(context);
        // Inflates R.layout.admob_ad_app_install, whose fixed view ids are what bindAdView looks
        // up. setNativeAd then links this wrapper to the container.
        container.addView(inflateView(context, R.layout.admob_ad_app_install));
        container.setNativeAd(this);
        return container;
    }

    private View inflateView(Context context, int layout) {
        // The layout's root must be a NativeAppInstallAdView or the cast fails. With a null
        // parent, the root's layout params are not applied until the view is added to the
        // container.
        NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(
                layout, null);
        bindAdView(appInstallAd, appInstallAdView);
        return appInstallAdView;
    }

    private void bindAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Video lifecycle callbacks are set before any view is bound, and onVideoEnd only defers
        // to the default behaviour.
        VideoController videoController = nativeAppInstallAd.getVideoController();

// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
// VideoController will call methods on this object when events occur in the video
// lifecycle.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the SDK view so the getters below return it. A
        // missing id leaves a null view, and the casts that follow would then fail.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setMediaView(adView.findViewById(R.id.appinstall_media));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // A missing icon keeps its space (INVISIBLE, not GONE), so the layout does not shift.
        // Price, store and rating below use the same pattern.
        NativeAd.Image icon = nativeAppInstallAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (videoController.hasVideoContent()) {

        } else {

        }

        // Price, store and rating are optional; each view is hidden when its value is null and
        // shown with the value otherwise.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The star rating comes as a Double and floatValue converts it for RatingBar. Example: a
        // rating of 4.5 becomes 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view is registered, so the SDK sees the full set of
        // views.
        adView.setNativeAd(nativeAppInstallAd);

        // Passes the fully bound view to registerViewForInteraction as the last binding step.
        registerViewForInteraction(adView);
    }
}
