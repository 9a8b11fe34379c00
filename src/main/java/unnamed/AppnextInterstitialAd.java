/*
 * Wraps an Appnext Interstitial, with the adapter itself registered for all five of its callbacks.
 * init() creates the interstitial and wires those callbacks. doLoad() and showAdInternal() then
 * drive it, and each callback forwards currentAd to the base-class hooks.
 */
package unnamed;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.brinedor.adlib.model.AdObject;

public class AppnextInterstitialAd extends InterstitialAdapter2 implements OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened {
    Interstitial interstitial = null;


    public AppnextInterstitialAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        // interstitial is null until this runs, so isLoaded(), showAdInternal() and doLoad() all
        // need init() first.
        interstitial = new Interstitial(getPlatformManager().getContext(), getId());
        interstitial.setOnAdLoadedCallback(this);
        interstitial.setOnAdErrorCallback(this);
        interstitial.setOnAdOpenedCallback(this);
        interstitial.setOnAdClickedCallback(this);
        interstitial.setOnAdClosedCallback(this);
    }

    @Override
    public synchronized boolean isLoaded() {
        return interstitial.isAdLoaded();
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        boolean result=false;
        try {
            // When no ad is loaded, showAd() is not called and false is returned.
            if (interstitial.isAdLoaded()) {
                interstitial.showAd();
                result=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            interstitial.loadAd();
        } catch (Throwable t) {
            t.printStackTrace();
            onLoadFailure(999, t.getMessage());
        }
    }

    @Override
    public void adLoaded(String bannerId) {
        // The banner id passed in is not used; the current AdObject is reported.
        onAdLoaded(currentAd);
    }

    @Override
    public void adError(String error) {
        // Appnext errors carry only a message, so a fixed code 1 is reported with it.
        onLoadFailure(1, error);
    }

    @Override
    public void adOpened() {
        onShown(currentAd);
    }

    @Override
    public void adClicked() {
        onClicked(currentAd);
    }

    @Override
    public void onAdClosed() {
        onDismissed(currentAd);
    }
}
