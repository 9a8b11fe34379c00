/*
 * Loads an AppLovin BANNER view and maps its events onto BannerAdapter callbacks. doLoad replaces
 * any earlier view with a new one, bound to a zone when the ad object has an id and zone-less
 * otherwise. It then attaches the three listener fields plus a global layout listener and requests
 * the next ad. Received ads report loaded, clicks report clicked, and layout passes decide between
 * reporting shown and destroying the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.applovin.ApplovinPlatformManager;

public class ApplovinBannerAd extends BannerAdapter implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null before the first load and after destroyAd; createBannerView returns it as is.
     */
    AppLovinAdView bannerView = null;

    public ApplovinBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public String getKey() {
        // Without an id the key is <platform name>_<ad kind>_no_zone, so all zone-less banners of
        // one kind share a key; with an id the superclass key is used.
        return AdObject.isNoAdId(getId()) ? getPlatformManager().getAdPlatform().getName() + "_" + getAdKind() + "_" + "no_zone" : super.getKey();
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        return bannerView;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // The old view is destroyed before a new one is built, so at most one is alive.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        try {
            if (AdObject.isNoAdId(getId())) {
                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, getPlatformManager().getActivity());
            } else {
                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, this.getId(), getPlatformManager().getActivity());
            }
            bannerView.setAdClickListener(clickListener);
            bannerView.setAdDisplayListener(displayListener);
            bannerView.setAdLoadListener(loadListener);
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            bannerView.loadNextAd();
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            onAdLoaded(currentAd);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            onLoadFailure(errorCode, ApplovinPlatformManager.getErrorMessage(errorCode));
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        // Display events are not reported here; onGlobalLayout reports the banner shown instead.
        @Override
        public void adDisplayed(AppLovinAd ad) {
        }

        @Override
        public void adHidden(AppLovinAd ad) {

        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            onClicked(currentAd);
        }
    };


    @Override
    public void onGlobalLayout() {
        if (bannerView != null) {
            // Being attached means shown, which is reported again on each layout pass; being
            // detached means the view is destroyed and the field nulled, which ends further
            // passes.
            if (bannerView.getParent() != null) {
                keepWindowObserver(bannerView);
                onShown(currentAd);
            } else {
                destroyAd(currentAd);
            }
        }
    }

    @Override
    protected void destroyAd(AdObject adObject) {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        super.destroyAd(adObject);
    }
}
