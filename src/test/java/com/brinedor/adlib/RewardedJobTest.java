/*
 * Checks that a rewarded video shown at "reward" reports true, passes the reward to that call's
 * RewardCallback and records the video events of displayed, complete and closed. A second show
 * must then reward only the second call's callback, leaving the first one's list unchanged.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.platforms.AdPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RewardCallback;

/** A rewarded video plays and its reward reaches the VideoAdListeners and the call's RewardCallback. */
@RunWith(RobolectricTestRunner.class)
public class RewardedJobTest {

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void showRewardVideoAdRewardsListenersAndCallback() throws Exception {
        // The extension gives this unit a cache_interval of 20, the reload delay the second show
        // waits on through awaitPreloads.
        Jobs.start(Jobs.ad("reward_video", "reward", "admob-reward", "\"extension\":{\"cache_interval\":20}"));
        List<String> events = Jobs.record();
        List<Boolean> results = new ArrayList<>();
        List<String> rewards = new ArrayList<>();

        ADManager.getInstance().showRewardVideoAd("reward", Jobs.into(results), rewardInto(rewards));
        TestLib.settle();

        assertEquals(Arrays.asList(true), results);
        assertEquals(Arrays.asList("reward admob-reward"), rewards);
        // Only the first three recorded events are compared, so anything recorded after the close
        // does not affect this check.
        assertEquals(Arrays.asList("video displayed reward_video reward admob-reward", "video complete reward_video reward admob-reward",
                "video closed reward_video reward admob-reward"), events.subList(0, 3));

        // A callback is for its own show: the next video (loaded again 20 ms after the close) rewards only the next one.
        Jobs.awaitPreloads();
        List<String> nextRewards = new ArrayList<>();
        ADManager.getInstance().showRewardVideoAd("reward", Jobs.into(results), rewardInto(nextRewards));
        TestLib.settle();

        assertEquals(Arrays.asList(true, true), results);
        // The first list still holds one entry, so the second show did not call the first callback
        // again.
        assertEquals(Arrays.asList("reward admob-reward"), rewards);
        assertEquals(Arrays.asList("reward admob-reward"), nextRewards);
    }

    /**
     * Records "location adId" for each completed video, for example "reward admob-reward".
     */
    private static RewardCallback rewardInto(final List<String> rewards) {
        return new RewardCallback() {
            @Override
            public void onVideoAdComplete(AdPlatform platform, AdKind kind, String location, String adId) {
                rewards.add(location + " " + adId);
            }
        };
    }
}
