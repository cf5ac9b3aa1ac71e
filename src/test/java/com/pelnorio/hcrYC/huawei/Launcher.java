package com.pelnorio.hcrYC.huawei;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app, which starts as Android starts it (MatchManApplication,
 * then the launcher SplashActivity). It agrees to the terms, reaches MainActivity and sends the
 * Unity side's first message. The app's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Activity main = App.main().get();
        assertEquals(main, UnityPlayer.currentActivity);
        System.out.println("Launcher: reached " + main.getClass().getSimpleName());
        UtilsApp.getInstance().gameMessage(0, "awake");
        App.idle(2000);
        System.out.println("Launcher: Unity's first message handled");
    }
}
