// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Made once and kept for the process.
     */
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    /**
     * Throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getAdvertisingIdInfo must not be called on the main thread");
        }
        Log.i("GoogleMobileAds", "getAdvertisingIdInfo " + ADVERTISING_ID);
        return new Info(ADVERTISING_ID);
    }

    public static class Info {

        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
