package unnamed;

import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one scheduler per AdUnit, created on the unit's first registration.
 */
public class AdTimerManager {
	private Map<AdUnit, TaskScheduler> timers = new HashMap<AdUnit, TaskScheduler>();

	private static AdTimerManager instance = null;

	public static AdTimerManager getInstance() {
		if (instance == null) {
			instance = new AdTimerManager();
		}
		return instance;
	}

	public void register(AdObject adObject, AdUnit timer, long timeout) {
		TaskScheduler timerTask = timers.get(timer);
		if (timerTask == null) {
			timerTask = new TaskScheduler(timer, timeout, adObject);
			timers.put(timer, timerTask);
		} else {
			// Later registrations reset the period to the newest timeout and queue the ad on the
			// existing scheduler.
			timerTask.updatePeriod(timeout);
			timerTask.enqueue(adObject);
		}
	}
	
	public void restartTimer(AdUnit timer) {
		TaskScheduler timerTask = timers.get(timer);
		// Units that were never registered are ignored.
		if (timerTask != null) {
			timerTask.restartTimer();
		}
	}
}
