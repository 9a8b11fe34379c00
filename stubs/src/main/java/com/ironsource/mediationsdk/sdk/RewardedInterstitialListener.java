// Stand-in for ironSource, not the real one; written from this project's calls.
package com.ironsource.mediationsdk.sdk;

public interface RewardedInterstitialListener {

    void onInterstitialAdRewarded();
}
