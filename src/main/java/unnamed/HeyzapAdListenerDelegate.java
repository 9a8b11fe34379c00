/*
 * Fans Heyzap status callbacks out to a list of subscribers. Tagged events reach only the
 * subscribers whose tag equals the event tag. The two audio events reach every subscriber. Both
 * paths invoke the subscriber method of the same name by reflection, while holding the list's own
 * lock, and adding a subscriber takes that same lock.
 */
package unnamed;

import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;

import java.util.ArrayList;

public class HeyzapAdListenerDelegate implements HeyzapAds.OnStatusListener {

    /**
     * Protected so the reward delegate can walk the same list under the same lock.
     */
    protected final ArrayList<HeyzapSubscriber> subscribers = new ArrayList<>();

    public void addSubscriber(HeyzapSubscriber subscriber) {
        synchronized (subscribers) {
            // Null subscribers and ones already present (by equals) are ignored, so each one is
            // added once.
            if (subscriber != null && !subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    private void callSubs(String methodName, String arg) {
        Log.i("ADLIB", "HeyzapAdListenerDelegate.callSubs: " + methodName + "--" + arg);
        synchronized (subscribers) {
            for (HeyzapSubscriber sub : subscribers) {
                try {
                    // Example: an event with tag "t1" reaches only subscribers created with "t1".
                    // A subscriber whose tag is null throws here, and the catch skips it.
                    if (sub.getTag().equals(arg)) {
                        // Looked up on HeyzapSubscriber by name with one String parameter, so the
                        // call lands on the subscriber's override. Any failure is caught per
                        // subscriber, and the loop goes on to the next one.
                        HeyzapSubscriber.class.getMethod(methodName, new Class[]{String.class})
                                .invoke(sub, arg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void dispatchAll(String methodName) {
        Log.i("ADLIB", "HeyzapAdListenerDelegate.callSubs: " + methodName);
        synchronized (subscribers) {
            for (HeyzapSubscriber sub : subscribers) {
                try {
                    // Uses a no-argument lookup and no tag filter, so every subscriber receives
                    // the audio event.
                    HeyzapSubscriber.class.getMethod(methodName, new Class[]{})
                            .invoke(sub);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onShow(String tag) {
        callSubs("onShow", tag);
    }

    @Override
    public void onClick(String tag) {
        callSubs("onClick", tag);
    }

    @Override
    public void onHide(String tag) {
        callSubs("onHide", tag);
    }

    @Override
    public void onFailedToShow(String tag) {
        callSubs("onFailedToShow", tag);
    }

    @Override
    public void onAvailable(String tag) {
        callSubs("onAvailable", tag);
    }

    @Override
    public void onFailedToFetch(String tag) {
        callSubs("onFailedToFetch", tag);
    }

    @Override
    public void onAudioStarted() {
        dispatchAll("onAudioStarted");
    }

    @Override
    public void onAudioFinished() {
        dispatchAll("onAudioFinished");
    }

}
