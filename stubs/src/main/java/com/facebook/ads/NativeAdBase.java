// Stand-in for Facebook Audience Network, not the real one; written from this project's calls.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }
}
