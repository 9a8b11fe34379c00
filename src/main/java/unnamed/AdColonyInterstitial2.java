/*
 * Adapts AdColony interstitials to InterstitialAdapter2. doLoad destroys the previous ad and
 * requests a new one for this id. The listener keeps the filled ad and reports load, open, click,
 * close and no-fill to the base class with currentAd. An ad only counts as loaded and showable
 * while AdColony reports it unexpired, and closing it triggers reload so the next one is fetched.
 */
package unnamed;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.brinedor.adlib.model.AdObject;

public class AdColonyInterstitial2 extends InterstitialAdapter2 {

    private AdColonyInterstitial interstitial = null;

    public AdColonyInterstitial2(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public synchronized boolean isLoaded() {
        // Adds the expiry check, so an expired ad reports not loaded even when the base state says
        // it is loaded.
        return super.isLoaded() && interstitial != null && !interstitial.isExpired();
    }

    @Override
    protected boolean showAdInternal(AdObject ad) {
        // False when there is no live ad; otherwise the result of the SDK's show call.
        return interstitial!= null && !interstitial.isExpired() ? interstitial.show() : false;
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        public void onRequestFilled(AdColonyInterstitial ad) {
            interstitial = ad;
            onAdLoaded(currentAd);
        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            onLoadFailure(998, "NO FILL");
        }

        // Ad opened, reset UI to reflect state change
        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            onShown(currentAd);
        }

        // Ad clicked
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);
            AdColonyInterstitial2.this.onClicked(currentAd);
        }

        // Ad closed, request a new one
        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            onDismissed(currentAd);
            // Starts the next load right after the dismissal is reported.
            reload();
        }
    };

    @Override
    protected void doLoad(AdObject ad) {
        try {
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }
        } catch (Exception e) {
            // failures while releasing the old ad are ignored
        }
        try {
            AdColony.requestInterstitial(getId(), listener);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

}
