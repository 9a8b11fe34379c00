// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener networkListener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
        this.adUnitId = adUnitId;
        this.networkListener = networkListener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        Log.i("MoPub", "makeRequest " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    // In this stub any non-empty ad unit id fills with no network request, unlike
                    // MoPub, which asks its ad server.
                    networkListener.onNativeFail(NativeErrorCode.NO_FILL);
                    return;
                }
                networkListener.onNativeLoad(new NativeAd(new StaticNativeAd(adUnitId), renderer));
            }
        });
    }
}
