// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
