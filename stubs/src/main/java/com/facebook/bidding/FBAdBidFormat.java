// Stand-in for Facebook bidding kit, not the real one; written from this project's calls.
package com.facebook.bidding;

public enum FBAdBidFormat {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO
}
