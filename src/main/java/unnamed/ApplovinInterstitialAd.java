/*
 * Loads and shows AppLovin interstitials for one zone id or, when the ad object has none, for the
 * SDK's zone-less default. Loads go through the AppLovinAdService with a per-instance listener
 * that records the received ad. Shows go through a static dialog whose click and display events a
 * static dispatcher forwards to every instance. Since each instance hears all of them, its
 * listeners filter by zone: zone-less instances react only to ads with a null zone id, and zoned
 * instances only to ads whose zone id equals theirs. init sets the service and the shared statics
 * that the other methods use.
 */
package unnamed;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.applovin.ApplovinPlatformManager;

public class ApplovinInterstitialAd extends InterstitialAdapter2 {

    private AppLovinAdService adService;
    /**
     * Created by the first instance to call init, on the application context, and kept for all
     * later instances.
     */
    private static AppLovinInterstitialAdDialog adDialog;

    private AppLovinAd loadedAd;  // 已经load到的ad
    private static ApplovinAdListenerDispatcher listeners;

    public ApplovinInterstitialAd(AdObject adObject) {
        super(adObject.getManager(), adObject.getId());
        addAdObject(adObject);
    }

    @Override
    public String getKey() {
        // Same key rule as the banner: zone-less instances of one kind share <platform name>_<ad
        // kind>_no_zone.
        return AdObject.isNoAdId(getId()) ? getPlatformManager().getAdPlatform().getName() + "_" + getAdKind() + "_" + "no_zone" : super.getKey();
    }

    @Override
    public void init() {
        super.init();
        adService = AppLovinSdk.getInstance(getPlatformManager().getContext()).getAdService();
        // The null check on listeners guards both statics, so the dispatcher and the dialog are
        // created together once and never replaced.
        if (listeners == null) {
            listeners = new ApplovinAdListenerDispatcher();
            adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getPlatformManager().getContext()), getPlatformManager().getContext());
            adDialog.setAdLoadListener(listeners);
            adDialog.setAdClickListener(listeners);
            adDialog.setAdDisplayListener(listeners);
        }
        // Every init registers this instance's listeners; the dispatcher skips an object already
        // present, so a repeated init does not double the reports.
        listeners.addClickListener(clickListener);
        listeners.addDisplayListener(displayListener);
    }

    @Override
    public synchronized boolean isLoaded() {
        // Any exception leaves the result false, so the ad is reported as not loaded.
        boolean result = false;
        try {
            if (AdObject.isNoAdId(getId())) {
                result = adService.hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
            } else {
                // A zoned instance needs both a recorded ad from its last load and the service's
                // preloaded flag for the zone.
                result = loadedAd != null && adService.hasPreloadedAdForZoneId(getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean showAdInternal(AdObject adObject) {
        boolean result = false;
        try {
            // Zoneless ads show the preloaded ad through the shared dialog, whose listeners report
            // to this adapter. True means no exception was thrown, not that an ad appeared.
            if (adObject.isNoAdId()) {
                adDialog.show();
            } else {
                adDialog.showAndRender(loadedAd);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void doLoad(AdObject adObject) {
        try {
            if (AdObject.isNoAdId(getId())) {
                adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
            } else {
                adService.loadNextAdForZoneId(getId(), loadListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailure(999, e.getMessage());
        }
    }

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            // Keeping the ad lets showAndRender display this exact ad and lets isLoaded require
            // it.
            loadedAd = ad;
            onAdLoaded(currentAd);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // Clearing it makes a zoned isLoaded false after a failure, even if the service still
            // holds a preloaded ad.
            loadedAd = null;
            onLoadFailure(errorCode, ApplovinPlatformManager.getErrorMessage(errorCode));
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            // Example: an instance for zone z1 reports an ad of zone z1 and ignores one of zone z2
            // or with no zone, while a zone-less instance reports only null-zone ads.
            if (AdObject.isNoAdId(ApplovinInterstitialAd.this.getId())) {
                if (ad.getZoneId() == null) {
                    onShown(currentAd);
                }
            } else {
                if (ad.getZoneId() != null && getId().equals(ad.getZoneId())) {
                    onShown(currentAd);
                }
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // Same zone filter as adDisplayed, applied to dismissal.
            if (AdObject.isNoAdId(ApplovinInterstitialAd.this.getId())) {
                if (ad.getZoneId() == null) {
                    onDismissed(currentAd);
                }
            } else {
                if (ad.getZoneId() != null && getId().equals(ad.getZoneId())) {
                    onDismissed(currentAd);
                }
            }
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            if (AdObject.isNoAdId(ApplovinInterstitialAd.this.getId())) {
                if (ad.getZoneId() == null) {
                    onClicked(currentAd);
                }
            } else {
                if (ad.getZoneId() != null && getId().equals(ad.getZoneId())) {
                    onClicked(currentAd);
                }
            }
        }
    };
}
