/*
 * Drives one IronSource demand-only interstitial instance, identified by getId(), through the
 * InterstitialAdapter2 lifecycle. The constructor registers this task with the shared
 * IronSrcDemandOnlyListener under that id, and the listener routes the SDK callbacks for that id
 * back to the methods below. Loading, readiness checks and showing all pass the same instance id
 * to IronSource.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class IronSrcDemandOnlyInterstitialTask extends InterstitialAdapter2 implements ISDemandOnlyInterstitialListener {

    public IronSrcDemandOnlyInterstitialTask(AdObject adObject, IronSrcDemandOnlyListener demandOnlyListener) {
        super(adObject);
        // This runs after super(), so getId() is already available. A later task with the same id
        // replaces this one in the listener's map.
        demandOnlyListener.addInterstitialListener(getId(), this);
    }

    @Override
    public synchronized boolean isLoaded() {
        return IronSource.isISDemandOnlyInterstitialReady(getId());
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        try {
            IronSource.showISDemandOnlyInterstitial(getId());
            // Returning true says only that the call did not throw. The show result comes back
            // through onInterstitialAdShowSucceeded or onInterstitialAdShowFailed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            IronSource.loadISDemandOnlyInterstitial(getId());
        } catch (Exception e) {
            e.printStackTrace();
            // Only a thrown exception is reported here, as code 999. A failure inside the SDK
            // arrives later through onInterstitialAdLoadFailed.
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onInterstitialAdReady(String id) {
        // The id argument is not checked, because the listener calls this task only for the id it
        // was registered under.
        onAdLoaded(currentAd);
    }

    @Override
    public void onInterstitialAdLoadFailed(String id, IronSourceError ironSourceError) {
        onLoadFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened(String id) {
    }

    @Override
    public void onInterstitialAdClosed(String id) {
        onDismissed(currentAd);
        // reload() follows the close. A show failure does not reload.
        reload();
    }

    @Override
    public void onInterstitialAdShowSucceeded(String id) {
        onShown(currentAd);
    }

    @Override
    public void onInterstitialAdShowFailed(String id, IronSourceError ironSourceError) {
        onShowFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked(String id) {
        onClicked(currentAd);
    }
}
