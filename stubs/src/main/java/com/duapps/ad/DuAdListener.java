// Stand-in for the DU Ad Platform, not the real one; written from this project's calls.
package com.duapps.ad;

public interface DuAdListener {

    void onError(DuNativeAd duNativeAd, AdError adError);

    void onAdLoaded(DuNativeAd duNativeAd);

    void onClick(DuNativeAd duNativeAd);
}
