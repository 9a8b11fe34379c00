// Stand-in for Appnext, not the real one; written from this project's calls.
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
