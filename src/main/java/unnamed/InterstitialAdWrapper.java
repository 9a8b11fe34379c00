package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Interstitial through the general IronSource API, which has one global interstitial. Readiness
 * and loading therefore ignore this task's id.
 */
public class InterstitialAdWrapper extends InterstitialAdapter2 implements InterstitialListener {

    public InterstitialAdWrapper(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        // Registration happens in init(), not in the constructor, so callbacks reach this task
        // only after init().
        IronSrcPlatformManager.getIronSrcAdListener().addInterstitialListener(this);
    }

    @Override
    public synchronized boolean isLoaded() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void load(AdObject adObject) {
        try {
            IronSource.loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        try {
            // An id flagged by isNoAdId shows the default placement. Any other id is passed as the
            // placement name.
            if (AdObject.isNoAdId(getId())) {
                IronSource.showInterstitial();
            } else {
                IronSource.showInterstitial(getId());
            }

            // true only means no exception was thrown. The outcome comes through
            // onInterstitialAdShowSucceeded or onInterstitialAdShowFailed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onInterstitialAdReady() {
        onAdLoaded(adObject);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        onLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        onAdClosed(adObject);
        // release() only after the close is reported.
        release();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        onAdDisplayed(adObject);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        onShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked() {
        onAdClicked(adObject);
    }
}
