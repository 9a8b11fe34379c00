/*
 * Tagged subscriber that also receives Heyzap incentive results from the reward delegate.
 */
package unnamed;

import com.heyzap.sdk.ads.HeyzapAds;

public abstract class HeyzapIncentiveSubscriber extends HeyzapSubscriber
        implements HeyzapAds.OnIncentiveResultListener {
    public HeyzapIncentiveSubscriber(String tag) {
        super(tag);
    }
}
