package unnamed;

import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.event.EventLog;

import java.util.Map;

/**
 * Used when the app sets no event log: writes each event to the debug log only.
 */
public class DefaultEventLog implements EventLog {

    @Override
    public void event(EventLevel level, String eventId) {
        AdLog.info("event[" + level + "] " + eventId);
    }

    @Override
    public void event(EventLevel level, String eventId, String key, String value) {
        AdLog.info("event[" + level + "] " + eventId + " " + key + "=" + value);
    }

    @Override
    public void event(EventLevel level, String eventId, Map<String, String> params) {
        AdLog.info("event[" + level + "] " + eventId + " " + params);
    }
}
