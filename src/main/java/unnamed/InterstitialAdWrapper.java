/*
 * Wraps IronSource's mediated interstitial as an InterstitialAdapter2. init() registers this
 * object as an interstitial listener on the platform's shared IronSource listener, and doLoad asks
 * IronSource to load. The listener callbacks then report ready, load failure, shown, show failure,
 * click and close against currentAd. Readiness is read from IronSource itself rather than from
 * adapter state, and a close starts the next load.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdWrapper extends InterstitialAdapter2 implements InterstitialListener {

    public InterstitialAdWrapper(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        IronSrcPlatformManager.getIronSrcAdListener().addInterstitialListener(this);
    }

    @Override
    public synchronized boolean isLoaded() {
        // Readiness comes from IronSource's single interstitial and does not depend on this
        // wrapper's id.
        return IronSource.isInterstitialReady();
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            IronSource.loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        try {
            // With no ad id, the no-argument showInterstitial() is used. Otherwise the id goes to
            // showInterstitial(String).
            if (AdObject.isNoAdId(getId())) {
                IronSource.showInterstitial();
            } else {
                IronSource.showInterstitial(getId());
            }

            // true only means the show call returned without throwing. The real outcome arrives
            // through onInterstitialAdShowSucceeded or onInterstitialAdShowFailed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onInterstitialAdReady() {
        onAdLoaded(currentAd);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // IronSource's error code and message are passed through unchanged.
        onLoadFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        onDismissed(currentAd);
        // reload() only after the close is reported.
        reload();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        onShown(currentAd);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        onShowFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked() {
        onClicked(currentAd);
    }
}
