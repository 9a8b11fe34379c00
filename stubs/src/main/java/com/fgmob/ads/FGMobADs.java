// Stand-in for FGMob, not the real one; written from this project's calls.
package com.fgmob.ads;

import android.content.Context;
import android.util.Log;

public class FGMobADs {

    public static String getVersionName() {
        return "stand-in";
    }

    public static void init(Context context) {
        Log.i("FGMob", "init");
    }
}
