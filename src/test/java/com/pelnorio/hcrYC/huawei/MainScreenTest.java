/*
 * Drives MainActivity after start-up through the messages the Unity side sends via
 * UtilsApp.gameMessage, and checks the startup overlay, sign-in, purchases, pause and resume, and
 * the back key. Each test resets App and builds a fresh MainActivity through App.main(). The
 * Huawei service classes answer through posts to the main looper, so each message is followed by
 * App.idle before the assertions. Output to Unity is read back with App.sent(), and log lines per
 * tag with App.logged().
 */
package com.pelnorio.hcrYC.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;
    private Activity main;

    @Before
    public void setUp() {
        App.reset();
        controller = App.main();
        main = controller.get();
    }

    @Test
    public void onCreateLaysTheOverlayTakesTheBackCodeAndRemovesTheOverlayTenSecondsLater() {
        // The expected back code comes from the LYN_BACK_CODE environment variable, or is 0 when
        // the variable is unset.
        String variable = System.getenv("LYN_BACK_CODE");
        assertEquals(variable == null ? 0 : Integer.parseInt(variable), UtilsApp.backCode);
        UnityPlayer player = App.player(main);
        // Right after creation, the overlay is the player's only child.
        assertEquals(1, player.getChildCount());
        View overlay = player.getChildAt(0);

        // At 9 s the overlay is still attached, and one more second (10 s in all) detaches it, so
        // the removal falls at ten seconds and not earlier.
        App.idle(9 * 1000);
        assertEquals(player, overlay.getParent());
        App.idle(1000);
        assertNull(overlay.getParent());
        assertNotNull(player.findViewById(R.id.cancel));
    }

    @Test
    public void signInShowsThePlayerAndACancelledOneTheFailure() {
        // Type 0 "awake" starts sign-in, which opens the account screen for a result.
        UtilsApp.getInstance().gameMessage(0, "awake");
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constants.SIGN_IN_INTENT, signIn.requestCode);

        // Replays a successful result that carries the display name Tester; the toast then names
        // the player.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountAuthManager.EXTRA_ACCOUNT, "Tester"));
        App.idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Tester"));

        // The same request answered as cancelled, with no data, gives the failure toast.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        App.idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
    }

    @Test
    public void aPaidPackSendsItsDiamondsOnceAndAnUnpaidOneNothing() {
        // The unpaid round runs first, so the single expected delivery can only come from the paid
        // round.
        for (boolean paid : new boolean[]{false, true}) {
            Intent purchase = buyFirstPack();
            shadowOf(main).receiveResult(purchase, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    paid ? IapClient.pay(purchase) : null);
            App.idle(0);
        }
        // The first pack is reported to Unity as 60 gold.
        assertEquals(Collections.singletonList("MainMenu.addGold: 60"), App.sent());

        // The paid purchase was consumed: the Shop's restore finds nothing to deliver.
        UtilsApp.getInstance().gameMessage(0, "awake");
        UtilsApp.getInstance().gameMessage(2, "Shop");
        App.idle(0);
        // If consuming had failed, the owned list would still hold the purchase and this count
        // would be 2.
        assertEquals(1, Collections.frequency(App.sent(), "MainMenu.addGold: 60"));
    }

    @Test
    public void anOwnedUnconsumedPurchaseIsDeliveredOnceOnEnteringTheShop() {
        // Puts diamonds_300 in the owned list without any purchase flow, so only the Shop's
        // restore can deliver it.
        IapClient.own("diamonds_300");
        UtilsApp.getInstance().gameMessage(0, "awake");
        UtilsApp.getInstance().gameMessage(2, "Shop");
        App.idle(0);
        // A second visit must not deliver again, because the first visit consumed the token.
        UtilsApp.getInstance().gameMessage(2, "Shop");
        App.idle(0);
        assertEquals(1, Collections.frequency(App.sent(), "MainMenu.addGold: 300"));
    }

    @Test
    public void pauseAndResumeTimeAnalyticsToggleTheBuoyAndCloseAShowingInterstitial() {
        // With back code 2, the type 4 "level" message shows the interstitial dialog that is
        // checked below.
        UtilsApp.backCode = 2;
        UtilsApp.getInstance().gameMessage(4, "level");
        App.idle(0);
        assertTrue(ADManager.getInstance().dialog.isShowing());

        // Clears earlier log lines so that only the entries from pause and resume are compared.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals(Arrays.asList("pause", "page start SplashScreen", "resume"), App.logged("Analytics"));
        assertEquals(Arrays.asList("buoy hidden", "buoy shown"), App.logged("Games"));
        // Pausing dismisses the interstitial, and resuming does not show it again.
        assertFalse(ADManager.getInstance().dialog.isShowing());
    }

    @Test
    public void theBackKeyOpensTheExitDialog() {
        // A true result means the back press was consumed and not passed on to the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
    }

    /** Opens the shop as Unity's message type 1 does (back code 0) and taps its first pack. */
    private Intent buyFirstPack() {
        // Type 1 opens a DialogFragment tagged "Diamonds" whose list rows are the packs.
        UtilsApp.getInstance().gameMessage(1, "shop");
        App.idle(0);
        DialogFragment shop = (DialogFragment) main.getFragmentManager().findFragmentByTag("Diamonds");
        // The purchase intent arrives through a posted Task, so a second idle is needed before it
        // is started.
        shadowOf((AlertDialog) shop.getDialog()).clickOnItem(0);
        App.idle(0);
        ShadowActivity.IntentForResult purchase = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constants.HMS_PAY_CODE, purchase.requestCode);
        return purchase.intent;
    }
}
