/*
 * Adapts Vungle to the interstitial adapter base. init builds one AdConfig reused for every play,
 * doLoad asks Vungle to load this adapter's placement id, and this object receives both load and
 * play callbacks. Callbacks whose placement id differs from this id, compared case-sensitively,
 * are ignored.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAd extends InterstitialAdapter2 
implements LoadAdCallback, PlayAdCallback {
	private AdConfig adConfig;
	
	public VungleAd(AdObject adObject) {
		super(adObject);
	}

	@Override
	public void init() {
		super.init();
		adConfig = new AdConfig();
		adConfig.setMuted(false);
		adConfig.setAutoRotate(true);
		adConfig.setBackButtonImmediatelyEnabled(true);
	}

	@Override
	public synchronized boolean isLoading() {
		return false;
	}

	@Override
	protected boolean showAdInternal(AdObject adObject) {
		boolean result = false;
		try {
			// When Vungle cannot play the placement, the loaded flag is cleared and false
			// returned; an exception also returns false.
			if (!Vungle.canPlayAd(getId())) {
				setLoaded(false);
			} else {
				Vungle.playAd(getId(), adConfig, this);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void doLoad(AdObject adObject) {
		try {
			// Throwable is caught, not just Exception, and reported as code 999.
			Vungle.loadAd(getId(), this);
    	} catch (Throwable ex) {
    		ex.printStackTrace();
			onLoadFailure(999, ex.getMessage());
        }
	}

	@Override
	public void onAdLoad(String placementId) {
		if (placementId.equals(getId())) {
			onAdLoaded(currentAd);
		}
	}

	@Override
	public void onAdStart(String placementId) {
		if (placementId.equals(getId())) {
			onShown(currentAd);
		}
	}

	@Override
	public void onAdEnd(String placementId, boolean completed,
			boolean isCTAClicked) {
		if (placementId.equals(getId())) {
			// A click is reported before the dismissal, and only if the call-to-action was
			// clicked.
			if (isCTAClicked) {
				onClicked(currentAd);
			}
			onDismissed(currentAd);
		}
	}

	@Override
	public void onError(String placementId, Throwable throwable) {
		if (placementId.equals(getId())) {
			// Every error for this placement, whether from loading or playing, becomes a load
			// failure with code 997.
			onLoadFailure(997, "unknown");
		}
	}
}
