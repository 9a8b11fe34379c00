/*
 * Preloads an interstitial through CTService, keeps the loaded CTNative and shows it on request.
 * Load results come back through the CTAdEventListener callbacks. A loaded ad is stored and
 * reported, and a close reports the dismissal and starts the next load with reload().
 * showAdInternal succeeds only when a stored ad reports isLoaded.
 */
package unnamed;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.brinedor.adlib.model.AdObject;

public class CtInterstitialAdapter extends InterstitialAdapter2 implements CTAdEventListener {
    private CTNative ctNative = null;

    public CtInterstitialAdapter(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();

        CTService.init(getPlatformManager().getContext(), getId());
    }

    @Override
    public void doLoad(AdObject adObject) {
        try {
            // The result arrives later in onAdviewGotAdSucceed or onAdviewGotAdFail. Only an
            // exception thrown at once is reported here, as code 999.
            CTService.preloadInterstitial(getId(), true, false, getPlatformManager().getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public boolean showAdInternal(AdObject adObject) {
        try {
            // Returns false when nothing is stored, when the ad is not loaded yet, or when
            // showInterstitial throws. Exceptions are logged, not rethrown.
            if (ctNative != null && ctNative.isLoaded()) {
                CTService.showInterstitial(ctNative);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative ctNative) {
        // A non-null ad that is not loaded yet also counts as a failure, code 998, and is not
        // stored.
        if (ctNative != null && ctNative.isLoaded()) {
            this.ctNative = ctNative;
            onAdLoaded(currentAd);
        } else {
            onLoadFailure(998, "ad load fail");
        }
    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ctNative) {
        // The shown event comes from this SDK callback and not from showAdInternal.
        onShown(currentAd);
    }

    @Override
    public void onAdviewGotAdFail(CTNative ctNative) {
        onLoadFailure(999, "onAdviewGotAdFail");
    }

    @Override
    public void onAdviewIntoLandpage(CTNative ctNative) {

    }

    @Override
    public void onStartLandingPageFail(CTNative ctNative) {

    }

    @Override
    public void onAdviewDismissedLandpage(CTNative ctNative) {

    }

    @Override
    public void onAdviewClicked(CTNative ctNative) {
        onClicked(currentAd);
    }

    @Override
    public void onAdviewClosed(CTNative ctNative) {
        onDismissed(currentAd);
        // Loads a new ad right after dismissal. ctNative keeps pointing at the old ad until the
        // next success callback replaces it.
        reload();
    }

    @Override
    public void onAdviewDestroyed(CTNative ctNative) {

    }
}
