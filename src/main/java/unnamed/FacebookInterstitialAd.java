/*
 * Wraps one Facebook InterstitialAd and forwards its listener events to the adapter's shown,
 * dismissed, load and click callbacks. The SDK object is created in the constructor and reused for
 * every load and show. showAdInternal reports whatever show() returns. Each dismissal triggers a
 * reload so the next ad is fetched right after one closes.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

public class FacebookInterstitialAd extends InterstitialAdapter2 {

    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(AdObject adObject) {
        super(adObject);

        // Created once here rather than per load, so the listener set below stays attached to
        // every later load.
        interstitialAd = new InterstitialAd(adObject.getManager().getContext(), getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onShown(currentAd);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onDismissed(currentAd);
                // Starts fetching the next ad as soon as the shown one is dismissed.
                reload();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoadSuccess(currentAd, AdDataUtil.extractAdText(ad), "unknown");
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked(currentAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from loadAd becomes load failure 999 instead of propagating to the
            // caller.
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        try {
            // An exception during show counts as not shown, the same as a false return.
            return interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
