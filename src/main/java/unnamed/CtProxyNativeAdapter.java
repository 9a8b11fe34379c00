/*
 * Requests an advanced native ad from CTService and turns each result into a CtNativeAdapter bound
 * to this adapter. On success the work moves off the main thread. There the icon and cover images
 * are fetched synchronously, the ad is bound, and the resulting proxy is stored in a map under its
 * CTNative. Click callbacks look the proxy up in that map and forward the click to it. A click
 * with no stored proxy is dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CtProxyNativeAdapter extends NativeAdAdapter implements CTAdEventListener {
    // Written when an ad binds off the main thread, read when it is clicked on the main thread.
    private Map<CTNative, NativeAdProxy> proxies = Collections.synchronizedMap(new HashMap<CTNative, NativeAdProxy>());

    public CtProxyNativeAdapter(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();

        // The SDK is set up after the base init, so doLoad can issue requests.
        CTService.init(getPlatformManager().getContext(), getId());
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // Asks for images with a 19:10 ratio. The outcome arrives through the listener
            // callbacks, and only an immediate Throwable is reported here, as code 999.
            CTService.getAdvanceNative(getId(), getPlatformManager().getContext(), CTImageRatioType.RATIO_19_TO_10, this);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }


    @Override
    public void onAdviewGotAdSucceed(CTNative ctNative) {
        // A null ad is reported as failure code 998.
        if (ctNative == null) {
            onLoadFailure(998, "ad load fail");
        } else {
            // Images are fetched synchronously, so this runs off the main thread
            AdDispatcher.runOffMainThread(new AdDispatcher.ArgRunnable(ctNative) {
                @Override
                protected void run(Object arg) {
                    handleAd((CTNative) arg);
                }

                protected void handleAd(CTNative ctNative) {
                    CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ctNative;

                    // Both start as null. If the icon fetch throws, the cover is never fetched and
                    // stays null. If only the cover fetch throws, the icon is kept. The ad is
                    // bound in every case.
                    Bitmap iconBitmap = null;
                    Bitmap coverBitmap = null;
                    try {
                        iconBitmap = ImageLoader.getInstance().loadImageSync(ctAdvanceNative.getIconUrl());
                        coverBitmap = ImageLoader.getInstance().loadImageSync(ctAdvanceNative.getImageUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // currentAd is read here on the background thread, at bind time.
                    bindNativeAd(new CtNativeAdapter(currentAd, ctAdvanceNative, iconBitmap, coverBitmap));

                    // The proxy is stored after bindNativeAd returns. A click that arrives before
                    // this put finds no proxy and is ignored.
                    proxies.put(ctNative, getNativeAdProxy());
                }
            });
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
        // Lookup uses the CTNative instance the SDK passes back, so it must be the same object
        // that was stored after binding.
        NativeAdProxy adProxy = proxies.get(ctNative);

        if (adProxy != null) {
            adProxy.onClicked();
        }
    }

    @Override
    public void onAdviewClosed(CTNative ctNative) {

    }

    @Override
    public void onAdviewDestroyed(CTNative ctNative) {

    }
}
