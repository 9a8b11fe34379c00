/*
 * Checks MainActivity's eight device getters after a create, start and resume launch, against a
 * fixed locale and screen configuration and against Robolectric's Build and DisplayMetrics values.
 */
package com.zalrivex.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device-info activity, launched as Android launches it, gives its eight values. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The qualifiers set a French-Canadian locale and a 360 by 640 dp xhdpi screen; xhdpi scales
     * by 2, so the width is 360 × 2 = 720 pixels and the country is CA.
     */
    @Test
    @Config(qualifiers = "fr-rCA-w360dp-h640dp-xhdpi")
    public void eightDeviceValues() {
        MainActivity info = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        DisplayMetrics metrics = info.getResources().getDisplayMetrics();
        assertEquals(720, info.getDeviceWidth());
        // The height is compared with the live display metrics rather than a fixed number.
        assertEquals(metrics.heightPixels, info.getDeviceHeight());
        // A literal version string, so this fails whenever the app's version name changes.
        assertEquals("1.1.0.16", info.getVersion());
        assertEquals(Build.BRAND, info.getPhoneBrand());
        assertEquals(Build.MODEL, info.getPhoneModel());
        assertEquals(Build.VERSION.SDK_INT, info.getBuildLevel());
        assertEquals(Build.VERSION.RELEASE, info.getBuildVersion());
        assertEquals("CA", info.getCountry());
    }
}
