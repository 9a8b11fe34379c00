/*
 * Lifecycle events of one native ad proxy, each handing back that proxy.
 */
package com.brinedor.adlib.nativead;

/**
 * 原生广告代理的事件回调
 */
public interface NativeAdListener {

    void onAdDisplay(NativeAdProxy proxy);

    void onAdClicked(NativeAdProxy proxy);

    void onAdDismissed(NativeAdProxy proxy);

    void onAdDestroyed(NativeAdProxy proxy);
}
