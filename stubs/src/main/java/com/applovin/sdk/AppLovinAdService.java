// Stand-in for AppLovin, not the real one; written from this project's calls.
package com.applovin.sdk;

public interface AppLovinAdService {

    boolean hasPreloadedAd(AppLovinAdSize size);

    boolean hasPreloadedAdForZoneId(String zoneId);

    void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener);

    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener);
}
