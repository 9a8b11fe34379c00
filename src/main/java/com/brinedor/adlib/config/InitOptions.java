package com.brinedor.adlib.config;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;

/**
 * 广告库初始化参数，由应用提供
 */
public interface InitOptions {

    /**
     * @return 事件日志，返回 null 使用默认日志
     */
    EventLog eventLog();

    /**
     * @return 本地广告配置（JSON 数组文本）
     */
    String localConfigData();

    /**
     * @return 本地广告配置的版本，高于已存储的版本时使用本地配置
     */
    int localConfigVersion();

    /**
     * @return 平台 SDK 的参数（如 AdmobAppId），没有则返回 null
     */
    Bundle getPlatformConfig(AdPlatform platform);

    Context getContext();

    /**
     * @return 是否请求在线配置
     */
    boolean isRequestOnlineConfig();
}
