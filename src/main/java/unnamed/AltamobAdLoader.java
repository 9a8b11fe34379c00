/*
 * Loads one Altamob native ad. doLoad starts an AltamobNatived request with this class as
 * listener. onLoaded takes the first AD, downloads its icon and cover off the main thread, wraps
 * them in an AltamobNativeAd and binds it. Each bound proxy is stored under its AD so that
 * onClick, which receives the AD, can forward the click to it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.altamob.sdk.AD;
import com.altamob.sdk.AltamobAdListener;
import com.altamob.sdk.AltamobError;
import com.altamob.sdk.AltamobNatived;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AltamobAdLoader extends NativeAdAdapter implements AltamobAdListener {

    // Written when an ad binds off the main thread, read when it is clicked on the main thread.
    private Map<AD, NativeAdProxy> proxyByAd = Collections.synchronizedMap(new HashMap<AD, NativeAdProxy>());
    /**
     * Replaced on each doLoad and handed to every AltamobNativeAd built from its result.
     */
    private AltamobNatived altamobNative;

    public AltamobAdLoader(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // Without an activity no request is made and the failure is reported at once.
            if (getPlatformManager().getActivity() != null) {
                altamobNative = new AltamobNatived(getPlatformManager().getActivity(), getId(), 1);
                altamobNative.loadAd(this);
            } else {
                onLoadFailure(999, "must load in activity");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }

    }

    @Override
    public void onLoaded(List<AD> list, String message) {
        if (list == null || list.isEmpty()) {
            onLoadFailure(999, "ad list empty");
            return;
        }
        // Later entries in the list are ignored.
        AD ad = list.get(0);
        if (ad == null) {
            onLoadFailure(999, "ad is null");
        } else {
            // The image downloads block, so the whole build-and-bind step runs off the main
            // thread.
            AdDispatcher.runOffMainThread(new AdDispatcher.ArgRunnable(ad) {
                @Override
                protected void run(Object o) {
                    handleAd((AD) o);
                }

                protected void handleAd(AD ad) {
                    Bitmap iconBitmap = null;
                    Bitmap coverBitmap = null;
                    // A failed download leaves that bitmap null and the ad is still bound; an
                    // exception on the icon also skips the cover.
                    try {
                        iconBitmap = ImageLoader.getInstance().loadImageSync(ad.getIcon_url());
                        coverBitmap = ImageLoader.getInstance().loadImageSync(ad.getCover_url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AltamobNativeAd nativeAd = new AltamobNativeAd(currentAd, altamobNative, ad, iconBitmap, coverBitmap);
                    bindNativeAd(nativeAd, ad.getPackage_name());
                    // A click that arrives before this put finds no entry, and onClick then does
                    // nothing.
                    proxyByAd.put(ad, getNativeAdProxy());
                }
            });
        }

    }

    @Override
    public void onError(AltamobError error, String message) {
        onLoadFailure(error.errorCode, error.error);
    }

    @Override
    public void onClick(AD ad, String message) {
        NativeAdProxy adProxy = proxyByAd.get(ad);
        if (adProxy != null) {
            adProxy.onClicked();
        }
    }

    @Override
    public void onShowed(AD ad, String message) {

    }
}
