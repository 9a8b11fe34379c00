/*
 * Lets the app take custom config objects and, per location, individual ad entries.
 */
package com.brinedor.adlib.common;

import org.json.JSONObject;

/**
 * 扩展配置监听：处理广告库不认识的配置项
 */
public interface ExtendedConfigListener {

    void dealCustomConfig(JSONObject json);

    /**
     * @return true 表示该广告配置已处理，广告库不再创建它
     */
    boolean dealAdConfig(JSONObject adJson, String location);
}
