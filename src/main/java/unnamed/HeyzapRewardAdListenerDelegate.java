/*
 * Extends the status delegate with incentive results. Completed and incomplete events go, by tag,
 * to subscribers in the shared list. Each subscriber is cast to HeyzapIncentiveSubscriber; a plain
 * subscriber fails the cast, which is caught, so only incentive subscribers receive results.
 */
package unnamed;

import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;

public class HeyzapRewardAdListenerDelegate extends HeyzapAdListenerDelegate implements HeyzapAds.OnIncentiveResultListener {
    /**
     * Incentive subscribers join the same list as status subscribers, so they receive both kinds
     * of events.
     */
    public void addIncentiveSubscriber(HeyzapIncentiveSubscriber subscriber) {
        super.addSubscriber(subscriber);
    }

    private void dispatchRewardTo(String methodName, String arg) {
        Log.i("ADLIB", "HeyzapRewardAdListenerDelegate.callRewardSubs: " + methodName + "--" + arg);
        synchronized (subscribers) {
            for (HeyzapSubscriber sub : subscribers) {
                try {
                    HeyzapIncentiveSubscriber incentiveSubscriber = (HeyzapIncentiveSubscriber) sub;
                    if (incentiveSubscriber.getTag().equals(arg)) {
                        // Resolves onComplete or onIncomplete with a String parameter; any failure
                        // is caught per subscriber.
                        HeyzapIncentiveSubscriber.class
                                .getMethod(methodName, new Class[]{String.class})
                                .invoke(incentiveSubscriber, arg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onComplete(String tag) {
        dispatchRewardTo("onComplete", tag);
    }

    @Override
    public void onIncomplete(String tag) {
        dispatchRewardTo("onIncomplete", tag);
    }
}
