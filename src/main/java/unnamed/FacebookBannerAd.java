/*
 * Loads a Facebook banner whose height follows BannerHelper, and hands the resulting AdView out as
 * the banner view. Each load destroys the previous AdView before building a new one, so one AdView
 * at most is held. Load results and clicks come back through AdListener. The global-layout
 * listener decides between shown and destroyed: a layout pass while the view has a parent reports
 * it shown, and one without a parent destroys it.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

/**
 * Facebook 的横幅广告实现
 */
public class FacebookBannerAd extends BannerAdapter implements ViewTreeObserver.OnGlobalLayoutListener,
        AdListener {

    private AdView bannerView;

    public FacebookBannerAd(AdObject object) {
        super(object);
    }

    @Override
    protected void doLoad(AdObject object) {
        // The old banner is released first so a reload does not leave a second AdView alive with
        // its listeners.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        try {
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            // If BannerHelper returns 90, BANNER_HEIGHT_90 is used; any other height, for example
            // 50 or 60, falls back to BANNER_HEIGHT_50.
            bannerView = new AdView(
                    getPlatformManager().getContext(),
                    getId(),
                    BannerHelper.getBannerHeight(getPlatformManager().getContext()) == 90
                    ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            bannerView.setAdListener(this);
            // Registered before loadAd so the attach check runs on every layout pass of this view.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            bannerView.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // Null until doLoad has built a view, and null again after destroyAd.
        return bannerView;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onLoadSuccess(currentAd, AdDataUtil.extractAdText(ad), "unknown");
    }

    @Override
    public void onAdClicked(Ad ad) {
        onClicked(currentAd);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onGlobalLayout() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                keepWindowObserver(bannerView);
                onShown(currentAd);
            } else {
                // destroyAd clears bannerView, so later layout callbacks from the same view fall
                // through the null check and do nothing.
                destroyAd(currentAd);
            }
        }
    }

    @Override
    protected void destroyAd(AdObject adObject) {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // The SDK view is released before the base class runs its own cleanup.
        super.destroyAd(adObject);
    }
}
