/*
 * Launches MainActivity through Robolectric's create, start and resume and prints each of its
 * eight device values to standard output, asserting nothing, so a run shows what the activity
 * reports.
 */
package com.zalrivex.deviceinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The device-info activity's start (README "Start"): MainActivity launched as Android launches it, then its eight
 * values as the Unity scripts read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoStart {

    @Test
    public void start() {
        // Sending ShadowLog to standard output makes the Android log lines written during the
        // launch appear next to the printed values.
        ShadowLog.stream = System.out;
        // Create, start and resume run in that order, as Android runs them, before any getter is
        // read; get returns the live activity.
        MainActivity info = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        System.out.println("DeviceInfo: getDeviceWidth() = " + info.getDeviceWidth());
        System.out.println("DeviceInfo: getDeviceHeight() = " + info.getDeviceHeight());
        System.out.println("DeviceInfo: getVersion() = " + info.getVersion());
        System.out.println("DeviceInfo: getPhoneBrand() = " + info.getPhoneBrand());
        System.out.println("DeviceInfo: getPhoneModel() = " + info.getPhoneModel());
        System.out.println("DeviceInfo: getBuildLevel() = " + info.getBuildLevel());
        System.out.println("DeviceInfo: getBuildVersion() = " + info.getBuildVersion());
        System.out.println("DeviceInfo: getCountry() = " + info.getCountry());
    }
}
