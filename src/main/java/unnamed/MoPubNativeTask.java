/*
 * Loads MoPub native ads for the ad unit getId() and wraps each one in a MoPubNativeAd. The first
 * doLoad builds the MoPubNative client with this task as its network listener and registers a
 * static renderer bound to the library's MoPub layout, and every doLoad then issues a request.
 * Success arrives in onNativeLoad, which hands work to AdDispatcher. That work sets a click
 * forwarder, loads the icon and cover synchronously and passes the wrapped ad to bindNativeAd.
 * Failure arrives in onNativeFail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoPubNativeTask extends NativeAdAdapter implements MoPubNative.MoPubNativeNetworkListener {

    private MoPubNative mopubNative;

    public MoPubNativeTask(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // The client and renderer are created once and reused, so later loads only call
            // makeRequest again.
            if (mopubNative == null) {
                mopubNative = new MoPubNative(getPlatformManager().getContext(), getId(),
                        this);

                ViewBinder binder = null;

                if (binder == null) {

                    // Each id maps a MoPub asset to a view in mopub_native_ad_layout.
                    // MoPubNativeAd.getDefaultView inflates the same layout, so the ids and the
                    // layout must stay in step.
                    binder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                            .titleId(R.id.mopub_ad_title)
                            .textId(R.id.mopub_ad_content)
                            .mainImageId(R.id.mopub_ad_image)
                            .iconImageId(R.id.mopub_ad_icon)
                            .callToActionId(R.id.mopub_ad_action)
                            .privacyInformationIconImageId(R.id.mopub_ad_tag)
                            .build();
                }
                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binder);
                mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

            }
            mopubNative.makeRequest();
        } catch (Throwable e) {
            // Throwable is caught, so errors during client setup are also reported as load failure
            // 999. If the throw came after mopubNative was assigned, the next doLoad skips setup
            // and goes straight to makeRequest.
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    @Override
    public void onNativeLoad(final NativeAd nativeAd) {
        // The ad is passed as the runnable's argument and read back in run(Object). loadImageSync
        // blocks its thread until each image is loaded.
        AdDispatcher.runOffMainThread(new AdDispatcher.ArgRunnable(nativeAd) {
            @Override
            public void run(Object o) {
                handleNativeAd((NativeAd) o);
            }

            public void handleNativeAd(NativeAd nativeAd) {
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        onClicked(currentAd);
                    }
                });
                // A base ad of any other type makes this cast throw inside the dispatched
                // runnable, and bindNativeAd is not reached.
                StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();

                Bitmap icon = ImageLoader.getInstance().loadImageSync(staticNativeAd.getIconImageUrl());
                Bitmap cover = ImageLoader.getInstance().loadImageSync(staticNativeAd.getMainImageUrl());

                bindNativeAd(new MoPubNativeAd(currentAd, nativeAd, icon, cover));
            }
        });
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // The error enum's ordinal becomes the numeric code and its name the message, so the first
        // constant gives code 0.
        onLoadFailure(errorCode.ordinal(), errorCode.toString());
    }
}
