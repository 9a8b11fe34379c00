/*
 * Adapts Unity Ads to the rewarded-video adapter base through a shared
 * UnityPlatformManager.UnityAdListener, to which init adds this adapter's listener. Callbacks are
 * acted on when their placement equals this id ignoring case, or for any placement when the id
 * counts as no ad id. A finish grants the reward only when completed, then dismisses and reloads.
 * doLoad only clears the loading flag and isLoaded asks UnityAds directly, so loading is left to
 * the SDK.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardAd extends RewardedVideoAdapter2 {
	private UnityPlatformManager.UnityAdListener adListener;
	
	public UnityRewardAd(AdObject adObject, UnityPlatformManager.UnityAdListener listener) {
		super(adObject);
		this.adListener = listener;
	}

	@Override
	public void init() {
		super.init();
		adListener.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsStart(String placementId) {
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
					// The reward comes only for a COMPLETED finish and before onDismissed; a
					// skipped or errored video only dismisses.
					if (result == UnityAds.FinishState.COMPLETED) {
						onRewardEarned((RewardedVideoAd2)currentAd);
					}
					onDismissed(currentAd);
					// Reloads after every finish so the next play can be ready.
					reload();
				} else if (AdObject.isNoAdId(getId())) {
					// A finish accepted because there is no ad id follows the same rule.
					if (result == UnityAds.FinishState.COMPLETED) {
						onRewardEarned((RewardedVideoAd2)currentAd);
					}
					onDismissed(currentAd);
					reload();
				}
			}
			
			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
				// No placement check, so this adapter reports any Unity error as a load failure
				// coded by the error's ordinal.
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
	protected boolean playVideoAd(RewardedVideoAd2 ad) {
		boolean result = true;
		try {
			String id = getId();
			if (AdObject.isNoAdId(id)) {
				UnityAds.show(getPlatformManager().getActivity());
			} else {
				UnityAds.show(getPlatformManager().getActivity(), id);
			}
		} catch (Exception ex) {
			// An exception while showing returns false.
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
