/*
 * Signals when a native ad shown as an interstitial appears and when it goes away.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.nativead.NativeAdProxy;

public interface NativeInterstitialAdDisplayListener {

    void onInterstitialDisplayed(NativeAdProxy proxy);

    void onInterstitialDismissed(NativeAdProxy proxy);
}
