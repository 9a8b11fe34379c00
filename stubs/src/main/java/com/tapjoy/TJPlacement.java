// Stand-in for Tapjoy, not the real one; written from this project's calls.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener = null;
    private boolean contentReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        Log.i("Tapjoy", "setVideoListener(" + name + ")");
        this.videoListener = videoListener;
    }

    public synchronized boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        Log.i("Tapjoy", "requestContent(" + name + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty name fills with no server call and no check that Tapjoy is
                // connected, unlike Tapjoy, which fetches content from its servers.
                if (name == null || name.isEmpty()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(0, "No content available"));
                    return;
                }
                synchronized (TJPlacement.this) {
                    contentReady = true;
                }
                listener.onRequestSuccess(TJPlacement.this);
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public void showContent() {
        Log.i("Tapjoy", "showContent(" + name + ")");
        synchronized (this) {
            contentReady = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Show and dismiss fire in one post even when no content is ready, and
                // onVideoError never fires.
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    videoListener.onVideoComplete(TJPlacement.this);
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
