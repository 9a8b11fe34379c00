package com.zalrivex.wordpopy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adsbackend.ConfigServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start (README "Start"): the config server replacement on loopback, then UnityPlayerActivity launched
 * as Android launches it, then what the game's Unity scripts call, in a short fixed sequence. Every step logs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ConfigServer server = new ConfigServer(new File("stubs/config"));
        server.start(0);
        System.setProperty(ConfigServer.PROPERTY, server.getBaseUrl());
        try {
            ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
            UnityPlayerActivity game = controller.create().start().resume().visible().get();
            game.InitInterstitial();
            settle();
            game.loadRewardedVideo();
            settle();
            boolean rewardReady = game.isRewardedVideoReady();
            System.out.println("Game: isRewardedVideoReady() = " + rewardReady);
            if (rewardReady) {
                game.showRewardVideo();
            }
            settle();
            game.showBanner();
            settle();
            game.loadInterstitial("GameOver");
            settle();
            boolean interstitialReady = game.isInterstitialReady("GameOver");
            System.out.println("Game: isInterstitialReady(\"GameOver\") = " + interstitialReady);
            if (interstitialReady) {
                game.showInterstitial("GameOver");
            }
            settle();
            Intent shown = shadowOf(game).getNextStartedActivity();
            System.out.println("Game: the interstitial opened " + (shown == null ? null : shown.getComponent()));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // The ad SDKs and the config request answer on other threads and post back to the main looper.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
