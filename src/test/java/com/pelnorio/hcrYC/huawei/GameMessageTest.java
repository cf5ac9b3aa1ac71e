/*
 * Robolectric tests of UtilsApp.gameMessage, the entry the Unity side calls: each message type is
 * sent as the game would and its effects on the Unity view's overlays, the fragments, the
 * interstitial dialog, the stored counts and the Unity messages are checked. The message helper
 * idles the main looper after each call because those effects are posted there.
 */
package com.pelnorio.hcrYC.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.sdk.pub.ReadResource;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class GameMessageTest {

    private Activity main;
    private UnityPlayer player;

    @Before
    public void setUp() {
        App.reset();
        main = App.main().get();
        player = App.player(main);
    }

    private String message(int type, String s) {
        String answer = UtilsApp.getInstance().gameMessage(type, s);
        App.idle(0);
        return answer;
    }

    @Test
    public void typeZeroSendsTheJsonThenRemovesTheSplashAndAddsTheCloseButton() {
        // Before awake the Unity view's first child is the splash overlay; holding it lets the
        // test see it removed.
        View overlay = player.getChildAt(0);
        assertEquals("ok", message(0, "awake"));
        assertTrue(App.sent().contains("MainMenu.pasePersonJson: " + ReadResource.read("patch/person.dat")));
        assertTrue(App.sent().contains("MainMenu.paseDialogJson: " + ReadResource.read("patch/dialog.dat")));
        // ReadResource gives "" on a failed read, so this checks the asset was really read and
        // compared.
        assertTrue(ReadResource.read("patch/person.dat").startsWith("{"));

        // Two seconds pass on the main looper, enough for the splash removal and the close button
        // that awake schedules.
        App.idle(2000);
        assertNull(overlay.getParent());
        player.findViewById(R.id.cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("继续注销", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void shopOverlaysFollowTheStoredCountsAndMapOrAwakeClosesThem() throws Exception {
        message(0, "awake");
        SDCard.putMallCount(5, main);
        // Count 5 with no stored draw adds neither Shop overlay.
        message(2, "Shop");
        assertNull(player.findViewById(R.id.start_to_lucky));
        assertNull(player.findViewById(R.id.free_fl));

        // One draw and a count below 5 bring both back; another scene such as Map removes them.
        SDCard.putInt("prizeCount", 1, main);
        SDCard.putMallCount(4, main);
        message(2, "Shop");
        assertNotNull(player.findViewById(R.id.start_to_lucky));
        assertNotNull(player.findViewById(R.id.free_fl));
        message(2, "Map");
        assertNull(player.findViewById(R.id.start_to_lucky));
        assertNull(player.findViewById(R.id.free_fl));

        message(2, "Shop");
        assertNotNull(player.findViewById(R.id.start_to_lucky));
        message(0, "awake");
        assertNull(player.findViewById(R.id.start_to_lucky));
        assertNull(player.findViewById(R.id.free_fl));

        // Unity sends its messages from its own thread.
        FutureTask<String> fromUnity = new FutureTask<>(() -> UtilsApp.getInstance().gameMessage(2, "Shop"));
        new Thread(fromUnity).start();
        // The call returns ok on the Unity thread at once; the overlay appears only once idle runs
        // the work it posted to the main thread.
        assertEquals("ok", fromUnity.get());
        App.idle(0);
        assertNotNull(player.findViewById(R.id.start_to_lucky));
    }

    @Test
    public void typeOneOpensTheShopWithBackCodeZeroOrTheFreeScreenAndBuyGemsTheInterstitial() {
        message(1, "shop");
        assertTrue(main.getFragmentManager().findFragmentByTag("Diamonds") instanceof DiamondFragment);
        // backCode 0 opens DiamondFragment, 1 the free screen, and neither shows the interstitial;
        // buyGems does.
        UtilsApp.backCode = 1;
        message(1, "shop");
        assertTrue(main.getFragmentManager().findFragmentByTag("receive") instanceof ReceiveDiamonds);
        assertNull(ADManager.getInstance().dialog);
        message(1, "buyGems");
        assertTrue(ADManager.getInstance().dialog.isShowing());
    }

    @Test
    public void typeTwoShowsTheInterstitialByChanceOutsideNotPopuOnly() {
        message(0, "awake");
        for (int i = 0; i < 100; i++) {
            // Game and Armory must show no interstitial in a hundred tries; Battle must show one
            // within a hundred, stopping at the first.
            message(2, i % 2 == 0 ? "Game" : "Armory");
        }
        assertNull(ADManager.getInstance().dialog);
        for (int i = 0; i < 100 && ADManager.getInstance().dialog == null; i++) {
            message(2, "Battle");
        }
        assertTrue(ADManager.getInstance().dialog.isShowing());
    }

    @Test
    public void aWinGrantsExactlyOneStoredDrawWithANonZeroBackCode() {
        Dialog terms = ShadowDialog.getLatestDialog();
        message(3, "Win");
        // With backCode 0 a win shows no dialog: the latest one is still the terms dialog.
        assertSame(terms, ShadowDialog.getLatestDialog());

        UtilsApp.backCode = 1;
        message(3, "Win");
        App.click(ShadowDialog.getLatestDialog(), R.id.custom_yes);
        assertEquals(1, SDCard.getInt("prizeCount", main));

        SDCard.putInt("prizeCount", 0, main); // the draw is used through the wheel video
        message(3, "Win");
        // The draw is granted by the win itself: after resetting to 0, a win answered no still
        // leaves 1.
        App.click(ShadowDialog.getLatestDialog(), R.id.custom_no);
        assertEquals(1, SDCard.getInt("prizeCount", main));
    }

    @Test
    public void typeFourShowsTheInterstitialOnlyAboveBackCodeOne() {
        // Type 4 shows nothing at backCode 1 and the interstitial at 2.
        UtilsApp.backCode = 1;
        message(4, "level");
        assertNull(ADManager.getInstance().dialog);
        UtilsApp.backCode = 2;
        message(4, "level");
        assertTrue(ADManager.getInstance().dialog.isShowing());
    }

    @Test
    public void needShowZeroNeverPasses() {
        // Repeated a thousand times so that even a rare pass would fail the test.
        for (int i = 0; i < 1000; i++) {
            assertFalse(UtilsApp.getInstance().needShow(0));
        }
    }
}
