/*
 * Base adapter for one interstitial unit. showInterstitial records the object being shown, logs
 * the show and calls the subclass's showAdInternal, reporting code 890 when that returns false.
 * Its displaying state is time-limited.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class InterstitialAdapter2 extends AdUnit {
	/**
	 * Time in ms of the last setDisplaying(true); 0 when not displaying.
	 */
	long lastShownTime = 0;

	public InterstitialAdapter2(PlatformManager manager, String id) {
		super(manager, AdKind.interstitial, id);
	}

	public InterstitialAdapter2(AdObject ao) {
		this(ao.getManager(), ao.getId());
		addAdObject(ao);
	}

	protected abstract boolean showAdInternal(AdObject ao);

	public synchronized boolean showInterstitial(AdObject ao) {

		boolean result = false;
		if (isLoaded()) {
			currentAd = ao;

			ao.onLogAdShow();
			log("call_show");
			result = showAdInternal(ao);

			if (!result) {
				onShowFailure(890, "show fail");
			}
		}
		return result;
	}

	@Override
	protected int getDefaultCacheInterval() {
		return 60000;
	}

	@Override
	public synchronized boolean isDisplaying() {
		long timeNow = System.currentTimeMillis();
		// Displaying expires 60000 ms after setDisplaying(true). If it was set at time t and the
		// base flag is still set, it reads true at t+59 s but false at t+61 s.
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
