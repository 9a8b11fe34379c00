// Stand-in for FGMob, not the real one; written from this project's calls.
package com.fgmob.ads.interstitial;

import com.fgmob.ads.comm.FGAdError;

public interface InterstitialAdListener {

    void onInterstitialReady(FGInterstitialAd ad);

    void onInterstitialFailed(FGInterstitialAd ad, FGAdError error);

    void onInterstitialDisplayed(FGInterstitialAd ad);

    void onInterstitialClicked(FGInterstitialAd ad);

    void onInterstitialDismissed(FGInterstitialAd ad);
}
