/*
 * Maps Amazon interstitial events onto InterstitialAdapter2 callbacks. An expanded ad is reported
 * as a click, and a load error is reported by its code's ordinal and name.
 */
package unnamed;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.brinedor.adlib.model.AdObject;

/**
 * The InterstitialAd is created once in the constructor and reused by every doLoad call.
 */
public class AmazonInterstitialLoader extends InterstitialAdapter2 implements AdListener {
    private InterstitialAd interstitialAd;

    public AmazonInterstitialLoader(AdObject adObject) {
        super(adObject);
        // The activity current at construction is the one this interstitial is built with for its
        // whole life.
        interstitialAd = new InterstitialAd(adObject.getManager().getActivity());
        interstitialAd.setListener(this);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // Test mode is reapplied from AdDispatcher before each request, so a change there
            // takes effect on the next load.
            AdRegistration.enableTesting(AdDispatcher.getInstance().isTestMode());
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        try {
            // A false return and an exception both yield false without onShown.
            if (interstitialAd.showAd()) {
                onShown(currentAd);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onAdLoaded(currentAd);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // Code C with message m is reported as the ordinal of C with the text C_m.
        onLoadFailure(adError.getCode().ordinal(), adError.getCode() + "_" + adError.getMessage());
    }

    @Override
    public void onAdExpanded(Ad ad) {
        onClicked(currentAd);
    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {
        // Dismissal reports the close first and then calls reload().
        onDismissed(currentAd);
        reload();
    }
}
