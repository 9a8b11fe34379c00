/*
 * Loads a Heyzap banner on the UI thread. It uses the ad id as the placement tag, or Heyzap's
 * default tag when the object has no ad id. Each load destroys the previous BannerAdView before
 * building a new one with the platform manager's Activity. The listener turns errors into load
 * failures and forwards loads and clicks. A layout pass while the view has a parent reports it
 * shown, and one while it has no parent destroys the ad.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.brinedor.adlib.model.AdObject;
import com.heyzap.internal.Constants;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

public class HeyzapBannerAd extends BannerAdapter
        implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Written only inside the runnable that doLoad posts to the UI thread, and null until it first
     * runs.
     */
    BannerAdView bannerView = null;

    HeyzapAds.BannerListener bannerListener = new HeyzapAds.BannerListener() {
        @Override
        public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
            // A null error becomes 997 "unknown"; an error without a code becomes 998 with its
            // message; otherwise the code enum's ordinal is used.
            if (bannerError == null) {
                onLoadFailure(997, "unknown");
                return;
            }

            onLoadFailure(
                    (bannerError.getErrorCode() != null) ? bannerError.getErrorCode().ordinal() : 998,
                    bannerError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(BannerAdView bannerAdView) {
            HeyzapBannerAd.this.onAdLoaded(currentAd);
        }

        @Override
        public void onAdClicked(BannerAdView bannerAdView) {
            onClicked(currentAd);
        }
    };

    public HeyzapBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // doLoad assigns the view asynchronously, so this returns null until the posted load has
        // run.
        return bannerView;
    }

    @Override
    protected void doLoad(AdObject object) {
        // Creating and destroying the view both happen on the UI thread, which is also why doLoad
        // returns before the view exists.
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
                try {
                    bannerView = new BannerAdView(getPlatformManager().getActivity());
                    bannerView.setBannerListener(bannerListener);
                    // Registered before load so the attach check runs on every layout pass of the
                    // new view.
                    bannerView.getViewTreeObserver().addOnGlobalLayoutListener(HeyzapBannerAd.this);
                    bannerView.load(getTag());
                } catch (Throwable e) {
                    e.printStackTrace();
                    onLoadFailure(999, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                keepWindowObserver(bannerView);
                onShown(currentAd);
            } else {
                destroyAd(currentAd);
            }
        }
    }

    private String tag = null;

    /**
     * Computed on first use and cached. For example, an id that counts as having no ad id yields
     * DEFAULT_TAG on this and every later call.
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
