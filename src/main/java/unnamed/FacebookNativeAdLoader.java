/*
 * Requests one Facebook native ad per doLoad and reports the result through NativeAdListener. On
 * success the loaded ad is wrapped in a FacebookNativeAd on the UI thread and bound together with
 * text extracted from it. SDK errors become load failures with the SDK's code, and an exception
 * during setup becomes failure 999. Click and impression events are not handled here.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

/**
 * Facebook 的原生广告加载器，加载后会返回 {@link FacebookNativeAd} 对象。
 */
public class FacebookNativeAdLoader extends NativeAdAdapter implements NativeAdListener {

    private NativeAd nativeAd;

    public FacebookNativeAdLoader(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject object) {
        try {
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            // Each load creates a new NativeAd and replaces the field; the earlier instance is not
            // destroyed here.
            nativeAd = new NativeAd(getPlatformManager().getContext(), getId());
            nativeAd.setAdListener(this);
            // ALL asks the SDK to cache every kind of media as part of the load.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        // Wrapping and binding run on the main thread, on the ad that loaded; the wrapped
        // FacebookNativeAd takes over click handling.
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast holds because this listener is only set on NativeAd instances in
                // doLoad.
                bindNativeAd(new FacebookNativeAd((NativeAd) ad, currentAd), AdDataUtil
                        .extractAdText(ad));
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {
        // No Op
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // No Op
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // No Op
    }
}
