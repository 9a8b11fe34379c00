/*
 * Adapts AdColony native ad views to BannerAdapter as a 320x50 banner. doLoad destroys any
 * previous view and requests a new one for this id. The listener stores the filled view, which
 * createBannerView then returns, and forwards open, click, close and no-fill events to the base
 * class callbacks with currentAd.
 */
package unnamed;

import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.brinedor.adlib.model.AdObject;

public class AdColonyBanner extends BannerAdapter {

    /**
     * Null until a request fills. doLoad clears it first, so it stays null after a failed load,
     * and createBannerView returns it as it is.
     */
    private AdColonyNativeAdView adView = null;

    public AdColonyBanner(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected View createBannerView(AdObject ad) {
        return adView;
    }

    private AdColonyNativeAdViewListener listener = new AdColonyNativeAdViewListener() {
        public void onRequestFilled(AdColonyNativeAdView view) {
            adView = view;
            // Stored before reporting the load, so createBannerView already has it.
            onAdLoaded(currentAd);
        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            // Code 998 marks a no-fill; 999 in doLoad marks an exception thrown by the request.
            onLoadFailure(998, "NO FILL");
        }

        // Ad opened, reset UI to reflect state change
        @Override
        public void onOpened(AdColonyNativeAdView view) {
            super.onOpened(view);
            onShown(currentAd);
        }

        // Ad clicked
        @Override
        public void onClicked(AdColonyNativeAdView view) {
            super.onClicked(view);
            AdColonyBanner.this.onClicked(currentAd);
        }

        // Ad closed
        @Override
        public void onClosed(AdColonyNativeAdView view) {
            super.onClosed(view);
            onDismissed(currentAd);
        }
    };

    @Override
    protected void doLoad(AdObject ad) {
        try {
            // The old view is destroyed before every request, so at most one view is held.
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            // failures while releasing the old view are ignored
        }
        try {
            AdColony.requestNativeAdView(getId(), listener, new AdColonyAdSize(320,50));
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

}
