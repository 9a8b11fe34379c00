// Stand-in for Amazon Mobile Ads, not the real one; written from this project's calls.
package com.amazon.device.ads;

/**
 * The ad a callback is about; AdLayout and InterstitialAd are both one.
 */
public interface Ad {
}
