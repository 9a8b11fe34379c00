/*
 * Adapts Unity Ads to the interstitial adapter base through a shared
 * UnityPlatformManager.UnityAdListener, to which init adds this adapter's listener. Each Unity
 * callback is acted on when its placement equals this adapter's id ignoring case, or for any
 * placement when the id counts as no ad id; errors are reported without a placement check. Loading
 * is left to the SDK: doLoad only clears the loading flag, isLoading is always false and isLoaded
 * asks UnityAds directly.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAd extends InterstitialAdapter2 {
	private UnityPlatformManager.UnityAdListener adListener;
	
	public UnityAd(AdObject adObject, UnityPlatformManager.UnityAdListener listener) {
		super(adObject);
		this.adListener = listener;
	}

	@Override
	public void init() {
		super.init();
		adListener.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsStart(String placementId) {
				// Callbacks for other placements are ignored unless this adapter has no ad id.
				if (placementId.equalsIgnoreCase(getId())) {
					onShown(currentAd);
				} else if (AdObject.isNoAdId(getId())) {
					onShown(currentAd);
				}
			}
			
			@Override
			public void onUnityAdsReady(String placementId) {
				if (placementId.equalsIgnoreCase(getId())) {
					onAdLoaded(currentAd);
				} else if (AdObject.isNoAdId(getId())) {
					onAdLoaded(currentAd);
				}
			}
			
			@Override
			public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
				if (placementId.equalsIgnoreCase(getId())) {
					onDismissed(currentAd);
					// The adapter reloads after every finish, whatever the finish state.
					reload();
				} else if (AdObject.isNoAdId(getId())) {
					onDismissed(currentAd);
					reload();
				}
			}
			
			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
				// The error's ordinal becomes the failure code, and with no placement check this
				// adapter reports any Unity error.
				onLoadFailure(error.ordinal(), error.toString());
			}
		});
	}

	@Override
	public synchronized boolean isLoaded() {
		// Re-attach the shared listener if another component replaced it
		IUnityAdsListener listener = UnityAds.getListener();
		// The listener found in UnityAds is added to the shared one before the shared one takes
		// over, so its callbacks still arrive.
		if (listener != adListener && adListener != null) {
			adListener.addListener(listener);
			UnityAds.setListener(adListener);
		}
		String id = getId();
		// With no ad id, readiness of any placement counts; otherwise only this id's.
		if (AdObject.isNoAdId(id)) {
			return UnityAds.isReady();
		} else {
			return UnityAds.isReady(id);
		}
	}

	@Override
	public synchronized boolean isLoading() {
		return false;
	}

	@Override
	protected boolean showAdInternal(AdObject adObject) {
		boolean result = true;
		try {
			String id = getId();
			if (AdObject.isNoAdId(id)) {
				UnityAds.show(getPlatformManager().getActivity());
			} else {
				UnityAds.show(getPlatformManager().getActivity(), id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	protected void doLoad(AdObject adObject) {
		setLoading(false);
	}
}
