/*
 * Drives one AdMob interstitial through load, show, dismiss and automatic reload. The constructor
 * creates the SDK InterstitialAd for the manager's context and unit id and attaches adListener.
 * adListener maps SDK callbacks to adapter events for currentAd. doLoad starts a request through
 * AdDispatcher.runOnUiThread, and showAdInternal shows the ad directly. Each close triggers
 * reload, so the next ad is fetched as soon as one is dismissed.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends InterstitialAdapter2 {

    private InterstitialAd interstitialAd;

    /**
     * Opening the ad counts as shown and leaving the application counts as a click. Failures carry
     * the SDK code and its parsed text.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdMobInterstitialAd.this.onAdLoaded(currentAd);
        }

        @Override
        public void onAdClosed() {
            onDismissed(currentAd);
            // Reloading right after dismissal keeps an ad ready for the next show.
            reload();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            onLoadFailure(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            onClicked(currentAd);
        }

        @Override
        public void onAdOpened() {
            onShown(currentAd);
        }
    };

    public AdMobInterstitialAd(AdObject adObject) {
        super(adObject.getManager(), adObject.getId());
        // The ad object is registered with the base class before the SDK ad is created and
        // configured.
        addAdObject(adObject);
        interstitialAd = new InterstitialAd(adObject.getManager().getContext());
        interstitialAd.setAdUnitId(getId());
        interstitialAd.setAdListener(adListener);
    }

    @Override
    public synchronized boolean isLoaded() {
        try {
            // Reads the SDK flag directly. If that throws, the same read is retried through
            // AdDispatcher.runOnUiThread.
            setLoaded(interstitialAd.isLoaded());
        } catch (Exception e) {
            e.printStackTrace();
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoaded(interstitialAd.isLoaded());
                }
            });
        }
        // Returns the cached flag. If the retry runs later, this is the value from before the
        // retry.
        return super.isLoaded();
    }

    @Override
    public void doLoad(AdObject newAd) {
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.loadAd(AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Request-building or load errors are reported as code 999 with the exception
                    // message.
                    onLoadFailure(999, e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean showAdInternal(AdObject showAd) {
        try {
            // Runs on the caller's thread. An exception returns false, so the caller learns that
            // nothing was shown.
            interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
