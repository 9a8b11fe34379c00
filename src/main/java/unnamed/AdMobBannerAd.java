/*
 * Loads and shows an AdMob smart banner and reports its lifecycle to the surrounding adapter.
 * doLoad destroys any previous AdView and builds a new one through AdDispatcher.runOnUiThread. It
 * wires adListener for load, failure and click events, and registers this class as a global-layout
 * listener. createBannerView hands out whatever AdView currently exists, so it only has a banner
 * after doLoad has run. onGlobalLayout reports the banner as shown while it has a parent and
 * destroys it once it is detached.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAd extends BannerAdapter implements ViewTreeObserver.OnGlobalLayoutListener {

    private AdView adView;
    /**
     * Translates SDK callbacks into adapter events for currentAd. Close and open are ignored, and
     * leaving the application counts as a click.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdMobBannerAd.this.onAdLoaded(currentAd);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The numeric code is passed on together with the text from
            // AdMobPlatformManager.parseErrorCode.
            onLoadFailure(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            onClicked(currentAd);
        }

        @Override
        public void onAdOpened() {
        }
    };

    public AdMobBannerAd(AdObject ad) {
        super(ad);
    }

    @Override
    protected void doLoad(AdObject newAd) {
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one AdView is kept; the previous one is destroyed before a new one is built
                // and loaded.
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                try {
                    adView = new AdView(getPlatformManager().getContext());
                    adView.setAdUnitId(getId());
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdListener(adListener);
                    // Layout callbacks from this view drive the shown and detach handling in
                    // onGlobalLayout.
                    adView.getViewTreeObserver().addOnGlobalLayoutListener(AdMobBannerAd.this);
                    adView.loadAd(AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any construction or load error is reported with code 999 and the exception
                    // message.
                    onLoadFailure(999, e.getMessage());
                }
            }
        });
    }

    @Override
    protected View createBannerView(AdObject newAd) {
        return adView;
    }

    @Override
    public void onGlobalLayout() {
        // adView is null before doLoad and after destroyAd, and layout passes then do nothing.
        if (adView != null) {
            if (adView.getParent() != null) {
                keepWindowObserver(adView);
                onShown(currentAd);
            } else {
                // A layout pass with no parent means the banner was removed, so the ad is
                // destroyed.
                destroyAd(currentAd);
            }
        }
    }

    @Override
    protected void destroyAd(final AdObject destroyedAd) {
        // super.destroyAd is called right after posting the release, so it may run before the
        // AdView is actually destroyed.
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
            }
        });
        super.destroyAd(destroyedAd);
    }

}
