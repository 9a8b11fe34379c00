// Stand-in for Chartboost, not the real one; written from this project's calls.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

/**
 * Every callback has an empty body: subclasses call super, and CBAdListener looks them up by name.
 */
public abstract class ChartboostDelegate implements a {

    public ChartboostDelegate() {
    }

    public void didCacheInPlay(String location) {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didCacheMoreApps(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didClickMoreApps(String location) {
    }

    public void didClickRewardedVideo(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didDisplayMoreApps(String location) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didDismissMoreApps(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didFailToLoadInPlay(String location, CBImpressionError error) {
    }

    public void didFailToLoadInterstitial(String location, CBImpressionError error) {
    }

    public void didFailToLoadMoreApps(String location, CBImpressionError error) {
    }

    public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
    }
}
