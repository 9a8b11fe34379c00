/*
 * Fans out each Chartboost SDK callback to a list of sub-delegates and then runs the base class's
 * own handling. Subs are added and removed under a lock on the list. Callbacks taking a location,
 * or a location and an error, look up the same-named ChartboostDelegate method by reflection and
 * call it on each sub, while the reward callback calls its subs directly. An exception from one
 * sub is printed and does not stop the other subs or the super call.
 */
package com.brinedor.adlib.platforms.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.ArrayList;

/**
 * Chartboost delegate that forwards every callback to the registered sub listeners.
 */
public class CBAdListener extends ChartboostDelegate {

	/**
	 * The list is also the lock for every read and write. Subs are called in the order they were
	 * added. A delegate added twice is called twice, and removeSubListener drops only its first
	 * occurrence.
	 */
	private ArrayList<ChartboostDelegate> subs = new ArrayList<ChartboostDelegate>();

	public void addSubListener(ChartboostDelegate sub) {
		synchronized (subs) {
			subs.add(sub);
		}
	}

	public void removeSubListener(ChartboostDelegate sub) {
		synchronized (subs) {
			subs.remove(sub);
		}
	}

	// Invokes the callback with the given name on each sub listener via reflection.
	private void callSubs(String methodName, String location) {
		// The lock is held while subs run; the loop walks a copy, so a sub may add or remove a
		// listener from its own callback (ChartboostCustomEvent removes itself on dismissal).
		synchronized (subs) {
			for (ChartboostDelegate s : new ArrayList<ChartboostDelegate>(subs)) {
				try {
					// getMethod finds the public method on ChartboostDelegate, and invoke
					// dispatches virtually, so each sub's override runs. A wrong name gives
					// NoSuchMethodException, and an exception thrown by the sub arrives wrapped in
					// InvocationTargetException; both are caught per sub.
					ChartboostDelegate.class.getMethod(methodName, String.class).invoke(s,
							location);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This overload handles the failure callbacks, so the lookup signature must be exactly
	 * (String, CBImpressionError).
	 */
	private void callSubs(String methodName, String location,
			CBImpressionError error) {
		synchronized (subs) {
			for (ChartboostDelegate s : new ArrayList<ChartboostDelegate>(subs)) {
				try {
					ChartboostDelegate.class
							.getMethod(methodName, String.class,
									CBImpressionError.class).invoke(s,
									location, error);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void didCacheInPlay(String location) {
		// Every override below uses the same order: subs first, then super, with the method's own
		// name as the reflection key. If that name does not match a ChartboostDelegate method, the
		// failure only shows as a printed stack trace.
		callSubs("didCacheInPlay", location);
		super.didCacheInPlay(location);
	}

	@Override
	public void didCacheInterstitial(String location) {
		callSubs("didCacheInterstitial", location);
		super.didCacheInterstitial(location);
	}

	@Override
	public void didCacheMoreApps(String location) {
		callSubs("didCacheMoreApps", location);
		super.didCacheMoreApps(location);
	}

	@Override
	public void didCacheRewardedVideo(String location) {
		callSubs("didCacheRewardedVideo", location);
		super.didCacheRewardedVideo(location);
	}

	@Override
	public void didClickInterstitial(String location) {
		callSubs("didClickInterstitial", location);
		super.didClickInterstitial(location);
	}

	@Override
	public void didClickMoreApps(String location) {
		callSubs("didClickMoreApps", location);
		super.didClickMoreApps(location);
	}

	@Override
	public void didClickRewardedVideo(String location) {
		callSubs("didClickRewardedVideo", location);
		super.didClickRewardedVideo(location);
	}

	@Override
	public void didDisplayInterstitial(String location) {
		callSubs("didDisplayInterstitial", location);
		super.didDisplayInterstitial(location);
	}

	@Override
	public void didDisplayMoreApps(String location) {
		callSubs("didDisplayMoreApps", location);
		super.didDisplayMoreApps(location);
	}

	@Override
	public void didDisplayRewardedVideo(String location) {
		callSubs("didDisplayRewardedVideo", location);
		super.didDisplayRewardedVideo(location);
	}

	@Override
	public void didDismissInterstitial(String location) {
		callSubs("didDismissInterstitial", location);
		super.didDismissInterstitial(location);
	}

	@Override
	public void didDismissMoreApps(String location) {
		callSubs("didDismissMoreApps", location);
		super.didDismissMoreApps(location);
	}

	@Override
	public void didDismissRewardedVideo(String location) {
		callSubs("didDismissRewardedVideo", location);
		super.didDismissRewardedVideo(location);
	}

	@Override
	public void didCompleteRewardedVideo(String location, int reward) {
		synchronized (subs) {
			// Subs are called directly here because this callback also carries an int reward. The
			// loop walks the live list rather than a copy, so a sub must not add or remove
			// listeners from inside this callback.
			for (ChartboostDelegate s : subs) {
				try {
					s.didCompleteRewardedVideo(location, reward);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		super.didCompleteRewardedVideo(location, reward);
	}

	@Override
	public void didCloseRewardedVideo(String location) {
		callSubs("didCloseRewardedVideo", location);
		super.didCloseRewardedVideo(location);
	}

	@Override
	public void didFailToLoadInPlay(String location, CBImpressionError error) {
		callSubs("didFailToLoadInPlay", location, error);
		super.didFailToLoadInPlay(location, error);
	}

	@Override
	public void didFailToLoadInterstitial(String location, CBImpressionError error) {
		callSubs("didFailToLoadInterstitial", location, error);
		super.didFailToLoadInterstitial(location, error);
	}

	@Override
	public void didFailToLoadMoreApps(String location, CBImpressionError error) {
		callSubs("didFailToLoadMoreApps", location, error);
		super.didFailToLoadMoreApps(location, error);
	}

	@Override
	public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
		callSubs("didFailToLoadRewardedVideo", location, error);
		super.didFailToLoadRewardedVideo(location, error);
	}
}
