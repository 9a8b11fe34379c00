// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(final AppLovinSdk sdk, Context context) {
        Log.i("AppLovin", "create interstitial dialog");
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;

            // The dialog never loads by itself; interstitials come from the ad service.
            @Override
            public void setAdLoadListener(AppLovinAdLoadListener listener) {
            }

            // The stand-in's interstitial has no view to click.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return sdk.getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
            }

            @Override
            public void show() {
                render(sdk.takePreloadedAd(null));
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                // Unlike AppLovin, which renders the ad it is given, this stub takes its own
                // preloaded ad for that ad's zone and shows nothing when none is left.
                render(ad == null ? null : sdk.takePreloadedAd(ad.getZoneId()));
            }

            // Posts displayed and hidden for a loaded ad; without one nothing is shown.
            private void render(final AppLovinAd ad) {
                Log.i("AppLovin", ad == null ? "show: no ad loaded" : "show " + ad.getZoneId());
                if (ad == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (displayListener != null) {
                            displayListener.adDisplayed(ad);
                            // adHidden follows adDisplayed at once, where AppLovin calls it only
                            // when the user closes the ad.
                            displayListener.adHidden(ad);
                        }
                    }
                });
            }
        };
    }
}
