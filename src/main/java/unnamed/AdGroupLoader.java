/*
 * Loads the ads of one location in serial groups, one ad at a time per group, on a worker thread,
 * until one ad succeeds. Both add methods find or create the group's LoadTask and call enqueue on
 * it. The first enqueue of an idle task starts a LooperThread that drains the queue. For each ad
 * the worker hands over the shared listener, starts the load, then waits on the ad's monitor for
 * up to the group's wait time. The listener's notify wakes it to try the next ad, or to stop after
 * a success.
 */
package unnamed;

import android.util.Log;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdLoadListener;
import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 定义一个同地址的串行请求
 */
public class AdGroupLoader {
    private String location;
    /**
     * One task per serial group. HashMap accepts a null key, so if getSerialGroup returns null,
     * all such ads share one task.
     */
    private Map<String, LoadTask> loadTasks = new HashMap<String, LoadTask>();

    public AdGroupLoader(String location) {
        super();
        this.location = location;
    }

    /**
     * 添加任务到对应的组
     */
    public void addAd(AdObject ad) {
        // Null ads are ignored.
        if (ad == null)
            return;
        String group = ad.getSerialGroup();
        LoadTask task = loadTasks.get(group);
        if (task == null) {
            // Tasks made here always use the normal loadAd path.
            task = new LoadTask(group, false);
            loadTasks.put(group, task);
        }
        task.enqueue(ad);
    }

    /**
     *
     * @param forceShow  如果为true 则立即加载广告
     */
    public void addAdWithSerial(AdObject ad, boolean forceShow) {
        if (ad == null)
            return;
        String group = ad.getSerialGroup();
        LoadTask task = loadTasks.get(group);
        if (task == null) {
            // forceShow only takes effect when this call creates the group's task. An existing
            // task keeps the mode it was built with.
            task = new LoadTask(group, forceShow);
            loadTasks.put(group, task);
        }
        task.enqueue(ad);
    }

    /**
     * 加载任务 每个任务需要处理同一组下的广告串行请求
     */
    class LoadTask{
        private LooperThread thread = null;
        /**
         * Holds the ads still to try, and is also the lock that pairs enqueue's start with the
         * worker's stop, so no ad is left queued with no worker.
         */
        private final Queue<AdObject> pendingAds = new LinkedBlockingQueue<AdObject>();
        private String serialGroup;
        private long startTime = 0;
        /**
         * Written by the listener and read by the worker and by enqueue, hence volatile. Nothing
         * here resets it, so after a success the task accepts no more ads.
         */
        private volatile boolean loaded = false;
        private volatile boolean started = false;
        /**
         * Per-ad wait in milliseconds. It is 5000 unless the location/group config value replaces
         * it in the constructor.
         */
        private long timeout = 5 * 1000;
        /**
         * Counts ads accepted by enqueue.
         */
        private int addCount = 0;
        private boolean immediate = false;

        public LoadTask(String group, boolean forceShow) {
            super();
            serialGroup = group;
            immediate = forceShow;
            // If the config lookup throws, the 5000 ms default stays.
            try {
                timeout = AdConfigStore.getInstance(ADManager.getInstance().getApplicationContext()).getSerialWaitTime(AdGroupLoader.this.location, group);
            } catch (Exception e) {
            }
        }
        public void enqueue(AdObject ad) {
            if (!loaded) {
                // Started under the queue's lock, which the worker also holds when it finds the
                // queue empty and stops: an ad is either polled by a running worker or starts one.
                synchronized (pendingAds) {
                    pendingAds.add(ad);
                    addCount ++;
                    start();
                }
            }
        }

        public void start() {
            // A new thread object is built whenever no worker runs. Its runnable drains the queue
            // one ad at a time.
            if (!started) {
                thread = new LooperThread(new Runnable() {

                    @Override
                    public void run() {
                        startTime = System.currentTimeMillis();
                        Log.i("LoadTask", "load task " + location + "--" + serialGroup + " start");
                        // The loop ends in one of two ways: the queue is found empty (which also
                        // clears started), or an ad has loaded.
                        for (; ;) {
                            AdObject ad = null;
                            // Polling and clearing started happen under the same lock that enqueue
                            // holds. An ad added at the same moment is therefore either polled
                            // here or starts a new worker.
                            synchronized (pendingAds) {
                                ad = pendingAds.poll();
                                if (ad == null) {
                                    started = false;
                                }
                            }
                            if (ad == null) {
                                break;
                            }
                            // Holding the ad's monitor lets wait be called. A callback from
                            // another thread that notifies on this same ad blocks until wait
                            // releases the monitor, so its notify cannot arrive before the wait
                            // starts.
                            synchronized (ad) {
                                Log.i("LoadTask", "load task " + location + "--" + serialGroup + " next " + ad.getPlatform().getName() + "--" + ad.getId());
                                if (ad.isValid()) {
                                    // An ad that is already valid counts as loaded right away.
                                    // This sets loaded, so the worker does not wait on it.
                                    listener.onAdLoaded(ad);
                                } else {
                                    // The listener is set before the load starts, so every
                                    // callback for this ad reaches it.
                                    ad.setAdLoadListener(listener);
                                    if (immediate) {
                                        ad.loadAdRightNow();
                                    } else {
                                        ad.loadAd();
                                    }
                                }
                                try {
                                    // A success delivered on this thread during loadAd has already
                                    // set loaded, so the wait is skipped.
                                    if (!loaded) {
                                        // Returns early when the listener notifies. Otherwise it
                                        // returns after timeout ms. A configured timeout of 0
                                        // makes Object.wait block until notified.
                                        ad.wait(timeout);
                                    }
                                } catch (Exception e) {
                                    Log.i("LoadTask", "load task wait exp "+ e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            // After a success, any ads still queued stay unloaded.
                            if (loaded) {
                                break;
                            }
                        }
                        Log.i("LoadTask", "load task " + location + "--" + serialGroup + " end");
                    }});
            }
            // The worker sets started to false when it finds the queue empty, so a later enqueue
            // starts a new thread; after a success started stays true and enqueue drops new ads.
            if (!started) {
                thread.start();
                started = true;
            }
        }
        /**
         * Shared by every ad in the group; its callbacks may run on threads other than the worker.
         */
        private AdLoadListener listener = new AdLoadListener() {
            int i = 0;
            @Override
            public void onAdLoaded(AdObject adObject) {
                Log.i("LoadTask", "load task " + location + "--" + serialGroup + " "+ adObject.getPlatform().getShortName() + " loaded");
                // Only a success sets loaded; a failure just wakes the worker so it moves to the
                // next ad.
                if (!loaded) {
                    loaded = true;
                }
                synchronized (adObject) {
                    adObject.notify();
                }
            }

            @Override
            public void onAdLoadFailed(AdObject adObject,
                                       int code, String message) {
                synchronized (adObject) {
                    adObject.notify();
                }
                Log.i("LoadTask", "load task " + location + "--" + serialGroup + " "+ adObject.getPlatform().getShortName() + " fail load for " + message);
                // Counts failure callbacks for this group.
                i ++;
                if (i == addCount) {
                }
            }
        };
    }
}
