/*
 * Adapts the CloudTech native SDK to the library's native ad flow. init starts CTService with the
 * context and ad id, and doLoad then requests a native ad with this object as the event listener.
 * A load that throws becomes load failure 999. On success the CTNative is wrapped and bound off
 * the main thread, and its proxy is stored in a synchronized map. The later click callback carries
 * only the CTNative, so it uses that map to reach the proxy. Only the success, failure and click
 * callbacks act; the other listener methods are empty.
 */
package unnamed;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CloudTechNativeAd extends NativeAdAdapter implements CTAdEventListener {

    /**
     * Maps each CTNative to its proxy so a click callback, which only carries the CTNative, can be
     * routed back. It is written when an ad binds off the main thread and read on a click.
     */
    private Map<CTNative, NativeAdProxy> proxies = Collections.synchronizedMap(new HashMap<CTNative, NativeAdProxy>());

    public CloudTechNativeAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        // Starts the SDK with the same id that doLoad later passes to getNative.
        CTService.init(getPlatformManager().getContext(), getId());
    }

    @Override
    protected void doLoad(AdObject object) {
        try {
            // Returns at once; the result arrives later through onAdviewGotAdSucceed or
            // onAdviewGotAdFail on this listener.
            CTService.getNative(getId(), false, getPlatformManager().getContext(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onAdviewGotAdSucceed(CTNative ad) {
        // A success callback with no ad is reported as failure 998 instead of being bound.
        if (ad == null) {
            onLoadFailure(998, "ad load fail");
            return;
        }

        AdDispatcher.runOffMainThread(new AdDispatcher.ArgRunnable(ad) {
            @Override
            protected void run(Object arg) {
                // The CTNative travels as the runnable's argument and is cast back here.
                attachNative((CTNative) arg);
            }

            protected void attachNative(CTNative ad) {
                bindNativeAd(new CtPlaceholderNativeAdapter(currentAd, ad));
                // Stored after binding, so onAdviewClicked finds it from then on; a click that
                // arrives before this put finds no entry and is dropped.
                proxies.put(ad, getNativeAdProxy());
            }
        });
    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ad) {

    }

    @Override
    public void onAdviewGotAdFail(CTNative ad) {
        onLoadFailure(999, "onAdviewGotAdFail");
    }

    @Override
    public void onAdviewIntoLandpage(CTNative ad) {

    }

    @Override
    public void onStartLandingPageFail(CTNative ad) {

    }

    @Override
    public void onAdviewDismissedLandpage(CTNative ad) {

    }

    @Override
    public void onAdviewClicked(CTNative ad) {
        // Looks up by the CTNative key; an ad with no stored proxy is ignored.
        NativeAdProxy proxy = proxies.get(ad);
        if (proxy != null) {
            proxy.onClicked();
        }
    }

    @Override
    public void onAdviewClosed(CTNative ad) {

    }

    @Override
    public void onAdviewDestroyed(CTNative ad) {

    }
}
