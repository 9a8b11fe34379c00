package unnamed;

import android.graphics.Bitmap;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.adlib.model.AdObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loader for DU native ads. Each doLoad() builds a fresh DuNativeAd, and a successful load is
 * wrapped in BaiduNativeAd2.
 */
public class BaiduNativeAd extends NativeAdAdapter implements  DuAdListener {
    private DuNativeAd duNativeAd;

    public BaiduNativeAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void doLoad(AdObject adObject) {
        try {
            // The previous ad's view is unregistered before it is dropped. A failure here is only
            // logged and does not block the new load.
            if (duNativeAd != null) {
                duNativeAd.unregisterView();
                duNativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getId() must parse as an integer. A NumberFormatException is caught below and
            // reported as load failure 999.
            duNativeAd = new DuNativeAd(getPlatformManager().getContext(), Integer.valueOf(getId()));
            duNativeAd.setMobulaAdListener(this);

            duNativeAd.load();
        } catch (Throwable t) {
            t.printStackTrace();
            onLoadFailure(999, t.getMessage());
        }
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        onLoadFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(final DuNativeAd duNativeAd) {
        // The images are fetched synchronously, so this work runs off the main thread. It reads
        // the ad that loaded, not the field, which a later doLoad() replaces.
        AdDispatcher.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=ImageLoader.getInstance().loadImageSync(duNativeAd.getIconUrl());
                Bitmap coverBitmap=ImageLoader.getInstance().loadImageSync(duNativeAd.getImageUrl());

                bindNativeAd(new BaiduNativeAd2(currentAd,duNativeAd,bitmap,coverBitmap));
            }
        });
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {

    }

}
