package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.platforms.AdPlatform;

/**
 * Reward sink passed to showRewardVideoAd. It is a VideoAdListener so the dispatcher delivers
 * video events to it; override onVideoAdComplete to grant the reward. It is for one show: it leaves
 * the dispatcher when that video closes or fails to display.
 */
public abstract class RewardCallback implements VideoAdListener {

    @Override
    public void onAdLoaded(AdPlatform platform, AdKind adKind, String location, String adId) {
    }

    @Override
    public void onAdLoadFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg) {
    }

    @Override
    public void onAdDisplayed(AdPlatform platform, AdKind adKind, String location, String adId) {
    }

    @Override
    public void onAdDisplayFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg) {
        leaveDispatcher();
    }

    @Override
    public void onAdClicked(AdPlatform platform, AdKind adKind, String location, String adId) {
    }

    @Override
    public void onAdClosed(AdPlatform platform, AdKind adKind, String location, String adId) {
        leaveDispatcher();
    }

    @Override
    public void onVideoAdComplete(AdPlatform platform, AdKind adKind, String location, String adId) {
    }

    // Called inside the dispatcher's loop over its listeners, which walks a snapshot, so the removal is safe here.
    private void leaveDispatcher() {
        AdDispatcher.getInstance().removeAdListener(this);
    }
}
