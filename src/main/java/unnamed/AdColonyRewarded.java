/*
 * Adapts AdColony interstitials, used as rewarded videos, to RewardedVideoAdapter2. Loading and
 * playback follow the interstitial adapter, except that the request options turn off the
 * confirmation and results dialogs. AdColony holds a single global reward listener, so this class
 * keeps that listener a MultiRewardListener and adds its own listener to it in init and again
 * before each play. A reward reaches onRewardEarned only when it succeeded and its zone id matches
 * this adapter's id, ignoring case.
 */
package unnamed;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.brinedor.adlib.model.AdObject;

public class AdColonyRewarded extends RewardedVideoAdapter2 {

    private AdColonyInterstitial interstitial = null;

    public AdColonyRewarded(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        registerRewardListener();
    }

    /**
     * Three cases: with no global listener, ours is wrapped in a new multi-listener; if the global
     * listener is already a multi-listener, ours is added to it; any other listener is wrapped
     * together with ours, so it keeps receiving rewards.
     */
    private void registerRewardListener() {
        AdColonyRewardListener originalListener = AdColony.getRewardListener();
        if (originalListener == null) {
            MultiRewardListener listener = new MultiRewardListener();
            listener.addListener(rewardListener);
            AdColony.setRewardListener(listener);
        } else if (originalListener instanceof MultiRewardListener) {
            // just bind our listener
            ((MultiRewardListener) originalListener).addListener(rewardListener);
        } else {
            MultiRewardListener listener = new MultiRewardListener();
            listener.addListener(originalListener);
            listener.addListener(rewardListener);
            AdColony.setRewardListener(listener);
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        return super.isLoaded() && interstitial != null && !interstitial.isExpired();
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 rewardAd) {
        // Checked again before each play, so a global listener set elsewhere after init is wrapped
        // again.
        registerRewardListener();
        // False when there is no live ad; otherwise the result of the SDK's show call.
        return interstitial != null && !interstitial.isExpired() ? interstitial.show() : false;
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        public void onRequestFilled(AdColonyInterstitial ad) {
            interstitial = ad;
            onAdLoaded(currentAd);

        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            onLoadFailure(998, "NO FILL");
        }

        // Ad opened, reset UI to reflect state change
        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            onShown(currentAd);
        }

        // Ad clicked
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);
            AdColonyRewarded.this.onClicked(currentAd);
        }

        // Ad closed, request a new one
        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            onDismissed(currentAd);
            // Starts the next load right after the dismissal is reported.
            reload();
        }
    };

    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        public void onReward(AdColonyReward reward) {
            // only successful rewards for this zone count
            if (reward.success() && reward.getZoneID().equalsIgnoreCase(getId())) {
                // currentAd is cast to RewardedVideoAd2, the type the reward callback expects.
                onRewardEarned((RewardedVideoAd2)currentAd);
            }
        }
    };

    /**
     * Built once per adapter and passed with every request; it turns off AdColony's confirmation
     * and results dialogs.
     */
    AdColonyAdOptions adOptions = new AdColonyAdOptions().
            enableConfirmationDialog(false).
            enableResultsDialog(false);
    @Override
    protected void doLoad(AdObject ad) {
        try {
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }
        } catch (Exception e) {
            // failures while releasing the old ad are ignored
        }
        try {
            // Any Throwable from the request becomes failure code 999 with its message.
            AdColony.requestInterstitial(getId(), listener, adOptions);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

}
