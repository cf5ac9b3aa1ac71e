/*
 * Checks the start-up path under Robolectric: the application's init logging, the terms dialog on
 * a first run with its agree and cancel buttons, and on later runs the splash ad, whose dismissal
 * starts MainActivity. Each test starts from App.reset(). One test fakes an older Android version
 * by writing Build.VERSION.SDK_INT through reflection, so the level read when the test object is
 * built is written back after every test.
 */
package com.pelnorio.hcrYC.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hms.ads.splash.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Read when the test object is built, before any test body changes it, so it holds the
     * runner's real level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        App.reset();
    }

    @After
    public void restoreSdk() {
        // Writes back the level saved in sdk, which undoes the P level set by the permission test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void theAppStartInitsAnalyticsAndAds() {
        assertTrue(App.context() instanceof MatchManApplication);
        // Exactly one entry is expected per tag; the HwAds entry is the "init" line that
        // HwAds.init logs under that tag.
        assertEquals(Arrays.asList("init huawei"), App.logged("Analytics"));
        assertEquals(Arrays.asList("init"), App.logged("HwAds"));
    }

    @Test
    public void firstRunAgreeStoresAgreeAndStartsMain() {
        Activity splash = App.launch().get();
        // A first launch shows the agreement dialog, and this taps its agree button.
        App.click(ShadowDialog.getLatestDialog(), R.id.agreement_agree);

        assertTrue(SDCard.getBoolean(splash, "agree"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunDisagreeFinishesAndStoresNothing() {
        Activity splash = App.launch().get();
        App.click(ShadowDialog.getLatestDialog(), R.id.agreement_cancel);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // This reads the raw "sdcard" preferences instead of SDCard.getBoolean, so the check
        // passes only when the key is absent.
        assertFalse(splash.getSharedPreferences("sdcard", 0).contains("agree"));
    }

    @Test
    public void laterRunStartsMainOnceWhenTheAdIsDismissed() {
        SDCard.putBoolean(App.context(), "agree", true);
        Activity splash = App.launch().get();
        // With agree already stored, no dialog appears, and nothing starts until the splash ad is
        // dismissed.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // SplashView posts the dismissal DISPLAY_MILLIS (3000 ms) after the load, so idling that
        // long runs it and MainActivity is started.
        App.idle(SplashView.DISPLAY_MILLIS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // getNextStartedActivity removes each intent it returns, so a null after ten more seconds
        // means no second start.
        App.idle(10 * 1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void belowQThePhoneStateIsAskedAndGrantOrDenialGoesOnToTheAd() {
        // Fakes API 28 (P), below Q, so the launch asks for READ_PHONE_STATE.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        SDCard.putBoolean(App.context(), "agree", true);
        // Both answers run in one test, each with a fresh launch, and each must end at
        // MainActivity.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Activity splash = App.launch().get();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
            // Robolectric records a permission request as a started activity with this action, and
            // reading it here also takes it off the queue.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
            App.idle(SplashView.DISPLAY_MILLIS);
            // Until the permission answer arrives, idling a full display period starts nothing.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Robolectric shows no permission dialog, so the answer is delivered by hand with
            // request code 996, and one more display period then reaches MainActivity.
            splash.onRequestPermissionsResult(996, asked, new int[]{answer});
            App.idle(SplashView.DISPLAY_MILLIS);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
