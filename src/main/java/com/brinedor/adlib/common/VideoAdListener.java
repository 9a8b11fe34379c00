package com.brinedor.adlib.common;

import com.brinedor.adlib.platforms.AdPlatform;

/**
 * 视频广告监听：只接收 video / reward_video 的事件
 */
public interface VideoAdListener extends AdListener {

    /**
     * 视频播放完成，可以发放奖励
     */
    void onVideoAdComplete(AdPlatform platform, AdKind adKind, String location, String adId);
}
