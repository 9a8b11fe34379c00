/*
 * Base for tag-filtered Heyzap listeners. The tag fixed at construction decides which tagged
 * events a delegate delivers, and the audio callbacks do nothing unless a subclass overrides them.
 */
package unnamed;

import com.heyzap.sdk.ads.HeyzapAds;

public abstract class HeyzapSubscriber implements HeyzapAds.OnStatusListener {

    private String tag = "";

    public HeyzapSubscriber(String tag) {
        this.tag = tag;
    }

    /**
     * Compared with equals by the delegates for every tagged event.
     */
    public String getTag() {
        return tag;
    }

    @Override
    public void onAudioStarted() {

    }

    @Override
    public void onAudioFinished() {

    }
}
