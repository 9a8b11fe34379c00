/*
 * Supplies a context and a per-platform view style for showing a native ad, then receives the
 * ready view or an error.
 */
package com.brinedor.adlib.common;

import android.content.Context;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

public interface NativeAdDisplayHelper {

    Context getContext();

    int getViewStyle(AdPlatform platform);

    void onViewPrepared(BaseNativeAdView view);

    void onFailed(int errorCode, String msg);
}
