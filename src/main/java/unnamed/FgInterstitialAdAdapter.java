/*
 * Adapts the FG interstitial SDK to the interstitial adapter. init creates the FGInterstitialAd
 * and maps its ready, failed, displayed, clicked and dismissed events onto the adapter callbacks.
 * Readiness, loading and showing all go straight to that same object, so init has to run before
 * any of them. An exception becomes failure 999 on load, or false on show. Dismissal here only
 * reports the event and does not reload.
 */
package unnamed;

import com.fgmob.ads.comm.FGAdError;
import com.fgmob.ads.interstitial.FGInterstitialAd;
import com.fgmob.ads.interstitial.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;

public class FgInterstitialAdAdapter extends InterstitialAdapter2 {

    private FGInterstitialAd interstitialAd;

    public FgInterstitialAdAdapter(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        interstitialAd = new FGInterstitialAd(getPlatformManager().getContext(), getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialReady(FGInterstitialAd ad) {
                onAdLoaded(currentAd);
            }

            @Override
            public void onInterstitialFailed(FGInterstitialAd ad, FGAdError error) {
                // The error enum's ordinal serves as the numeric code and its toString as the
                // message, so codes follow the enum's declaration order.
                onLoadFailure(error.ordinal(), error.toString());
            }

            @Override
            public void onInterstitialDisplayed(FGInterstitialAd ad) {
                onShown(currentAd);
            }

            @Override
            public void onInterstitialClicked(FGInterstitialAd ad) {
                onClicked(currentAd);
            }

            @Override
            public void onInterstitialDismissed(FGInterstitialAd ad) {
                onDismissed(currentAd);
            }
        });
    }

    @Override
    public synchronized boolean isLoaded() {
        // Reads readiness from the SDK object created in init.
        return interstitialAd.isReady();
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            interstitialAd.load();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        // An exception during show counts as not shown.
        try {
            return interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
