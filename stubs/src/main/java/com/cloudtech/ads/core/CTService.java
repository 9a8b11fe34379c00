// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Each request builds its ad view at once and posts the result: the view when the slot id is
 * non-empty, onAdviewGotAdFail(null) otherwise.
 */
public class CTService {

    private CTService() {
    }

    public static void init(Context context, String slotId) {
        Log.i("CloudTech", "init " + slotId);
    }

    public static void preloadInterstitial(String slotId, boolean b1, boolean b2, Activity activity, CTAdEventListener listener) {
        Log.i("CloudTech", "preloadInterstitial " + slotId);
        deliver(new CTNative(activity, slotId, listener));
    }

    public static void showInterstitial(final CTNative ctNative) {
        Log.i("CloudTech", "showInterstitial " + ctNative.slotId + " loaded=" + ctNative.loaded);
        if (!ctNative.loaded) {
            return;
        }
        ctNative.loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ctNative.listener.onInterstitialLoadSucceed(ctNative);
                // The close is reported right after the show, where a real interstitial closes
                // only when the user dismisses it.
                ctNative.listener.onAdviewClosed(ctNative);
            }
        });
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratioType, CTAdEventListener listener) {
        Log.i("CloudTech", "getAdvanceNative " + slotId);
        deliver(new CTAdvanceNative(context, slotId, listener));
    }

    public static void getBanner(String slotId, boolean b, Activity activity, CTAdEventListener listener) {
        Log.i("CloudTech", "getBanner " + slotId);
        deliver(new CTNative(activity, slotId, listener));
    }

    public static void getNative(String slotId, boolean b, Context context, CTAdEventListener listener) {
        Log.i("CloudTech", "getNative " + slotId);
        deliver(new CTNative(context, slotId, listener));
    }

    private static void deliver(final CTNative ctNative) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ctNative.slotId)) {
                    ctNative.listener.onAdviewGotAdFail(null);
                    return;
                }
                ctNative.loaded = true;
                ctNative.listener.onAdviewGotAdSucceed(ctNative);
            }
        });
    }
}
