// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public interface AppLovinInterstitialAdDialog {

    void setAdLoadListener(AppLovinAdLoadListener listener);

    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    boolean isAdReadyToDisplay();

    void show();

    void showAndRender(AppLovinAd ad);
}
