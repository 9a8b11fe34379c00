package unnamed;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

import java.util.ArrayList;

/**
 * AdColony holds a single reward listener; this one is set on the SDK and forwards each reward to
 * every added listener.
 */
public class MultiRewardListener implements AdColonyRewardListener {

    private ArrayList<AdColonyRewardListener> listeners = new ArrayList<>();

    /**
     * Already added listeners are ignored, since the units register again on each init
     * and show.
     */
    public void addListener(AdColonyRewardListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onReward(AdColonyReward reward) {
        synchronized (listeners) {
            for (AdColonyRewardListener listener : listeners) {
                listener.onReward(reward);
            }
        }
    }
}
