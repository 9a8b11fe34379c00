/*
 * Fans each ironSource SDK callback out to every subscriber registered for that callback's
 * interface. The SDK sees one object that implements all three listener interfaces. Each override
 * names its interface method as a string and passes the matching list to a callSubs overload,
 * which looks that method up by reflection and invokes it on each subscriber in registration
 * order. The three lists are separate, and every add, remove and dispatch locks the list it
 * touches, so registration from another thread waits until a running dispatch finishes.
 */
package com.brinedor.adlib.platforms.ironsrc;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IronSrcAdListener implements InterstitialListener, RewardedInterstitialListener, RewardedVideoListener
{
    private static final String TAG = "IronSrcAdListener";

    /**
     * Subscribers for rewarded-video callbacks; each list is also its own lock. ArrayList keeps
     * duplicates, so a listener added twice is called twice per event, and one remove drops only
     * the first copy.
     */
    private ArrayList<RewardedVideoListener> rewardedVideoListeners = new ArrayList<>();
    private ArrayList<InterstitialListener> interstitialListeners = new ArrayList<>();
    /**
     * Only onInterstitialAdRewarded dispatches to this list, and the other interstitial callbacks
     * go to interstitialListeners. A subscriber that wants both the reward and the open or close
     * events must therefore register as an InterstitialListener as well.
     */
    private ArrayList<RewardedInterstitialListener> rewardedInterstitialListeners = new ArrayList<>();

    public void addRewardedInterstitialListener(RewardedInterstitialListener listener)
    {
        synchronized (rewardedInterstitialListeners)
        {
            rewardedInterstitialListeners.add(listener);
        }
    }

    public void removeRewardedInterstitialListener(RewardedInterstitialListener listener)
    {
        synchronized (rewardedInterstitialListeners)
        {
            rewardedInterstitialListeners.remove(listener);
        }
    }

    public void addInterstitialListener(InterstitialListener listener)
    {
        synchronized (interstitialListeners)
        {
            interstitialListeners.add(listener);
        }
    }

    public void removeInterstitialListener(InterstitialListener listener)
    {
        synchronized (interstitialListeners)
        {
            interstitialListeners.remove(listener);
        }
    }

    public void addRewardedVideoListener(RewardedVideoListener listener)
    {
        synchronized (rewardedVideoListeners)
        {
            rewardedVideoListeners.add(listener);
        }
    }

    public void removeRewardedVideoListener(RewardedVideoListener listener)
    {
        synchronized (rewardedVideoListeners)
        {
            rewardedVideoListeners.remove(listener);
        }
    }

    /**
     * Calls the no-argument method methodName of interface c on every item. A failure on one item
     * is logged and skipped, so later subscribers still run. An exception thrown by the subscriber
     * itself arrives wrapped in InvocationTargetException, and the printed stack trace shows its
     * cause. An empty list only logs. Subscribers must not add to or remove from the same list
     * inside the callback: the same thread re-enters the lock, the list changes mid-loop, and the
     * iterator's ConcurrentModificationException is thrown outside the try and ends the dispatch.
     */
    private void callSubs(List list, Class c, String methodName)
    {
        Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " in " + list.size());
        synchronized (list) {
            for (Object item : list) {
                try {
                    // The lookup is on the interface, not the item's class. A method name that c
                    // lacks therefore throws NoSuchMethodException once for every item.
                    Method method = c.getMethod(methodName);
                    method.invoke(item);
                } catch (Exception e) {
                    Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same loop as the no-argument form. getMethod with boolean.class matches the primitive
     * parameter, and invoke unboxes the autoboxed arg.
     */
    private void callSubs(List list, Class c, String methodName, boolean arg)
    {
        Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " in " + list.size());
        synchronized (list) {
            for (Object item : list) {
                try {
                    Method method = c.getMethod(methodName, boolean.class);
                    method.invoke(item, arg);
                } catch (Exception e) {
                    Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the SDK error object unchanged to each subscriber; a null error is passed on as null.
     */
    private void callSubs(List list, Class c, String methodName, IronSourceError arg)
    {
        Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " in " + list.size());
        synchronized (list) {
            for (Object item : list) {
                try {
                    Method method = c.getMethod(methodName, IronSourceError.class);
                    method.invoke(item, arg);
                } catch (Exception e) {
                    Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Placement variant, used by the rewarded-video rewarded and clicked callbacks.
     */
    private void callSubs(List list, Class c, String methodName, Placement arg)
    {
        Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " in " + list.size());
        synchronized (list) {
            for (Object item : list) {
                try {
                    Method method = c.getMethod(methodName, Placement.class);
                    method.invoke(item, arg);
                } catch (Exception e) {
                    Log.i(TAG, "callSubs: " + methodName + " of " + c.getSimpleName() + " exp= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }


    //Interstitial
    @Override
    public void onInterstitialAdReady()
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdLoadFailed", ironSourceError);
    }

    @Override
    public void onInterstitialAdOpened()
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed()
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdClosed");
    }

    @Override
    public void onInterstitialAdShowSucceeded()
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError)
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdShowFailed", ironSourceError);
    }

    @Override
    public void onInterstitialAdClicked()
    {
        callSubs(interstitialListeners, InterstitialListener.class, "onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdRewarded() {
        // Goes to rewardedInterstitialListeners, not interstitialListeners.
        callSubs(rewardedInterstitialListeners, RewardedInterstitialListener.class, "onInterstitialAdRewarded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // The availability flag is forwarded as is, so each subscriber sees the SDK's true or
        // false for this change.
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAvailabilityChanged", available);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdRewarded", placement);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdShowFailed", ironSourceError);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        callSubs(rewardedVideoListeners, RewardedVideoListener.class, "onRewardedVideoAdClicked", placement);
    }
}
