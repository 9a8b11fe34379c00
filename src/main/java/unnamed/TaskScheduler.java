/*
 * Repeatedly tries to load one AdUnit from a queue of ads. A Timer fires a UiRunnableTimerTask
 * every period ms, which posts run to the UI thread. run clears the queue if the unit has loaded,
 * waits a tick if it is loading, and otherwise takes the head ad and passes it to the unit through
 * the LoadDispatcher path. enqueue adds ads, updatePeriod only lengthens the period, and
 * restartTimer reschedules the ticks.
 */
package unnamed;

import android.util.Log;

import com.brinedor.adlib.model.AdObject;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

class TaskScheduler implements Runnable {

    private final Queue<AdObject> pendingAds;
    private AdUnit unit;
    private long period;
    private Timer timer;

    TaskScheduler(AdUnit unit, long period, AdObject ad) {
        this.unit = unit;
        this.period = period;

        this.pendingAds = new LinkedList<AdObject>();

        pendingAds.add(ad);
        timer = new Timer();
        // The first tick comes 10 ms after construction, then one every period ms.
        timer.schedule(new UiRunnableTimerTask(this), 10, period);
        Log.i("TaskScheduler", "Start Task: " + unit.getKey());
    }

    @Override
    public void run() {
        synchronized (pendingAds) {
            if (!pendingAds.isEmpty()) {
                // Once the unit has loaded, everything still queued is dropped, because one
                // success covers them all, unless that load is past the next ad's duration.
                AdObject next = pendingAds.peek();
                if (unit.isLoaded() && (!unit.containsAd(next) || next.isLoaded())) {
                    pendingAds.clear();
                    Log.i("TaskScheduler", "clear task: " + unit.getKey());
                } else if (unit.isLoading()) {
                    Log.i("TaskScheduler", "wait next time task: "
                            + unit.getKey());
                } else {
                    Log.i("TaskScheduler",
                            "execute task: " + unit.getKey() + " & period="
                                    + period / 1000);
                    // The ad leaves the queue even if loadNow then declines to load it.
                    runTask(unit, pendingAds.poll());
                }
            }
        }
    }

    void enqueue(AdObject ad) {
        synchronized (pendingAds) {
            pendingAds.add(ad);
            Log.i("TaskScheduler", "add task: " + unit.getKey());
        }
    }

    /**
     * 如果新提交的广告单元请求间隔大于原有广告单元的请求间隔，则更新间隔
     */
    void updatePeriod(long newPeriod) {
        // The period only grows: at 30000, a request for 20000 changes nothing, while 60000
        // restarts the timer.
        if (newPeriod > period) {
            this.period = newPeriod;

            restartTimer();

            Log.i("TaskScheduler", "change task period: " + unit.getKey()
                    + " & new period=" + period / 1000);
        }
    }

    /**
     * 重启timer
     */
    void restartTimer() {
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        // Unlike the constructor, a restart waits a full period before the first tick.
        timer.schedule(new UiRunnableTimerTask(this), period, period);
    }

    private void runTask(AdUnit unit, AdObject ad) {
        // The load runs on the UI thread; anything thrown by it is caught and printed, so one bad
        // ad does not end the scheduling.
        AdDispatcher.TwoArgRunnable task = new AdDispatcher.TwoArgRunnable(unit, ad) {
            @Override
            protected void execute(Object first, Object second) {
                loadUnit((AdUnit)first, (AdObject) second);
            }
            protected void loadUnit(AdUnit adUnit, AdObject ad) {
                try {
                    new TaskExecutor().execute(adUnit, ad);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        AdDispatcher.runOnUiThread(task);
    }

    /**
     * dispatchLoad is protected, so a subclass is needed to call it from here.
     */
    class TaskExecutor extends AdUnit.LoadDispatcher {

        void execute(AdUnit unit, AdObject ad) {
            dispatchLoad(unit, ad);
        }
    }
}
