/*
 * Adapts an AppLovin incentivized interstitial to the rewarded-video base class. init() builds the
 * SDK object, doLoad() preloads it, and playVideoAd() shows it with four listeners. Display, hide
 * and click events are forwarded only when the ad's zone matches this adapter's id, or when both
 * have no zone. The reward comes from the playback listener when the video is fully watched, not
 * from the reward listener.
 */
package unnamed;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.applovin.ApplovinPlatformManager;

import java.util.Map;

public class ApplovinRewardVideoAd extends RewardedVideoAdapter2 {
    /**
     * Null until init() runs, and isLoaded(), playVideoAd() and doLoad() all dereference it, so
     * init() must come first.
     */
    AppLovinIncentivizedInterstitial incentivizedAd;

    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // The loaded AppLovinAd is not kept; the base class is told about the current AdObject
            // only.
            onAdLoaded(currentAd);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            onLoadFailure(errorCode, ApplovinPlatformManager.getErrorMessage(errorCode));
        }
    };

    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // Zone filter: with no ad id, only events whose zone is null count; otherwise the zone
            // must equal getId(). For example, id "z1" and an event zone "z2" is ignored, as is a
            // null zone.
            if (AdObject.isNoAdId(ApplovinRewardVideoAd.this.getId())) {
                if (appLovinAd.getZoneId() == null) {
                    onShown(currentAd);
                }
            } else if (appLovinAd.getZoneId() != null && ApplovinRewardVideoAd.this.getId().equals(appLovinAd.getZoneId())) {
                onShown(currentAd);
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if (AdObject.isNoAdId(ApplovinRewardVideoAd.this.getId())) {
                if (appLovinAd.getZoneId() == null) {
                    onDismissed(currentAd);
                }
            } else if (appLovinAd.getZoneId() != null && ApplovinRewardVideoAd.this.getId().equals(appLovinAd.getZoneId())) {
                onDismissed(currentAd);
            }
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (AdObject.isNoAdId(ApplovinRewardVideoAd.this.getId())) {
                if (appLovinAd.getZoneId() == null) {
                    onClicked(currentAd);
                }
            } else if (appLovinAd.getZoneId() != null && ApplovinRewardVideoAd.this.getId().equals(appLovinAd.getZoneId())) {
                onClicked(currentAd);
            }

        }
    };

    /**
     * Every callback here is empty, so reward verification, quota and rejection results have no
     * effect on this adapter.
     */
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

        }
    };

    private AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // Only fullyWatched decides the reward; percentViewed is not read, so an ad at 95
            // percent with fullyWatched false earns nothing.
            if (fullyWatched) {
                // The cast requires currentAd to be a RewardedVideoAd2, otherwise a
                // ClassCastException is thrown here.
                onRewardEarned((RewardedVideoAd2) currentAd);
            }
        }
    };


    public ApplovinRewardVideoAd(AdObject ad) {
        super(ad);
    }

    @Override
    public String getKey() {
        // Ads without a zone id share one key per platform and task
        return AdObject.isNoAdId(getId()) ? getPlatformManager().getAdPlatform().getName() + "_" + getAdKind() + "_no_zone" : super.getKey();
    }

    @Override
    public void init() {
        super.init();

        if (AdObject.isNoAdId(getId())) {
            // Without a zone id the SDK's default incentivized ad is used; otherwise it is bound
            // to the zone in getId(). Both take the SDK instance for the platform manager's
            // context.
            incentivizedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(getPlatformManager().getContext()));
        } else {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(getId(), AppLovinSdk.getInstance(getPlatformManager().getContext()));
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        // Readiness is read from the SDK object each time rather than tracked in a field.
        return incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 adObject) {
        boolean result = false;
        try {
            // True only means show() did not throw; onShown is reported later by adDisplayed, and
            // only if the zone filter passes.
            incentivizedAd.show(getPlatformManager().getActivity(), rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    protected void doLoad(AdObject ad) {
        try {
            // The outcome arrives through adLoadListener; only a synchronous throw is reported
            // here, as code 999.
            incentivizedAd.preload(adLoadListener);
        } catch (Throwable t) {
            t.printStackTrace();
            onLoadFailure(999, t.getMessage());
        }
    }
}
