/*
 * Plays one rewarded video through the RewardedVideoAdapter2 from getAdTask. playVideo checks that
 * the ad may show and is loaded, runs play either at once or after the configured delay, and
 * counts a show only on success. The adapter calls reportReward when the user earns the reward.
 * Shown, failed and rewarded events also go to the event tracker when isNeedPutDot allows, and a
 * video on screen is not valid.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class RewardedVideoAd2 extends AdObject {

	public RewardedVideoAd2(PlatformManager manager, JSONObject item, String logPrefix) {
		super(manager, item, logPrefix);
	}

	public boolean playVideo() {
		if (isCanShow() && isLoaded()) {
			// With a delay, true only means the play was scheduled; its outcome is not returned.
			if (getDelay() > 0) {
				AdDispatcher.postDelayedToUi(new Runnable() {
					@Override
					public void run() {
						if (play()) {
							refreshShowCount();
						}
					}
				}, getDelay());
				return true;
			}

			boolean result = play();
			if (result) {
				refreshShowCount();
			}
			return result;
		}
		return false;
	}

	protected boolean play() {
		try {
			RewardedVideoAdapter2 adTask = (RewardedVideoAdapter2) getAdTask();
			// A skipped play asks the adapter to reload and reports false.
			if (shouldSkipShow()) {
				adTask.reload();
				return false;
			}
			return adTask.showRewardedVideo(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void reportReward() {
		if (isNeedPutDot()) {
			AdEventTracker.logWithValue("rewarded_user", "platform_id", getPlatform().getName() + "_" + getId());
		}
	}

	@Override
	public boolean isValid() {
		return super.isValid() && !isDisplaying();
	}

	@Override
	public void onLogAdShown() {
		super.onLogAdShown();
		if (isNeedPutDot()) {
			AdEventTracker.logWithValue("rewarded_shown", "platform_id", getPlatform().getName() + "_" + getId());
		}
	}

	@Override
	public void onLogAdShowError(int errorCode, String errorMsg) {
		super.onLogAdShowError(errorCode, errorMsg);
		if (isNeedPutDot()) {
			AdEventTracker.logWithParams("rewarded_failure", new AdEventTracker.EventParams("platform_id",
											getPlatform().getName() + "_" + getId()).put("error", errorCode + errorMsg));
		}
	}
}
