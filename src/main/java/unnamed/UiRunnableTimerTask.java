/*
 * Timer task that, on each tick, hands its runnable to the UI thread instead of running it on the
 * timer thread.
 */
package unnamed;

import java.util.TimerTask;

/**
 * ui timertask
 */
class UiRunnableTimerTask extends TimerTask {

    private Runnable runnable;

    UiRunnableTimerTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        AdDispatcher.runOnUiThread(runnable);
    }
}
