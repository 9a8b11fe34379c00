/*
 * Drives a Facebook rewarded video ad through the adapter lifecycle. init creates the SDK object
 * and its listener, so init has to run before isLoaded, doLoad or playVideoAd, which all use that
 * object directly. Completion grants the reward on the current ad, and closing reports a dismissal
 * and reloads at once. A show is reported as shown only when the SDK accepts it.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

public class FacebookRewardedVideoAd extends RewardedVideoAdapter2 {

    /**
     * Null until init runs.
     */
    RewardedVideoAd rewardedVideoAd = null;

    public FacebookRewardedVideoAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();

        rewardedVideoAd = new RewardedVideoAd(getPlatformManager().getContext(), getId());

        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Qualified so it calls the adapter's onAdLoaded; the listener's own onAdLoaded
                // has the same name and would otherwise call itself.
                FacebookRewardedVideoAd.this.onAdLoaded(currentAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked(currentAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Requires currentAd to be a RewardedVideoAd2; any other AdObject type throws
                // ClassCastException here.
                onRewardEarned((RewardedVideoAd2) currentAd);
            }

            @Override
            public void onRewardedVideoClosed() {
                onDismissed(currentAd);
                reload();
            }
        });
    }

    @Override
    public synchronized boolean isLoaded() {
        // Readiness comes straight from the SDK rather than from adapter state.
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 rewardedVideoAd2) {
        try {
            // onShown receives the ad passed in, and only after show() returns true; a false
            // return or an exception yields false.
            if (rewardedVideoAd.show()) {
                onShown(rewardedVideoAd2);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void doLoad(AdObject object) {
        try {
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            rewardedVideoAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }
}
