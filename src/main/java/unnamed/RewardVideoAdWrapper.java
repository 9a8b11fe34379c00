/*
 * Wraps IronSource's mediated rewarded video, whose load and availability calls take no id, as a
 * RewardedVideoAdapter2. init() registers this object with the platform's shared IronSource
 * listener. Availability callbacks then become loaded or failure reports, and open, close, reward,
 * click and show failure map to the matching adapter reports against currentAd. When an ad id is
 * set, showing passes it to showRewardedVideo(String).
 */
package unnamed;

import android.util.Log;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class RewardVideoAdWrapper extends RewardedVideoAdapter2 implements RewardedVideoListener {

    public RewardVideoAdWrapper(AdObject adObject) {
        super(adObject);
        currentAd = adObject;
    }

    @Override
    public void init() {
        super.init();
        IronSrcPlatformManager.getIronSrcAdListener().addRewardedVideoListener(this);
    }

    @Override
    public String getKey() {
        // The key contains neither an id nor an ad kind, so every instance of this class on one
        // platform shares the same key.
        return getPlatformManager().getAdPlatform().getName() + "_reward_video_single";
    }

    @Override
    public synchronized boolean isLoaded() {
        // Unlike the interstitial wrapper, readiness is the adapter's inherited state and not a
        // query to IronSource.
        return super.isLoaded();
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 rewardedVideoAd) {
        try {
            if (AdObject.isNoAdId(getId())) {
                IronSource.showRewardedVideo();
            } else {
                IronSource.showRewardedVideo(getId());
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // No load is requested. The availability result is not used and the loading flag is
        // cleared, leaving onRewardedVideoAvailabilityChanged to report loaded or failed.
        IronSource.isRewardedVideoAvailable();
        setLoading(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        onShown(currentAd);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // No reload() follows the dismissal, and the next load report comes from a later
        // availability change.
        onDismissed(currentAd);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.i("IronSrcRewardAdTask", "onRewardedVideoAvailabilityChanged: " + available);
        // Each change re-reports: true gives onAdLoaded, and false gives failure code 998.
        if (available) {
            onAdLoaded(currentAd);
        } else {
            onLoadFailure(998, "no ads");
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {

    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // currentAd is the constructor's ad object, and the cast succeeds only if that object is a
        // RewardedVideoAd2.
        onRewardEarned((RewardedVideoAd2) currentAd);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        onShowFailure(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        onClicked(currentAd);

    }
}
