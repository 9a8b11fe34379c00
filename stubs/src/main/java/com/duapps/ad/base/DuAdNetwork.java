// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

public class DuAdNetwork {

    private DuAdNetwork() {
    }

    public static void init(Context context, String configJson) {
        Log.i("DuAdPlatform", "init " + configJson);
    }
}
