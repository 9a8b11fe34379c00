/*
 * Turns each AdListener callback into one text line in a shared list, so a test can compare what
 * it heard and in what order. The method of filters those lines by event sort. The method log
 * builds an EventLog that writes its own lines into a list the caller passes, which may be the
 * same list a test reads.
 */
package com.brinedor.adlib;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records what the ad library tells a listener, one "event kind location" line each. */
class RecordingListener implements AdListener {

    /**
     * Lines are appended in callback order; tests read the list whole or through of.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Platform, ad id and any error code and message are dropped, so two units of the same kind at
     * one location give equal lines.
     */
    public void onAdLoaded(AdPlatform p, AdKind k, String l, String id) { events.add("loaded " + k + " " + l); }
    public void onAdLoadFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add("loadfailed " + k + " " + l); }
    public void onAdDisplayed(AdPlatform p, AdKind k, String l, String id) { events.add("displayed " + k + " " + l); }
    public void onAdDisplayFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add("displayfailed " + k + " " + l); }
    public void onAdClicked(AdPlatform p, AdKind k, String l, String id) { events.add("clicked " + k + " " + l); }
    public void onAdClosed(AdPlatform p, AdKind k, String l, String id) { events.add("closed " + k + " " + l); }

    /** The "kind location" of each event of one sort ("displayed", "closed" ...). */
    List<String> of(String event) {
        List<String> found = new ArrayList<>();
        for (String line : events) {
            if (line.startsWith(event + " ")) {
                // Strips the sort and its space: for "displayed", the line "displayed interstitial
                // AppLaunch" gives "interstitial AppLaunch". The space in the prefix test keeps
                // one sort from matching a longer word that starts with it.
                found.add(line.substring(event.length() + 1));
            }
        }
        return found;
    }

    /** An event log adding "level id [params]" lines to {@code events}. */
    static EventLog log(final List<String> events) {
        return new EventLog() {
            public void event(EventLevel level, String id) { events.add(level + " " + id); }
            public void event(EventLevel level, String id, String key, String value) { events.add(level + " " + id + " " + key + "=" + value); }
            public void event(EventLevel level, String id, Map<String, String> params) { events.add(level + " " + id + " " + params); }
        };
    }
}
