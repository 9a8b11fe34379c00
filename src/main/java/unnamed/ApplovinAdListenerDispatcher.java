/*
 * Fans AppLovin SDK callbacks out to registered listeners, so that one SDK object, whose set
 * methods take one listener each, can serve several adapters. There is one list per callback
 * interface. Each callback logs its name, then calls every listener in that list in registration
 * order while holding the list's lock. Registration takes the same lock and skips a listener
 * already present, so the same object added twice is still called once per event.
 */
package unnamed;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.ArrayList;
import java.util.Map;

public class ApplovinAdListenerDispatcher implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

    /**
     * Each list doubles as its own lock: callbacks and additions synchronize on the list, so an
     * add issued on another thread while a callback loop runs waits until that loop ends.
     */
    private ArrayList<AppLovinAdLoadListener> loadListeners = new ArrayList<>();
    private ArrayList<AppLovinAdClickListener> clickListeners = new ArrayList<>();
    private ArrayList<AppLovinAdDisplayListener> displayListeners = new ArrayList<>();
    private ArrayList<AppLovinAdVideoPlaybackListener> videoListeners = new ArrayList<>();
    private ArrayList<AppLovinAdRewardListener> rewardListeners = new ArrayList<>();


    @Override
    public void adClicked(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "adClicked: ");
        // Listeners run under the lock, so a slow listener delays other click callbacks and click
        // registrations.
        synchronized (clickListeners) {
            for (AppLovinAdClickListener listener : clickListeners) {
                listener.adClicked(ad);
            }
        }
    }

    public void addClickListener(AppLovinAdClickListener listener) {
        synchronized (clickListeners) {
            // contains compares with equals, which for anonymous listener objects is identity, so
            // re-adding the same instance, as a repeated init does, has no effect.
            if (!clickListeners.contains(listener)) {
                clickListeners.add(listener);
            }
        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "adDisplayed: ");
        synchronized (displayListeners) {
            for (AppLovinAdDisplayListener listener : displayListeners) {
                listener.adDisplayed(ad);
            }
        }
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "adHidden: ");
        // Hidden events share the display list with displayed events, so a display listener
        // receives both.
        synchronized (displayListeners) {
            for (AppLovinAdDisplayListener listener : displayListeners) {
                listener.adHidden(ad);
            }
        }
    }

    /**
     * Same duplicate check as addClickListener.
     */
    public void addDisplayListener(AppLovinAdDisplayListener listener) {
        synchronized (displayListeners) {
            if (!displayListeners.contains(listener)) {
                displayListeners.add(listener);
            }
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "adReceived: ");
        // Load results go to the load list only; click and display listeners never see them.
        synchronized (loadListeners) {
            for (AppLovinAdLoadListener listener : loadListeners) {
                listener.adReceived(ad);
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Error callbacks log their code; the other callbacks log only their name.
        Log.i("ApplovinAdListener", "failedToReceiveAd: " + errorCode);
        synchronized (loadListeners) {
            for (AppLovinAdLoadListener listener : loadListeners) {
                listener.failedToReceiveAd(errorCode);
            }
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "videoPlaybackBegan: ");
        synchronized (videoListeners) {
            for (AppLovinAdVideoPlaybackListener listener : videoListeners) {
                listener.videoPlaybackBegan(ad);
            }
        }
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        Log.i("ApplovinAdListener", "videoPlaybackEnded: ");
        synchronized (videoListeners) {
            for (AppLovinAdVideoPlaybackListener listener : videoListeners) {
                // The percent viewed and the fully watched flag are forwarded unchanged.
                listener.videoPlaybackEnded(ad, percentViewed, fullyWatched);
            }
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        Log.i("ApplovinAdListener", "userRewardVerified: ");
        // The reward list receives all five reward outcomes, each forwarded with the SDK's
        // arguments unchanged, so a reward listener is called for verification, over quota,
        // rejection, validation failure and decline alike.
        synchronized (rewardListeners) {
            for (AppLovinAdRewardListener listener : rewardListeners) {
                listener.userRewardVerified(ad, response);
            }
        }
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
        Log.i("ApplovinAdListener", "userOverQuota: ");
        synchronized (rewardListeners) {
            for (AppLovinAdRewardListener listener : rewardListeners) {
                listener.userOverQuota(ad, response);
            }
        }

    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
        Log.i("ApplovinAdListener", "userRewardRejected: ");
        synchronized (rewardListeners) {
            for (AppLovinAdRewardListener listener : rewardListeners) {
                listener.userRewardRejected(ad, response);
            }
        }

    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        Log.i("ApplovinAdListener", "validationRequestFailed: " + errorCode);
        synchronized (rewardListeners) {
            for (AppLovinAdRewardListener listener : rewardListeners) {
                listener.validationRequestFailed(ad, errorCode);
            }
        }

    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        Log.i("ApplovinAdListener", "userDeclinedToViewAd: ");
        synchronized (rewardListeners) {
            for (AppLovinAdRewardListener listener : rewardListeners) {
                listener.userDeclinedToViewAd(ad);
            }
        }

    }
}
