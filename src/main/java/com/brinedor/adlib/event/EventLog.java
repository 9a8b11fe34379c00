/*
 * Logs an event id at a level, alone, with one key-value pair, or with a map of parameters.
 */
package com.brinedor.adlib.event;

import java.util.Map;

/**
 * 事件日志接口，由应用提供实现
 */
public interface EventLog {

    void event(EventLevel level, String eventId);

    void event(EventLevel level, String eventId, String key, String value);

    void event(EventLevel level, String eventId, Map<String, String> params);
}
