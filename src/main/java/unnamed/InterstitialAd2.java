/*
 * Drives the showing of one interstitial. show checks that the ad may be shown and is loaded, then
 * calls showAd either at once or after the configured delay on the UI thread, and counts a show
 * only when showAd succeeds. showAd hands the work to the InterstitialAdapter2 that getAdTask
 * returns, and subclasses can override it. An interstitial on screen is neither valid, showable
 * nor loadable. Shown and failed shows also go to the event tracker when isNeedPutDot allows.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class InterstitialAd2 extends AdObject {

	public InterstitialAd2(PlatformManager manager, JSONObject item, String logPrefix) {
		super(manager, item, logPrefix);
	}

	@Override
	public boolean isCanShow() {
		if (isDisplaying()) {
			return false;
		}
		return super.isCanShow();
	}

	@Override
	public boolean canLoad() {
		if (isDisplaying()) {
			return false;
		}
		return super.canLoad();
	}

	public boolean show(final Context context) {
		if (isCanShow() && isLoaded()) {
			// With a delay the method returns true at once, before the ad is tried, so the caller
			// only learns that it was scheduled.
			if (getDelay() > 0) {
				AdDispatcher.postDelayedToUi(new Runnable() {
					@Override
					public void run() {
						if (showAd(context)) {
							refreshShowCount();
						}
					}
				}, getDelay());
				return true;
			}

			boolean result = showAd(context);
			if (result) {
				refreshShowCount();
			}
			return result;
		}
		return false;
	}

	protected boolean showAd(Context context) {
		try {
			InterstitialAdapter2 adTask = (InterstitialAdapter2) getAdTask();
			// A skipped show asks the adapter to reload and reports false.
			if (shouldSkipShow()) {
				adTask.reload();
				return false;
			}
			return adTask.showInterstitial(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isValid() {
		return super.isValid() && !isDisplaying();
	}

	@Override
	public void onLogAdShown() {
		super.onLogAdShown();
		if (isNeedPutDot()) {
			AdEventTracker.logWithValue("inter_shown", "platform_id", getPlatform().getName() + "_" + getId());
		}
	}

	@Override
	public void onLogAdShowError(int errorCode, String errorMsg) {
		super.onLogAdShowError(errorCode, errorMsg);
		if (isNeedPutDot()) {
			// The error value joins code and message with no separator, so 890 and "show fail"
			// give "890show fail".
			AdEventTracker.logWithParams("inter_failure", new AdEventTracker.EventParams("platform_id",
											getPlatform().getName() + "_" + getId()).put("error", errorCode + errorMsg));
		}
	}
}
