/*
 * Base adapter for a rewarded video unit. showRewardedVideo records the object being shown, logs
 * the show and calls the subclass's playVideoAd, reporting code 890 when that returns false.
 * Subclasses call onRewardEarned when the reward is granted, and the displaying state expires
 * after a fixed time.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class RewardedVideoAdapter2 extends AdUnit {
	long lastShownTime = 0;

	public RewardedVideoAdapter2(PlatformManager manager, String unitId) {
		super(manager, AdKind.video, unitId);
	}

	public RewardedVideoAdapter2(AdObject ao) {
		this(ao.getManager(), ao.getId());
		addAdObject(ao);
	}

	protected abstract boolean playVideoAd(RewardedVideoAd2 ao);

	/**
	 * Notifies the dispatcher first, then records the reward on the ad, then logs. An exception
	 * stops the remaining steps but is not passed on.
	 */
	protected synchronized void onRewardEarned(RewardedVideoAd2 ao) {
		try {
			AdDispatcher.notifyVideoComplete(ao.getPlatform(), ao.getAdKind(), ao.getLocation(), ao.getId());
			ao.reportReward();
			log("rewardeduser");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean showRewardedVideo(RewardedVideoAd2 ao) {

		boolean result = false;
		if (isLoaded()) {
			currentAd = ao;

			ao.onLogAdShow();
			log("call_show");
			result = playVideoAd(ao);

			if (!result) {
				onShowFailure(890, "show fail");
			}
		}
		return result;
	}

	@Override
	protected int getDefaultCacheInterval() {
		return 45000;
	}

	@Override
	public synchronized boolean isDisplaying() {
		long timeNow = System.currentTimeMillis();
		// Same 60000 ms limit as interstitials. Displaying set at t reads false from t+60 s on,
		// whatever the base flag says, and a zero lastShownTime always reads false.
		return super.isDisplaying() && (timeNow - lastShownTime < 60000L);
	}

	@Override
	protected synchronized void setDisplaying(boolean displaying) {
		super.setDisplaying(displaying);
		if (displaying) {
			lastShownTime = System.currentTimeMillis();
		} else {
			lastShownTime = 0;
		}
	}
}
