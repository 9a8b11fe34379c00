/*
 * Wraps a loaded AdMob content native ad so the library can read its text and images and render
 * it. Text getters convert the SDK's CharSequences, the icon comes from the advertiser logo, the
 * cover comes from the first image, and the URL getters return null. getDefaultView inflates the
 * content-ad layout into a new container and has bindAdView register and fill each asset view. It
 * then links this wrapper to the container. releaseResources destroys the SDK ad held in
 * contentAd.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobContentAd extends NativeAdBase2 {

    /**
     * Set once by the constructor and read by every getter, getNativeAd and bindAdView.
     */
    private NativeContentAd contentAd;

    public AdMobContentAd(AdObject adObject, NativeContentAd contentAd) {
        super(adObject);
        this.contentAd = contentAd;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public String getAdTitle() {
        // Requires a non-null headline, since toString is called on it directly. Body and action
        // below follow the same rule.
        return contentAd.getHeadline().toString();
    }

    @Override
    public String getAdBody() {
        return contentAd.getBody().toString();
    }

    @Override
    public String getAdAction() {
        return contentAd.getCallToAction().toString();
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        // Content ads carry a logo rather than an app icon, so the logo stands in as the icon.
        // Returns null when there is no logo.
        return contentAd.getLogo() != null ? contentAd.getLogo().getDrawable() : null;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        List<NativeAd.Image> images  = contentAd.getImages();
        // Uses the first image only, and a null or empty list yields null. Example: a list of two
        // images returns the drawable of images.get(0).
        return images != null&& !images.isEmpty() ? images.get(0).getDrawable():null;
    }
    @Override
    protected void releaseResources() {
        // After destroy, the SDK ad must not be shown or bound again.
        contentAd.destroy();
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
        // Returns the raw NativeContentAd, which AdMobNativeBannerView casts back to that type.
        return contentAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int layout) {
        NativeAdViewCotainer container = new NativeAdViewCotainer(context);
        // Inflates R.layout.admob_ad_content, whose view ids bindAdView expects.
        container.addView(inflateView(context, R.layout.admob_ad_content));
        container.setNativeAd(this);
        return container;
    }

    private View inflateView(Context context, int layout) {
        // The inflated root must be a NativeContentAdView for the cast to succeed.
        NativeContentAdView contentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(
                layout, null);
        bindAdView(contentAd, contentAdView);
        return contentAdView;
    }

    private void bindAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Every asset view is registered before any text is set, so the getters below return these
        // views. A missing id leaves a null view and breaks the casts that follow.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Shows the first image when the list has any. With an empty list, the image view keeps
        // whatever the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo hides its view but keeps its space (INVISIBLE).
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // The ad is bound only after all asset views are registered, and
        // registerViewForInteraction then receives the finished view.
        adView.setNativeAd(nativeContentAd);
        registerViewForInteraction(adView);
    }
}
