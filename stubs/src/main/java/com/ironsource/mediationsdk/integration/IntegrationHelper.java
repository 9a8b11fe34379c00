// Stand-in for ironSource, not the real one; written from this project's calls.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("ironSource", "validateIntegration");
    }
}
