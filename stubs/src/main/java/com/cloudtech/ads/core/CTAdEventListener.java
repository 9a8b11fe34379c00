// Stand-in for CloudTech (Cloudmobi) ads, not the real one; written from this project's calls.
package com.cloudtech.ads.core;

import com.cloudtech.ads.vo.AdsNativeVO;

public interface CTAdEventListener {

    void onAdviewGotAdSucceed(CTNative ctNative);

    void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO);

    void onInterstitialLoadSucceed(CTNative ctNative);

    void onAdviewGotAdFail(CTNative ctNative);

    void onAdviewIntoLandpage(CTNative ctNative);

    void onStartLandingPageFail(CTNative ctNative);

    void onAdviewDismissedLandpage(CTNative ctNative);

    void onAdviewClicked(CTNative ctNative);

    void onAdviewClosed(CTNative ctNative);

    void onAdviewDestroyed(CTNative ctNative);
}
