// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    // Interstitials loaded through the ad service, by zone id (null for the zoneless one).
    private final HashMap<String, AppLovinAd> preloaded = new HashMap<>();

    private final AppLovinAdService adService = new AppLovinAdService() {
        @Override
        public boolean hasPreloadedAd(AppLovinAdSize size) {
            return hasPreloadedAdForZoneId(null);
        }

        @Override
        public boolean hasPreloadedAdForZoneId(String zoneId) {
            synchronized (preloaded) {
                return preloaded.containsKey(zoneId);
            }
        }

        @Override
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            load(null, listener);
        }

        @Override
        public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
            if (TextUtils.isEmpty(zoneId)) {
                Log.i("AppLovin", "loadNextAdForZoneId " + zoneId + ": no fill");
                failLater(listener);
            } else {
                load(zoneId, listener);
            }
        }

        private void load(final String zoneId, final AppLovinAdLoadListener listener) {
            // Every request with a zone id fills, and the ad size is ignored, while AppLovin can
            // report failedToReceiveAd for a request it cannot fill.
            Log.i("AppLovin", "loadNextAd " + zoneId + ": filled");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppLovinAd ad = new AppLovinAd() {
                        @Override
                        public String getZoneId() {
                            return zoneId;
                        }
                    };
                    synchronized (preloaded) {
                        preloaded.put(zoneId, ad);
                    }
                    listener.adReceived(ad);
                }
            });
        }
    };

    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk");
        getInstance(context);
    }

    /**
     * The context is ignored, unlike AppLovin, which uses it to set up the SDK.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    // Stand-in wiring for com.applovin.adview, not an SDK call: hands out the preloaded interstitial
    // of a zone (null = zoneless) and forgets it, or returns null when none is loaded.
    public AppLovinAd takePreloadedAd(String zoneId) {
        synchronized (preloaded) {
            return preloaded.remove(zoneId);
        }
    }

    private static void failLater(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
