/*
 * Robolectric tests of the ad and reward flows in the running app: each starts from a first run at
 * the main activity and its Unity view, sends the awake message, then drives the banner, native
 * interstitial, free-diamonds video or lucky wheel, and checks the Unity messages App.sent
 * collects and the counts SDCard stores.
 */
package com.pelnorio.hcrYC.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsRewardsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private UnityPlayer player;

    @Before
    public void setUp() {
        App.reset();
        controller = App.main();
        main = controller.get();
        player = App.player(main);
        // The awake message is sent as the game sends it when it starts; idle(0) runs the
        // main-thread work it posts, so each test begins with that work done.
        UtilsApp.getInstance().gameMessage(0, "awake");
        App.idle(0);
    }

    @Test
    public void theBannerIsAddedToTheUnityViewAndLoads() {
        BannerView banner = player.findViewById(R.id.hw_banner_view);
        assertSame(player, banner.getParent());
        assertEquals("onAdLoaded: Ad loaded.", ShadowLog.getLogsForTag("NativeAdListener").get(0).msg);
    }

    @Test
    public void eachSupportedCreativeTypeShowsInADialogThatItsCloseControlDismisses() {
        for (int type : new int[]{2, 102, 3, 6, 103, 106, 7, 107, 8, 108}) {
            NativeAdLoader.creativeType = type;
            ADManager.getInstance().showNativeInteraction(player);
            App.idle(0);
            Dialog dialog = ADManager.getInstance().dialog;
            assertTrue(dialog.isShowing());
            TextView title = dialog.findViewById(R.id.ad_title);
            // Templates without a title view pass; with one, the title ends with a space and the
            // creative type.
            assertTrue(title == null || title.getText().toString().endsWith(" " + type));
            App.click(dialog, R.id.ad_close);
            assertFalse(dialog.isShowing());
        }
        Dialog last = ADManager.getInstance().dialog;
        // Type 4 makes no new dialog: the field still holds the last one, already closed.
        NativeAdLoader.creativeType = 4;
        ADManager.getInstance().showNativeInteraction(player);
        App.idle(0);
        assertSame(last, ADManager.getInstance().dialog);
        assertFalse(last.isShowing());
    }

    @Test
    public void theFreeScreenVideoPaysTheStoredCountsRewardAndStoresTheNextCount() {
        SDCard.putMallCount(2, main);
        UtilsApp.getInstance().gameMessage(2, "Shop");
        App.idle(0);
        // free_fl is the Shop overlay's free-diamonds control; it opens the fragment tagged free,
        // whose positive button plays the video for the stored count.
        player.findViewById(R.id.free_fl).performClick();
        App.idle(0);
        AlertDialog free = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("free")).getDialog();
        free.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(0);
        assertTrue(App.sent().contains("MainMenu.addGold: 240"));
        assertEquals(3, SDCard.getMallCount(main));

        // Past the last reward the mall-scene video pays nothing.
        ADManager.getInstance().loadVideoAD(6);
        App.idle(0);
        // One addGold in all means loadVideoAD(6) paid nothing, and the count stays at 3.
        assertEquals(1, App.sent().stream().filter(sent -> sent.startsWith("MainMenu.addGold")).count());
        assertEquals(3, SDCard.getMallCount(main));
    }

    @Test
    public void fromFiveOnTheFreeScreenSaysUsedUpAndPlaysNoVideo() {
        // Count 5 reaches the screen's limit of five, and backCode 1 makes the type 1 shop message
        // open the free screen under the receive tag.
        SDCard.putMallCount(5, main);
        UtilsApp.backCode = 1;
        UtilsApp.getInstance().gameMessage(1, "shop");
        App.idle(0);
        AlertDialog free = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("receive")).getDialog();
        assertEquals("免费钻石已经领完了", shadowOf(free).getMessage().toString());
        free.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(0);
        assertEquals(5, SDCard.getMallCount(main));
        assertFalse(App.sent().toString().contains("addGold"));
    }

    @Test
    public void aStoredDrawPlaysTheWheelVideoAndTheWheelOpensOnResumeAndPaysAPrize() {
        tapLuckyOverlay(1);
        // Confirming uses up the stored draw and sets state 23, which the resume below acts on.
        App.click(ShadowDialog.getLatestDialog(), R.id.custom_yes);
        assertEquals(0, SDCard.getInt("prizeCount", main));
        assertEquals(23, UtilsApp.state);

        // Pausing and resuming opens the wheel; idle(300) lets delayed main-thread work run.
        controller.pause().resume();
        App.idle(300);
        DialogFragment wheel = (DialogFragment) main.getFragmentManager().findFragmentByTag("tag");
        Dialog dialog = wheel.getDialog();
        assertFalse(dialog.findViewById(R.id.lucky_close).isEnabled());
        App.click(dialog, R.id.lucky_start);
        List<String> prizes = Arrays.asList("50", "100", "250", "500", "1000", "5000");
        String sent = App.sent().get(App.sent().size() - 1);
        // substring(18) drops the 18-character prefix "MainMenu.addGold: ", leaving the amount,
        // which must be one of the six prizes.
        assertTrue(sent, sent.startsWith("MainMenu.addGold: ") && prizes.contains(sent.substring(18)));
        App.click(dialog, R.id.lucky_close);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheConfirmationPlaysNoVideo() {
        tapLuckyOverlay(1);
        App.click(ShadowDialog.getLatestDialog(), R.id.custom_no);
        // Declining leaves the draw stored and the state at 0, so no video starts.
        assertEquals(1, SDCard.getInt("prizeCount", main));
        assertEquals(0, UtilsApp.state);
    }

    @Test
    public void withoutAStoredDrawTheLuckyOverlaySaysUsedUp() {
        tapLuckyOverlay(0);
        // With no draw left, the tap shows a CustomDialog saying the draws are used up.
        Dialog usedUp = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) usedUp.findViewById(R.id.custom_message)).getText().toString().contains("已使用完"));
    }

    /** Opens the Shop's lucky overlay with a stored draw, then taps it with storedDraws stored. */
    private void tapLuckyOverlay(int storedDraws) {
        // One draw must be stored when the Shop message arrives, or the lucky overlay is not
        // added.
        SDCard.putInt("prizeCount", 1, main);
        UtilsApp.getInstance().gameMessage(2, "Shop");
        App.idle(0);
        // The tap reads the count again, so this value decides between confirmation and used-up.
        SDCard.putInt("prizeCount", storedDraws, main);
        player.findViewById(R.id.start_to_lucky).performClick();
        App.idle(0);
    }
}
