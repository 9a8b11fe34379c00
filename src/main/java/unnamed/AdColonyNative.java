/*
 * Requests medium-rectangle AdColony native views for this id and wraps each filled view in an
 * AdColonyNativeAd, which it passes to bindNativeAd. The other listener events go to the base
 * class callbacks with currentAd: a no-fill becomes code 998 and a thrown request error becomes
 * 999. Unlike the banner adapter, it holds no view itself, so releasing each view is left to its
 * wrapper.
 */
package unnamed;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.brinedor.adlib.model.AdObject;

public class AdColonyNative extends NativeAdAdapter {

    public AdColonyNative(AdObject adObject) {
        super(adObject);
    }

	private AdColonyNativeAdViewListener listener = new AdColonyNativeAdViewListener() {
        public void onRequestFilled(AdColonyNativeAdView view) {
           // Each fill creates a new wrapper tied to the ad object current at that moment.
           bindNativeAd(new AdColonyNativeAd(view, currentAd));
        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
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
            AdColonyNative.this.onClicked(currentAd);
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
			AdColony.requestNativeAdView(getId(), listener, AdColonyAdSize.MEDIUM_RECTANGLE);
		} catch (Throwable e) {
			e.printStackTrace();
            onLoadFailure(999, e.getMessage());
		}
	}
}
