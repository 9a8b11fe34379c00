/*
 * Hooks the activity lifecycle and the back key into the ADManager singleton. On the way up each
 * callback runs the framework's super first, then ADManager; on the way down ADManager runs first.
 */
package com.brinedor.adlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity of a host app: forwards its lifecycle and the back key to the ad library.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //app启动时只需要一个配置
        ADManager.getInstance().onAppCreate(getApplicationContext(), true);
        // Runs after onAppCreate, so the app-wide setup comes before this activity is registered.
        ADManager.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ADManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        ADManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ADManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // ADManager returns true when it has consumed the key; only then is the default handling,
        // which finishes the activity, skipped.
        if (!ADManager.getInstance().onBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
