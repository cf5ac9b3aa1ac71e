package com.pelnorio.hcrYC.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Android does (the application, then the launcher activity) and plays
 * the Unity side; clears what the program keeps in static fields, which outlive a test.
 */
final class App {

    private App() {
    }

    static void reset() {
        ReflectionHelpers.setStaticField(UtilsApp.class, "instance", null);
        ReflectionHelpers.setStaticField(ADManager.class, "adManager", ReflectionHelpers.callConstructor(ADManager.class));
        UtilsApp.backCode = 0;
        UtilsApp.state = 0;
        ADManager.scene = 0;
        NativeAdLoader.creativeType = 2;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the launcher starts. */
    static ActivityController<? extends Activity> launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, launcher).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A first run: launch, agree to the terms, and start the MainActivity that the splash starts. */
    static ActivityController<MainActivity> main() {
        Activity splash = launch().get();
        click(ShadowDialog.getLatestDialog(), R.id.agreement_agree);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The Unity view, which MainActivity makes its content. */
    static UnityPlayer player(Activity main) {
        return (UnityPlayer) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the game received through UnitySendMessage, as the Unity stand-in logs it. */
    static List<String> sent() {
        return logged("Unity");
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
