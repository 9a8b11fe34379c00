/*
 * Ends a native ad load with either a proxy to use or an error code and message.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.nativead.NativeAdProxy;

public interface NativeAdLoadListener {

    /**
     * @return true 表示广告已被使用
     */
    boolean onLoaded(NativeAdProxy proxy);

    void onFailed(int errorCode, String msg);
}
