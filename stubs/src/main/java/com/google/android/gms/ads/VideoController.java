// Stand-in for Google Mobile Ads, not the real one; written from this project's calls.
package com.google.android.gms.ads;

/**
 * The stand-in's native ads carry no video, so the callbacks are kept but never called.
 */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        public VideoLifecycleCallbacks() {
        }

        public void onVideoEnd() {
        }
    }
}
