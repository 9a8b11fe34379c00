/*
 * Connects the library's rewarded-video flow to the AdMob rewarded video instance for the platform
 * context. init fetches that instance and attaches a listener through AdDispatcher.runOnUiThread.
 * The listener maps load, open, close, reward, click and failure to adapter events for currentAd
 * and reloads after each close. isLoaded and playVideoAd call the SDK directly on the main thread
 * and otherwise post the work. init must run before doLoad, isLoaded or playVideoAd, since those
 * all use rewardedVideoAd.
 */
package unnamed;

import android.os.Looper;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewardedVideoAd extends RewardedVideoAdapter2 {

    /**
     * Null until the init runnable has run; every other method reads it.
     */
    private RewardedVideoAd rewardedVideoAd;

    public AdMobRewardedVideoAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    public void init() {
        super.init();
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // MobileAds returns the shared rewarded instance for this context, and the
                // listener is attached to it in the same runnable.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getPlatformManager().getContext());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        AdMobRewardedVideoAd.this.onAdLoaded(currentAd);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        AdMobRewardedVideoAd.this.onShown(currentAd);
                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        AdMobRewardedVideoAd.this.onDismissed(currentAd);
                        // Reloading after every close keeps the next video ready.
                        reload();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // currentAd is cast to RewardedVideoAd2, so it must be that type when a
                        // reward arrives. The RewardItem itself is not passed on.
                        AdMobRewardedVideoAd.this.onRewardEarned((RewardedVideoAd2) currentAd);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        AdMobRewardedVideoAd.this.onClicked(currentAd);
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        AdMobRewardedVideoAd.this.onLoadFailure(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
            }
        });
    }

    @Override
    public String getKey() {
        // The key is the platform name followed by _reward_video_single, so there is one key per
        // platform whatever the unit id.
        return getPlatformManager().getAdPlatform().getName() + "_reward_video_single";
    }

    @Override
    public synchronized boolean isLoaded() {
        // Compares against the main Looper's thread. Off that thread the refresh is posted, and if
        // it runs later the previously cached flag is returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            setLoaded(rewardedVideoAd.isLoaded());
        } else {
            AdDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoaded(rewardedVideoAd.isLoaded());
                }
            });
        }
        return super.isLoaded();
    }

    @Override
    protected boolean playVideoAd(RewardedVideoAd2 ad) {
        // On the main thread, the result shows whether show was actually called. It is false when
        // nothing is loaded or show throws.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }
        // Off the main thread, show is posted and true is returned at once, even if no video turns
        // out to be loaded when the runnable runs.
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    protected void doLoad(AdObject newAd) {
        AdDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unit id goes with each request to the shared instance. Failures report
                    // code 999 with the exception message.
                    rewardedVideoAd.loadAd(getId(), AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Throwable e) {
                    AdMobRewardedVideoAd.this.onLoadFailure(999, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
