// Stand-in for AdColony, not the real one; written from this project's calls.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
