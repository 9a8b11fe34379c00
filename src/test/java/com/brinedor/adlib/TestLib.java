package com.brinedor.adlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.brinedor.adlib.config.InitOptions;
import com.brinedor.adlib.event.EventLog;
import com.brinedor.adlib.platforms.AdPlatform;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfigStore;
import unnamed.AdDataUtil;
import unnamed.AdDispatcher;
import unnamed.AdEventTracker;
import unnamed.AdPool;
import unnamed.AdTimerManager;
import unnamed.BannerHelper;

/** Shared by the library's tests: a clean library, init options over a JSON config, and waiting for callbacks. */
public final class TestLib {

    private TestLib() {
    }

    /** The library keeps its state in singletons, which outlive a Robolectric test: drop them. */
    public static void reset() throws Exception {
        for (Class<?> cls : new Class<?>[] {ADManager.class, AdConfigStore.class, AdDispatcher.class, AdDataUtil.class,
                AdEventTracker.class, AdTimerManager.class, BannerHelper.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AdPool.clearPool();
    }

    /** Options giving {@code config} (a JSON array text) as the local config, with no online request. */
    public static InitOptions options(String config, EventLog log) {
        return options(config, log, null, null);
    }

    /** The same, with {@code keys} as the SDK settings of {@code platform} (the others get none). */
    public static InitOptions options(final String config, final EventLog log, final AdPlatform platform, final Bundle keys) {
        return new InitOptions() {
            @Override
            public EventLog eventLog() {
                return log;
            }

            @Override
            public String localConfigData() {
                return config;
            }

            @Override
            public int localConfigVersion() {
                return 1;
            }

            @Override
            public Bundle getPlatformConfig(AdPlatform asked) {
                return asked == platform ? keys : null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public boolean isRequestOnlineConfig() {
                return false;
            }
        };
    }

    /** Runs the main looper until the posted SDK callbacks and their follow-ups have run (bounded). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
