package com.brinedor.adlib;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.common.BooleanResultListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdPool;
import unnamed.RewardCallback;

/**
 * What the library job tests share: a host activity as the game has one, a config of AdMob entries (AdMob's
 * stand-in fills any non-empty unit id), and a record of what the listeners hear.
 */
final class Jobs {

    /** The host app's activity: AdActivity forwards its lifecycle to the library. */
    public static class Host extends AdActivity {
    }

    private Jobs() {
    }

    /** One AdMob "ad" entry; {@code extra} adds fields ("pre_load" is true unless given). */
    static String ad(String kind, String location, String id, String extra) {
        return "{\"key\":\"ad\",\"platform\":\"ADMOB\",\"ad_kind\":\"" + kind + "\",\"platform_ad_kind\":\"" + kind
                + "\",\"location\":\"" + location + "\",\"value\":\"" + id + "\""
                + (extra.contains("pre_load") ? "" : ",\"pre_load\":true") + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    static String config(String... entries) {
        return "[" + String.join(",", entries) + "]";
    }

    /** Inits the library over {@code entries} (as an Application would), launches the host activity, awaits the preloads. */
    static Host start(String... entries) throws InterruptedException {
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(), TestLib.options(config(entries), null));
        Host host = Robolectric.buildActivity(Host.class).create().start().resume().visible().get();
        awaitPreloads();
        return host;
    }

    /** Runs the main looper until every pooled ad that pre-loads and has a unit id is loaded (bounded). */
    static void awaitPreloads() throws InterruptedException {
        await(() -> {
            for (String location : AdPool.getLocations()) {
                for (AdObject ad : AdPool.getPool(location)) {
                    if (ad.isNeedPreLoad() && !ad.isNoAdId() && !ad.isValid()) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    /** Runs the main looper until {@code done} holds (bounded: 50 settles), then once more. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            TestLib.settle();
        }
        TestLib.settle();
    }

    /** What a plain AdListener and a VideoAdListener hear, as "event kind location id" ("video ..." for the latter). */
    static List<String> record() {
        final List<String> events = new CopyOnWriteArrayList<>();
        ADManager.getInstance().addAdListener(new AdListener() {
            public void onAdLoaded(AdPlatform p, AdKind k, String l, String id) { events.add(line("loaded", k, l, id)); }
            public void onAdLoadFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add(line("failed", k, l, id)); }
            public void onAdDisplayed(AdPlatform p, AdKind k, String l, String id) { events.add(line("displayed", k, l, id)); }
            public void onAdDisplayFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add(line("displayfailed", k, l, id)); }
            public void onAdClicked(AdPlatform p, AdKind k, String l, String id) { events.add(line("clicked", k, l, id)); }
            public void onAdClosed(AdPlatform p, AdKind k, String l, String id) { events.add(line("closed", k, l, id)); }
        });
        ADManager.getInstance().addVideoAdListener(new RewardCallback() {
            public void onAdLoaded(AdPlatform p, AdKind k, String l, String id) { events.add(line("video loaded", k, l, id)); }
            public void onAdLoadFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add(line("video failed", k, l, id)); }
            public void onAdDisplayed(AdPlatform p, AdKind k, String l, String id) { events.add(line("video displayed", k, l, id)); }
            public void onAdDisplayFailed(AdPlatform p, AdKind k, String l, String id, int c, String m) { events.add(line("video displayfailed", k, l, id)); }
            public void onAdClosed(AdPlatform p, AdKind k, String l, String id) { events.add(line("video closed", k, l, id)); }
            public void onVideoAdComplete(AdPlatform p, AdKind k, String l, String id) { events.add(line("video complete", k, l, id)); }
        });
        return events;
    }

    private static String line(String event, AdKind kind, String location, String id) {
        return event + " " + kind + " " + location + " " + id;
    }

    /** A result listener that adds each result to {@code results}. */
    static BooleanResultListener into(final List<Boolean> results) {
        return new BooleanResultListener() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        };
    }

    /** Runs the main looper until {@code events} holds {@code count} entries starting with {@code prefix} (bounded). */
    static void awaitEvents(List<String> events, String prefix, int count) throws InterruptedException {
        await(() -> count(events, prefix) >= count);
    }

    static int count(List<String> events, String prefix) {
        int n = 0;
        for (String event : events) {
            if (event.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
