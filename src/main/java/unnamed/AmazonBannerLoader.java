/*
 * Loads an Amazon AdLayout banner and reports it through the BannerAdapter callbacks. doLoad
 * replaces any earlier layout with a new one sized from the ad object's extension JSON, registers
 * this class for ad events and layout passes, and starts the request. createBannerView then hands
 * out that layout, and later layout passes decide between reporting the banner shown and
 * destroying it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.amazon.AmazonPlatformManager;

public class AmazonBannerLoader extends BannerAdapter implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {

    private AdLayout adLayout = null;

    public AmazonBannerLoader(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        // A repeated load destroys the old layout first, so at most one layout is alive.
        if (adLayout != null) {
            adLayout.destroy();
            adLayout = null;
        }
        // With no activity the method returns without loading and without reporting a failure.
        if (getPlatformManager().getActivity() != null) {
            try {
                AdRegistration.enableTesting(AdDispatcher.getInstance().isTestMode());
                AdSize size = AmazonPlatformManager.getAdSize(adObject.getExtensionJson(), AdSize.SIZE_AUTO);
                adLayout = new AdLayout(getPlatformManager().getActivity(), size);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER);
                adLayout.setLayoutParams(layoutParams);
                adLayout.setListener(this);
                adLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
                adLayout.loadAd();
            } catch (Throwable e) {
                e.printStackTrace();
                onLoadFailure(999, e.getMessage());
            }
        }
    }

    /**
     * Returns null until doLoad has created a layout.
     */
    @Override
    protected View createBannerView(AdObject adObject) {
        return adLayout;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onAdLoaded(currentAd);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // The enum ordinal serves as the numeric code and the message joins name and text, so code
        // C with message m gives C_m.
        onLoadFailure(adError.getCode().ordinal(), adError.getCode() + "_" + adError.getMessage());
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // An expanded banner is counted as a click.
        onClicked(currentAd);
    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {

    }

    @Override
    public void onGlobalLayout() {
        if (adLayout != null) {
            // While attached, every layout pass reports onShown again; once detached, destroyAd
            // nulls the field so later passes do nothing.
            if (adLayout.getParent() != null) {
                keepWindowObserver(adLayout);
                onShown(currentAd);
            } else {
                destroyAd(currentAd);
            }
        }
    }

    @Override
    protected void destroyAd(AdObject adObject) {
        if (adLayout != null) {
            adLayout.destroy();
            adLayout = null;
        }
        super.destroyAd(adObject);
    }
}
