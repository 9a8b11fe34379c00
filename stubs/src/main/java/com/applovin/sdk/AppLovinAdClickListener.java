// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
