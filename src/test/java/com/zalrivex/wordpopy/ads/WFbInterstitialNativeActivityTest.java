package com.zalrivex.wordpopy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.adlib.TestLib;
import com.zalrivex.wordpopy.R;
import com.zalrivex.wordpopy.UnityPlayerActivity;

import adsbackend.ConfigServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bundled config names this activity (extension.interstitial_activity) for the native interstitial at
 * GameOver; the game's showInterstitial opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WFbInterstitialNativeActivityTest {

    static {
        // Nothing listens on loopback port 1: the online config requests are refused and the bundled config stays.
        System.setProperty(ConfigServer.PROPERTY, "http://127.0.0.1:1/");
    }

    @Test
    public void gameOverOpensTheRendererThatClosesByItsButton() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().get();
        game.InitInterstitial();
        TestLib.settle();
        assertTrue(game.isInterstitialReady("GameOver"));
        game.showInterstitial("GameOver");
        TestLib.settle();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(WFbInterstitialNativeActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<WFbInterstitialNativeActivity> controller =
                Robolectric.buildActivity(WFbInterstitialNativeActivity.class, opened).create().start().resume();
        WFbInterstitialNativeActivity renderer = controller.get();
        renderer.onBackPressed(); // no way out before a close button is chosen
        assertFalse(renderer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the default close delay
        View close = null;
        for (int id : new int[] {R.id.btn_close1, R.id.btn_close2, R.id.btn_close3}) {
            View button = renderer.findViewById(id);
            close = button.getVisibility() == View.VISIBLE ? button : close;
        }
        assertNotNull(close);
        close.performClick();
        assertTrue(renderer.isFinishing());
    }
}
