// Stand-in for Altamob, not the real one; written from this project's calls.
package com.altamob.sdk;

import android.content.Context;
import android.util.Log;

import com.altamob.sdk.internal.e.i;

public class AltamobAdSDK {

    private static AltamobAdSDK instance;

    public static synchronized AltamobAdSDK getInstance() {
        if (instance == null) {
            instance = new AltamobAdSDK();
        }
        return instance;
    }

    public void init(Context context) {
        Log.i("Altamob", "init app key " + i.g);
    }
}
