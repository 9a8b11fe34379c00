/*
 * Adapts a Tapjoy placement to the rewarded-video adapter base. init creates the placement for
 * this adapter's id and registers this object as both placement and video listener, doLoad
 * requests content, and playVideoAd shows it when ready. Tapjoy callbacks are forwarded to the
 * base class with currentAd. init must run before doLoad or playVideoAd, which use placement
 * without a null check.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyAd extends RewardedVideoAdapter2 
	implements TJPlacementListener, TJPlacementVideoListener {
	private TJPlacement placement = null;
	
	public TapjoyAd(AdObject adObject) {
		super(adObject);
	}

	@Override
	public void init() {
		super.init();
		placement = Tapjoy.getPlacement(getId(), this);
		placement.setVideoListener(this);
	}

	@Override
	public synchronized boolean isLoaded() {
		// Read live from the placement rather than from stored state, so it is false before init.
		return placement != null && placement.isContentReady();
	}

	@Override
	protected boolean playVideoAd(RewardedVideoAd2 ad) {
		boolean result = true;
		try {
	        if (placement.isContentReady()) {
	        	placement.showContent();
	        } else {
	            // Content that is not ready fails the show without starting a load; an exception
	            // also counts as failure.
	            result = false;
	        }
	    } catch (Exception e) {
			e.printStackTrace();
	        result = false;
	    }
		return result;
	}

	@Override
	protected void doLoad(AdObject adObject) {
		try {
            // Requests only while the SDK is connected, failing at once with code 998 otherwise;
            // 999 marks an exception.
            if (Tapjoy.isConnected()) {
            	placement.requestContent();
            } else {
	            onLoadFailure(998, "Tapjoy not connect");
            }
    	} catch (Exception ex) {
    		ex.printStackTrace();
			onLoadFailure(999, ex.getMessage());
        }
	}

	/**
	 * Load success is reported from onContentReady instead, once content can be shown.
	 */
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		onLoadFailure(error.code, error.message);
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		onAdLoaded(currentAd);
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		onShown(currentAd);
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		onDismissed(currentAd);
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement,
			TJActionRequest request, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request,
			String itemId, int quantity) {
	}

	@Override
	public void onVideoStart(TJPlacement placement) {
	}

	@Override
	public void onVideoError(TJPlacement placement, String message) {
		onShowFailure(1, message);
	}

	/**
	 * The reward is granted on video completion, separately from the later dismissal.
	 */
	@Override
	public void onVideoComplete(TJPlacement placement) {
		onRewardEarned((RewardedVideoAd2)currentAd);
	}
}
