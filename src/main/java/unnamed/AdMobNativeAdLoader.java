/*
 * Builds one AdMob AdLoader that can return either app-install or content native ads and wraps
 * each result for the library. setupLoader runs in the constructor, registers a listener for each
 * enabled format, makes videos start muted, and routes click and failure callbacks to the adapter.
 * Each loaded ad is wrapped as AdMobAppInstallAd or AdMobContentAd for currentAd and passed to
 * bindNativeAd. doLoad reuses the same loader for every request through
 * AdDispatcher.runOnUiThread.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobNativeAdLoader extends NativeAdAdapter {

    /**
     * These switches are read only once, when setupLoader runs from the constructor, so changing
     * them later does not affect the built loader.
     */
    private boolean enableAppInstall = true;
    private boolean enableContent = true;
    private boolean startMuted = true;
    private AdLoader adLoader;

    public AdMobNativeAdLoader(AdObject ad) {
        super(ad);
        setupLoader();
    }

    private void setupLoader() {
        // getId supplies the ad unit id, and the loader is bound to the platform manager's
        // context.
        AdLoader.Builder builder = new AdLoader.Builder(getPlatformManager().getContext(),
                getId());
        if (enableAppInstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // The wrapper takes currentAd as it stands when the callback fires, tying the
                    // result to the request in progress.
                    bindNativeAd(new AdMobAppInstallAd(currentAd, ad));
                }
            });

        }
        if (enableContent) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    bindNativeAd(new AdMobContentAd(currentAd, ad));
                }
            });
        }

        // Videos start muted while startMuted is true, which is its value here.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(startMuted)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        adLoader = builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // For native ads, the opened callback is reported as the click event.
                        onClicked(currentAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onLoadFailure(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
                    }
                }
                ).build();
    }

    @Override
    protected void doLoad(AdObject newAd) {
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same prebuilt loader serves every request. Errors become code 999 with
                    // the exception message.
                    adLoader.loadAd(AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Throwable e) {
                    e.printStackTrace();
                    onLoadFailure(999, e.getMessage());
                }
            }
        });
    }
}
