/*
 * Singleton hub that fans ad lifecycle events out to registered listeners and runs tasks on or off
 * the main thread. Platform code calls the static notify methods, which forward to the instance's
 * dispatch methods; each walks the listener list and calls only listeners whose type matches the
 * event's kind. setApplicationContext must run before the main-thread helpers are used with a
 * delay or from a background thread, because it creates the Handler they post to. The class also
 * holds in-memory flags for test mode, network state, debug and logging that AdLog reads.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.common.VideoAdListener;
import com.brinedor.adlib.platforms.AdPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDispatcher {
    private static AdDispatcher instance = null;

    private Context applicationContext = null;
    /**
     * Bound to the main looper by setApplicationContext; null until then.
     */
    private Handler handler = null;
    // A listener may add or remove listeners from inside its callback: each dispatch walks a snapshot.
    private List<AdListener> adListeners = new CopyOnWriteArrayList<AdListener>();
    private List<VideoAdListener> videoAdListeners = new ArrayList<VideoAdListener>();

    /**
     * Held in memory only, so each starts false in a new process until set again.
     */
    private boolean testMode = false;
    private boolean networkConnected = false;
    private boolean forceShow = false;
    private boolean debug = false;
    private boolean logEnabled = false;


    private AdDispatcher() {}

    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }

        return instance;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
        handler = new Handler(context.getMainLooper());
    }

    public void addAdListener(AdListener listener) {
        // Duplicates are ignored, so a listener added twice is still called once per event.
        if (listener != null && !adListeners.contains(listener)) {
            adListeners.add(listener);
        }
    }

    public void removeAdListener(AdListener listener) {
        if (listener != null) {
            adListeners.remove(listener);
        }
    }

    private boolean matchesListener(AdListener listener, AdKind kind) {
        // VideoAdListener instances receive only video and reward_video events and every other
        // listener only non-video events; a VideoAdListener gets no banner callbacks, for example.
        if (listener instanceof VideoAdListener) {
            return kind == AdKind.reward_video || kind == AdKind.video;
        }

        return kind != AdKind.reward_video && kind != AdKind.video;
    }

    public void dispatchAdLoaded(AdPlatform platform, AdKind kind, String location, String adId) {
        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdLoaded(platform, kind, location, adId);
            }
        }
    }

    public void dispatchAdDisplayed(AdPlatform platform, AdKind kind, String location, String adId) {
        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdDisplayed(platform, kind, location, adId);
            }
        }
    }

    public void dispatchAdClicked(AdPlatform platform, AdKind kind, String location, String adId) {
        // Counters are bumped before listeners run, so a listener reading AdConfigStore sees this
        // click counted; this needs AdConfigStore.getInstance to return a store, which requires
        // applicationContext to be set or a store to exist already.
        AdConfigStore.getInstance(applicationContext).incrementPlatformClickCount(platform, kind, location);
        AdConfigStore.getInstance(applicationContext).incrementAdClickCount();

        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdClicked(platform, kind, location, adId);
            }
        }
    }

    public void dispatchAdClosed(AdPlatform platform, AdKind kind, String location, String adId) {
        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdClosed(platform, kind, location, adId);
            }
        }
    }

    public void dispatchAdLoadFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {
        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdLoadFailed(platform, kind, location, adId, errCode, msg);
            }
        }
    }

    public void dispatchAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {
        for (AdListener listener : adListeners) {
            if (matchesListener(listener, kind)) {
                listener.onAdDisplayFailed(platform, kind, location, adId, errCode, msg);
            }
        }
    }

    public void dispatchVideoComplete(AdPlatform platform, AdKind kind, String location, String adId) {
        // Non-video kinds stop here; for video kinds only VideoAdListener instances get the
        // completion callback.
        if (kind != AdKind.video && kind != AdKind.reward_video) {
            return;
        }

        for (AdListener listener : adListeners) {
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).onVideoAdComplete(platform, kind, location, adId);
            }
        }
    }

    /**
     * Captures one argument at construction, so a posted task runs with the value it was created
     * with.
     */
    public static abstract class ArgRunnable<T> implements Runnable {
        private T obj;
        public ArgRunnable(T t) {
            obj = t;
        }

        @Override
        public void run() {
            run(obj);
        }

        protected abstract void run(T t);
    }

    /**
     * Two-argument counterpart of ArgRunnable; run hands both captured values to execute.
     */
    public static abstract class TwoArgRunnable<T1, T2> implements Runnable {
        private T1 t1;
        private T2 t2;

        public TwoArgRunnable(T1 t1, T2 t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        @Override
        public void run() {
            execute(t1, t2);
        }

        protected abstract void execute(T1 first, T2 second);
    }

    public static void notifyAdLoaded(AdPlatform platform, AdKind kind, String location, String adId) {
        getInstance().dispatchAdLoaded(platform, kind, location, adId);
    }

    public static void notifyAdDisplayed(AdPlatform platform, AdKind kind, String location, String adId) {
        getInstance().dispatchAdDisplayed(platform, kind, location, adId);
    }

    public static void notifyAdClicked(AdPlatform platform, AdKind kind, String location, String adId) {
        getInstance().dispatchAdClicked(platform, kind, location, adId);
    }

    public static void notifyAdClosed(AdPlatform platform, AdKind kind, String location, String adId) {
        getInstance().dispatchAdClosed(platform, kind, location, adId);
    }

    public static void notifyAdLoadFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {
        getInstance().dispatchAdLoadFailed(platform, kind, location, adId, errCode, msg);
    }

    public static void notifyAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String adId, int errCode, String msg) {
        getInstance().dispatchAdDisplayFailed(platform, kind, location, adId, errCode, msg);
    }

    public static void notifyVideoComplete(AdPlatform platform, AdKind kind, String location, String adId) {
        getInstance().dispatchVideoComplete(platform, kind, location, adId);
    }

    public void postToMainThread(Runnable task) {
        if (task == null) {
            return;
        }

        // On the main thread the task runs inline and synchronously; from any other thread it is
        // queued on the main handler and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        getInstance().postToMainThread(task);
    }

    public void postDelayed (Runnable task, long delayMillis) {
        // Always queued, even from the main thread, and needs the handler from
        // setApplicationContext.
        handler.postDelayed(task, delayMillis);
    }

    public static void postDelayedToUi(Runnable task, long delayMillis) {
        getInstance().postDelayed(task, delayMillis);
    }

    public void dispatchOffMainThread(Runnable task) {
        if (task == null) {
            return;
        }

        // Mirror of postToMainThread: inline when already on a background thread, otherwise a new
        // thread for each call.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            new Thread(task).start();
        }
    }

    public static void runOffMainThread(Runnable task) {
        getInstance().dispatchOffMainThread(task);
    }


    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;

        // Logged after the assignment, so AdLog, which checks isTestMode, prints the test-device
        // message even when logging is otherwise off.
        if(testMode){
            AdLog.info("测试设备");
        }else {
            AdLog.info("正式设备");
        }
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;

        // Losing the connection clears forceShow; regaining it does not set it again.
        if (!networkConnected) {
            //解除forceShow标记
            forceShow = false;
        }
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isLogEnable() {
        return logEnabled;
    }

    public void setLogEnable(boolean enable) {
        logEnabled = enable;
    }
}
