/*
 * Loads a banner through CTService and hands the returned CTNative view to the base banner flow.
 * doLoad drops any earlier view and requests a banner, with this adapter as the event listener.
 * onAdviewGotAdSucceed stores the view, starts watching its global layout and reports the load,
 * and after that createBannerView returns the stored view. Each later layout pass either reports
 * the ad as shown, when the view has a parent, or destroys it, when the view has none. Clicks are
 * forwarded and the other SDK callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.brinedor.adlib.model.AdObject;

public class BannerNativeAdapter extends BannerAdapter
        implements ViewTreeObserver.OnGlobalLayoutListener, CTAdEventListener {
    private CTNative nativeView;

    public BannerNativeAdapter(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();

        // The SDK is set up with the context and this adapter's id after the base init, before any
        // doLoad request uses it.
        CTService.init(getPlatformManager().getContext(), getId());
    }

    @Override
    protected void doLoad(AdObject adObject) {
        if (nativeView != null) {
            nativeView = null;
        }

        try {
            // The result comes back later through the CTAdEventListener callbacks below. Catching
            // Throwable also turns Errors thrown at once by the SDK into a load failure with code
            // 999.
            CTService.getBanner(getId(), false, getPlatformManager().getActivity(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    protected View createBannerView(AdObject adObject) {
        // Null before a successful load and after destroyAd.
        return nativeView;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass of the stored view. destroyAd clears nativeView, so once a
        // detached view has been destroyed, later passes do nothing here.
        if (nativeView != null) {
            if (nativeView.getParent() != null) {
                keepWindowObserver(nativeView);
                onShown(currentAd);
            } else {
                destroyAd(currentAd);
            }
        }
    }

    @Override
    protected void destroyAd(AdObject adObject) {
        if (nativeView != null) {
            nativeView = null;
        }

        super.destroyAd(adObject);
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative ctNative) {
        if (ctNative != null) {
            nativeView = ctNative;

            // The observer is added before onAdLoaded, so layout passes caused by placing the view
            // are seen here.
            nativeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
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

    }

    @Override
    public void onAdviewDestroyed(CTNative ctNative) {

    }
}
