// Stand-in for MoPub, not the real one; written from this project's calls.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
