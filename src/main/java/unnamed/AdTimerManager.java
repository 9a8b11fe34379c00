/*
 * Keeps one TaskScheduler per AdUnit in a singleton map, creating it on the first register and
 * reusing it afterwards; restartTimer does nothing for a unit never registered.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.Map;

public class AdTimerManager {
	private Map<AdUnit, TaskScheduler> timers = new HashMap<AdUnit, TaskScheduler>();

	private static AdTimerManager instance = null;

	public static AdTimerManager getInstance() {
		if (instance == null) {
			instance = new AdTimerManager();
		}
		return instance;
	}

	public void register(AdObject adObject, AdUnit unit, long period) {
		TaskScheduler scheduler = timers.get(unit);
		if (scheduler == null) {
			// The first ad goes to the constructor rather than to enqueue.
			scheduler = new TaskScheduler(unit, period, adObject);
			timers.put(unit, scheduler);
		} else {
			// Later registrations reset the period to the newest one and queue the ad on the
			// existing scheduler.
			scheduler.updatePeriod(period);
			scheduler.enqueue(adObject);
		}
	}
	
	public void restartTimer(AdUnit unit) {
		TaskScheduler scheduler = timers.get(unit);
		if (scheduler != null) {
			scheduler.restartTimer();
		}
	}
}
