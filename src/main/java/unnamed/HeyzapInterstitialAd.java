/*
 * Drives a Heyzap interstitial by tag. Fetch and display are static SDK calls keyed by the tag.
 * Results arrive through a shared listener delegate that routes them to the subscriber this
 * adapter registers in init. The adapter key includes the tag, so adapters for different tags stay
 * distinct. A hidden ad or a failed show triggers a reload.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.heyzap.internal.Constants;
import com.heyzap.sdk.ads.InterstitialAd;

public class HeyzapInterstitialAd extends InterstitialAdapter2 {

    private String tag = null;

    private HeyzapAdListenerDelegate adListenerDelegate;

    public HeyzapInterstitialAd(AdObject adObject,
                                HeyzapAdListenerDelegate delegate) {
        super(adObject);
        adListenerDelegate = delegate;
    }

    @Override
    public String getKey() {
        // For platform name P, ad kind K and tag T the key is "P_K_T".
        return getPlatformManager().getAdPlatform().getName()
                + "_" + getAdKind() + "_" + getTag();
    }

    @Override
    public void init() {
        super.init();
        // Each call adds a new anonymous subscriber, and addSubscriber filters only equal objects.
        // Running init twice would therefore register two subscribers, and each event would fire
        // twice.
        adListenerDelegate.addSubscriber(new HeyzapSubscriber(getTag()) {
            @Override
            public void onShow(String tag) {
                onShown(currentAd);
            }

            @Override
            public void onClick(String tag) {
                onClicked(currentAd);
            }

            @Override
            public void onHide(String tag) {
                onDismissed(currentAd);
                // Fetches the next ad right after the current one is hidden.
                reload();
            }

            @Override
            public void onFailedToShow(String tag) {
                onShowFailure(889, "failed to show interstitial " + tag);
                // A failed show is reported and a new fetch started, so a later show attempt has a
                // fresh ad to try.
                reload();
            }

            @Override
            public void onAvailable(String tag) {
                onAdLoaded(currentAd);
            }

            @Override
            public void onFailedToFetch(String tag) {
                onLoadFailure(888, "No ad was able to be fetched");
            }
        });
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        try {
            // When isLoaded is false the SDK is not called and false is returned; an exception
            // also yields false.
            if (isLoaded()) {
                InterstitialAd.display(
                        getPlatformManager().getActivity(), getTag());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void doLoad(AdObject object) {
        try {
            // Returns before the fetch completes; the outcome arrives as onAvailable or
            // onFailedToFetch on the subscriber added in init.
            InterstitialAd.fetch(getTag());
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    /**
     * Computed once and cached; an object without an ad id gets DEFAULT_TAG.
     */
    private String getTag() {
        if (tag == null) {
            if (AdObject.isNoAdId(getId())) {
                tag = Constants.DEFAULT_TAG;
            } else {
                tag = getId();
            }
        }

        return tag;
    }
}
