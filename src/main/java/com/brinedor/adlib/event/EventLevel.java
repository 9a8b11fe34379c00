/*
 * Levels an EventLog call can be tagged with.
 */
package com.brinedor.adlib.event;

/**
 * 事件级别
 */
public enum EventLevel {
    normal,
    important,
    local
}
