// Stand-in for ironSource, not the real one; written from this project's calls.
package com.ironsource.adapters.supersonicads;

import android.util.Log;

public class SupersonicConfig {

    private static final SupersonicConfig configObj = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        Log.i("ironSource", "setClientSideCallbacks " + clientSideCallbacks);
    }
}
