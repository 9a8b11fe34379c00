// Stand-in for Appnext, not the real one; written from this project's calls.
package com.appnext.base;

import android.content.Context;
import android.util.Log;

public class Appnext {

    public static void init(Context context) {
        Log.i("Appnext", "init");
    }
}
