// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * The stand-in knows no device as a test device.
     */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            Log.i("GoogleMobileAds", "addTestDevice " + deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            Log.i("GoogleMobileAds", "tagForChildDirectedTreatment " + childDirected);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
