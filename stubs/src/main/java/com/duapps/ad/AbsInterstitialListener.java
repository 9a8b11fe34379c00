// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad;

public abstract class AbsInterstitialListener {

    public AbsInterstitialListener() {
    }

    public abstract void onAdFail(int errorCode);

    public abstract void onAdReceive();

    public void onAdPresent() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
