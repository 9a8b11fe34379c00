// Stand-in for Unity engine, not the real one; written from this project's calls.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        Log.i("Unity", "UnityPlayer created for " + context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // The message is only logged in this stub, while Unity calls the named method on the named
        // game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void pause() {
        Log.i("Unity", "pause");
    }

    public void quit() {
        Log.i("Unity", "quit");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i("Unity", "configurationChanged " + newConfig);
    }

    public void lowMemory() {
        Log.i("Unity", "lowMemory");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("Unity", "windowFocusChanged " + hasFocus);
    }

    // No engine runs here, so no event is handled.
    public boolean injectEvent(InputEvent event) {
        Log.i("Unity", "injectEvent " + event);
        return false;
    }
}
