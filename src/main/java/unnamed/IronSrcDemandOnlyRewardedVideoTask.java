/*
 * Drives one IronSource demand-only rewarded video instance, named by getId(), through the
 * RewardedVideoAdapter2 lifecycle. The constructor registers it with the shared
 * IronSrcDemandOnlyListener under that id. Availability changes then become loaded or failure
 * reports, and open, close, reward, click and show failure map to the matching adapter reports
 * against currentAd.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class IronSrcDemandOnlyRewardedVideoTask extends RewardedVideoAdapter2 implements ISDemandOnlyRewardedVideoListener {

    public IronSrcDemandOnlyRewardedVideoTask(AdObject adObject, IronSrcDemandOnlyListener demandOnlyListener) {
        super(adObject);
        // Every callback below reports against this object, and onRewardedVideoAdRewarded casts it
        // to RewardedVideoAd2.
        currentAd = adObject;
        demandOnlyListener.addRewardedVideoListener(getId(), this);
    }



    @Override
    protected boolean playVideoAd(RewardedVideoAd2 rewardedVideoAd) {
        try {
            // true only means the call did not throw. A failure comes back through
            // onRewardedVideoAdShowFailed.
            IronSource.showISDemandOnlyRewardedVideo(getId());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // No load is requested here. The availability result is not used and the loading flag is
        // cleared at once, so the loaded state comes only from onRewardedVideoAvailabilityChanged.
        IronSource.isISDemandOnlyRewardedVideoAvailable(getId());
        setLoading(false);
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        onShown(currentAd);
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        // Closing reports the dismissal only. No reload() follows, and the next load report comes
        // from a later availability change.
        onDismissed(currentAd);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
        // Each change produces exactly one report: true gives onAdLoaded, and false gives failure
        // code 998.
        if (available) {
            onAdLoaded(currentAd);
        } else {
            onLoadFailure(998, "no ads");
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
        // The cast only succeeds when currentAd is a RewardedVideoAd2.
        onRewardEarned((RewardedVideoAd2) currentAd);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        onShowFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
        onClicked(currentAd);
    }
}
