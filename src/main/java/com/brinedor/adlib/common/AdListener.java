/*
 * Callbacks for each stage of an ad, from load through display, click and close; every one names
 * the platform, kind, location and ad id, and both failure callbacks add an error code and
 * message.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.platforms.AdPlatform;

/**
 * 广告事件监听，由 AdDispatcher 分发（参数顺序：平台、种类、位置、广告ID）
 */
public interface AdListener {

    void onAdLoaded(AdPlatform platform, AdKind adKind, String location, String adId);

    void onAdLoadFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg);

    void onAdDisplayed(AdPlatform platform, AdKind adKind, String location, String adId);

    void onAdDisplayFailed(AdPlatform platform, AdKind adKind, String location, String adId, int errCode, String msg);

    void onAdClicked(AdPlatform platform, AdKind adKind, String location, String adId);

    void onAdClosed(AdPlatform platform, AdKind adKind, String location, String adId);
}
