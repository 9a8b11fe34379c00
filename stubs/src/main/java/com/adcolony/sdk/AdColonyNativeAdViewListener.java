// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public abstract class AdColonyNativeAdViewListener {

    public abstract void onRequestFilled(AdColonyNativeAdView view);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyNativeAdView view) {
    }

    public void onClicked(AdColonyNativeAdView view) {
    }

    public void onClosed(AdColonyNativeAdView view) {
    }
}
