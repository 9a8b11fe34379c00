/*
 * Exposes an AdColony native ad view through the NativeAdBase2 getters. Title, body,
 * call-to-action text and icon are read straight from the view; each getter prints any exception
 * and falls back to null, or to "install" for the action. No URLs or cover image are offered, the
 * attach hooks do nothing, and getDefaultView places the whole AdColony view inside a
 * NativeAdViewCotainer. releaseResources destroys the view and drops it, so later getters print an
 * exception and return their fallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewCotainer;

import java.util.List;

public class AdColonyNativeAd extends NativeAdBase2 {

    /**
     * Package-private, and null after releaseResources.
     */
    AdColonyNativeAdView nativeAdView = null;

    public AdColonyNativeAd(AdColonyNativeAdView adColonyNativeAdView, AdObject adObject) {
        super(adObject);
        this.nativeAdView = adColonyNativeAdView;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.adcolony;
    }

    @Override
    public String getAdTitle() {
        try {
           return nativeAdView.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getAdBody() {
        try {
            return nativeAdView.getDescription();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getAdAction() {
        try {
            // Falls back to "install" when the engagement button or its text is missing.
            return nativeAdView.getEngagementButton().getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "install";
    }

    @Override
    public String getAdIconUrl() {
        // No URL is offered; the icon is only available as a drawable, and there is no cover.
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        try {
            return nativeAdView.getIcon().getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        return null;
    }

    @Override
    public Object getNativeAd() {
        return nativeAdView;
    }

    @Override
    protected void attachView(View adView) {

    }

    @Override
    protected void attachViews(View adView, List<View> clickableViews) {

    }

    @Override
    protected void detachViews() {

    }

    @Override
    protected void releaseResources() {
        // Destroys the SDK view and clears the field, so this wrapper cannot be shown again.
        nativeAdView.destroy();
        nativeAdView = null;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int layoutId) {
        // The AdColony view itself is added here, and an Android view can have only one parent, so
        // this works for one container at a time.
        NativeAdViewCotainer adViewContainer = new NativeAdViewCotainer(context);
        adViewContainer.addView(nativeAdView);
        adViewContainer.setNativeAd(this);
        return adViewContainer;
    }
}
