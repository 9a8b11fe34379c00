package com.brinedor.adlib.common;

/**
 * 广告种类。name() 会写入配置 JSON 和存储键，不要重写 toString()
 */
public enum AdKind {
    interstitial,
    banner,
    video,
    reward_video,
    native_ad,
    app_back
}
