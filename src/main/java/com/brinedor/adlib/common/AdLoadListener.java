/*
 * Result of loading one AdObject: loaded, or failed with a code and message.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.model.AdObject;

public interface AdLoadListener {

    void onAdLoaded(AdObject adObject);

    void onAdLoadFailed(AdObject adObject, int code, String message);
}
