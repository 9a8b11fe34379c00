/*
 * Adapts Heyzap incentivized ads to the RewardedVideoAdapter2 lifecycle. init() registers an
 * anonymous subscriber with the delegate, and that subscriber turns Heyzap callbacks into the
 * adapter's shown, click, dismiss, reward, loaded and failure reports, all against currentAd.
 * doLoad starts a fetch, and isLoaded and playVideoAd query IncentivizedAd. Every SDK call and the
 * subscriber use one tag value, which getTag computes lazily.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.heyzap.internal.Constants;
import com.heyzap.sdk.ads.IncentivizedAd;

public class HeyzapRewardAdTask extends RewardedVideoAdapter2 {

    private String tag = null;
    private HeyzapRewardAdListenerDelegate rewardAdListenerDelegate;

    public HeyzapRewardAdTask(AdObject adObject, HeyzapRewardAdListenerDelegate delegate) {
        super(adObject);
        rewardAdListenerDelegate = delegate;
    }

    @Override
    public String getKey() {
        // The key joins the platform name, the ad kind and the tag with underscores. With no ad
        // id, the tag part is the SDK default tag, so two such tasks of the same kind get the same
        // key.
        return getPlatformManager().getAdPlatform().getName() + "_" + getAdKind() + "_" + getTag();
    }

    @Override
    public void init() {
        super.init();

        // The subscriber is created with this task's tag. The overrides below ignore their tag
        // argument, except that onFailedToShow puts it into the failure message.
        HeyzapIncentiveSubscriber incentiveSubscriber = new HeyzapIncentiveSubscriber(getTag()) {
            @Override
            public void onComplete(String tag) {
                // currentAd must be a RewardedVideoAd2 at this point, or the cast throws
                // ClassCastException.
                onRewardEarned((RewardedVideoAd2) currentAd);
            }

            @Override
            public void onIncomplete(String tag) {
            }

            @Override
            public void onShow(String tag) {
                onShown(currentAd);
            }

            @Override
            public void onClick(String tag) {
                onClicked(currentAd);
            }


            @Override
            public void onHide(String tag) {
                onDismissed(currentAd);
                // reload() runs after the close is reported. It also runs after a show failure,
                // but never after a load failure.
                reload();
            }

            @Override
            public void onFailedToShow(String tag) {
                onShowFailure(889, "failed to show reward " + tag);
                reload();
            }

            @Override
            public void onAvailable(String tag) {
                onAdLoaded(currentAd);
            }

            @Override
            public void onFailedToFetch(String tag) {
                onLoadFailure(888, "No ad was able to be fetched");
            }
        };

        rewardAdListenerDelegate.addIncentiveSubscriber(incentiveSubscriber);

    }

    @Override
    public synchronized boolean isLoaded() {
        return IncentivizedAd.isAvailable(getTag());
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 rewardedVideoAd) {

        try {
            // Availability is checked right before display, so an unfetched tag returns false
            // without calling display. Any exception also ends in false.
            if (IncentivizedAd.isAvailable(getTag())) {
                IncentivizedAd.display(getPlatformManager().getActivity(), getTag());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // The fetch result arrives later through the subscriber's onAvailable or
            // onFailedToFetch. Only a throw from fetch itself is reported here, as code 999.
            IncentivizedAd.fetch(getTag());
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }

    }

    /**
     * The tag is cached on the first call, so getId() is read once and later changes to it do not
     * alter the tag. A no-ad id maps to Constants.DEFAULT_TAG.
     */
    private String getTag() {
        if (tag == null) {
            if (AdObject.isNoAdId(getId())) {
                tag = Constants.DEFAULT_TAG;
            } else {
                tag = getId();
            }
        }
        return tag;
    }
}
