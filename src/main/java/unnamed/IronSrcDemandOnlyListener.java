/*
 * Acts as the single IronSource demand-only listener and passes each callback to the one
 * subscriber registered for that callback's instance id. Subscribers are kept in two maps, one per
 * ad format, filled by addInterstitialListener and addRewardedVideoListener. Each override hands
 * its map, the listener interface, its own method name and its arguments to a callSubscriber
 * overload matched by parameter shape. That overload looks up the id and calls the same-named
 * interface method by reflection. A callback whose id has no subscriber is logged and then
 * dropped, and an exception from a subscriber is caught and logged here.
 */
package unnamed;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class IronSrcDemandOnlyListener implements ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {

    /**
     * The map is keyed by instance id and holds at most one subscriber per id. The map object
     * itself is the lock for both adding and dispatching.
     */
    private Map<String, ISDemandOnlyRewardedVideoListener> rewardedVideoListeners = new HashMap<>();
    /**
     * The interstitial subscribers follow the same rules as the rewarded map.
     */
    private Map<String, ISDemandOnlyInterstitialListener> interstitialListeners = new HashMap<>();


    /**
     * A later registration for the same id replaces the earlier subscriber. This class offers no
     * way to remove one.
     */
    public void addInterstitialListener(String id, ISDemandOnlyInterstitialListener subscriber) {
        synchronized (interstitialListeners) {
            interstitialListeners.put(id, subscriber);
        }
    }

    public void addRewardedVideoListener(String id, ISDemandOnlyRewardedVideoListener subscriber) {
        synchronized (rewardedVideoListeners) {
            rewardedVideoListeners.put(id, subscriber);
        }
    }

    // Forwards the callback by reflection to the listener registered for this id.
    private void callSubscriber(Map listeners, Class listenerClass, String methodName, String id) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                + listenerClass.getSimpleName() + " in " + listeners.size() + " by id=" + id);
        // The lookup and the call both run while holding the map's lock. A registration for any id
        // of this format waits until the subscriber's callback returns.
        synchronized (listeners) {
            Object subscriber = listeners.get(id);
            if (subscriber != null) {
                try {
                    // getMethod resolves the overload that takes a single String, for example
                    // onInterstitialAdReady(String). A name with no such method throws
                    // NoSuchMethodException. An exception thrown inside the subscriber arrives
                    // wrapped in InvocationTargetException. Both end in the catch.
                    Method method = listenerClass.getMethod(methodName, String.class);
                    method.invoke(subscriber, id);
                } catch (Exception e) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                            + listenerClass.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This overload handles callbacks that carry an availability flag. boolean.class is the
     * primitive type, so it matches onRewardedVideoAvailabilityChanged(String, boolean).
     */
    private void callSubscriber(Map listeners, Class listenerClass, String methodName, String id, boolean isAvailable) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                + listenerClass.getSimpleName() + " in " + listeners.size() + " by id=" + id + " " + isAvailable);
        synchronized (listeners) {
            Object subscriber = listeners.get(id);
            if (subscriber != null) {
                try {
                    Method method = listenerClass.getMethod(methodName, String.class, boolean.class);
                    method.invoke(subscriber, id, isAvailable);
                } catch (Exception e) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                            + listenerClass.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This overload handles error callbacks. The log line reads the error message before the
     * lookup, so a null ironSourceError throws here and is never forwarded.
     */
    private void callSubscriber(Map listeners, Class listenerClass, String methodName, String id, IronSourceError ironSourceError) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                + listenerClass.getSimpleName() + " in " + listeners.size() + " by id=" + id + " error:" + ironSourceError.getErrorMessage());
        synchronized (listeners) {
            Object subscriber = listeners.get(id);
            if (subscriber != null) {
                try {
                    Method method = listenerClass.getMethod(methodName, String.class, IronSourceError.class);
                    method.invoke(subscriber, id, ironSourceError);
                } catch (Exception e) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                            + listenerClass.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This overload handles callbacks that carry a Placement. The placement is forwarded to the
     * subscriber but left out of the log line.
     */
    private void callSubscriber(Map listeners, Class listenerClass, String methodName, String id, Placement placement) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                + listenerClass.getSimpleName() + " in " + listeners.size() + " by id=" + id);
        synchronized (listeners) {
            Object subscriber = listeners.get(id);
            if (subscriber != null) {
                try {
                    Method method = listenerClass.getMethod(methodName, String.class, Placement.class);
                    method.invoke(subscriber, id, placement);
                } catch (Exception e) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of "
                            + listenerClass.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onInterstitialAdReady(String id) {
        // The string must match the interface method name exactly, because it is resolved by
        // reflection at call time and not checked by the compiler.
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdReady", id);
    }

    @Override
    public void onInterstitialAdLoadFailed(String id, IronSourceError ironSourceError) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdLoadFailed",
                id, ironSourceError);
    }

    @Override
    public void onInterstitialAdOpened(String id) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdOpened", id);
    }

    @Override
    public void onInterstitialAdClosed(String id) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdClosed", id);
    }

    @Override
    public void onInterstitialAdShowSucceeded(String id) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdShowSucceeded", id);
    }

    @Override
    public void onInterstitialAdShowFailed(String id, IronSourceError ironSourceError) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdShowFailed",
                id, ironSourceError);
    }

    @Override
    public void onInterstitialAdClicked(String id) {
        callSubscriber(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdClicked", id);
    }

    @Override
    public void onRewardedVideoAdOpened(String tag) {
        // The parameter is named tag, but it is the key looked up in rewardedVideoListeners, just
        // as id is for interstitials.
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdOpened", tag);
    }

    @Override
    public void onRewardedVideoAdClosed(String tag) {
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdClosed", tag);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String tag, boolean isAvailable) {
        // For example, ("x", true) calls onRewardedVideoAvailabilityChanged("x", true) on the
        // subscriber registered for "x".
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAvailabilityChanged", tag, isAvailable);
    }

    @Override
    public void onRewardedVideoAdRewarded(String tag, Placement placement) {
        // The Placement overload is chosen from the static type of placement, so a null placement
        // still takes this path.
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdRewarded", tag, placement);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String tag, IronSourceError ironSourceError) {
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdShowFailed",
                tag, ironSourceError);
    }

    @Override
    public void onRewardedVideoAdClicked(String tag, Placement placement) {
        callSubscriber(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdClicked", tag, placement);
    }
}
