/*
 * Singleton GameInterface that the Unity game calls through gameMessage(type, s) to show native
 * Android UI on top of the UnityPlayer. addSplash stores the player and covers it with a splash
 * view. The first type-0 message signs in, shows the banner, builds the lucky and free-reward
 * helpers, and removes the splash 2 s later, after which a close button stays on screen. Type-2
 * screen names open or close the two overlays, tracked by luckyClose and freeClose. The static
 * backCode gates the diamond dialogs, the win reward and the extra ads.
 */
package com.pelnorio.hcrYC.huawei;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.custom.CustomDialog;
import com.zenmerel.custom.OnNoOnclickListener;
import com.zenmerel.custom.OnYesOnclickListener;
import com.sdk.pub.GameInterface;
import com.sdk.pub.ReadResource;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class UtilsApp implements GameInterface {
    /**
     * Never assigned in this class. Type 1 picks the dialog by whether it is 0, type 3 grants a
     * draw only when it is nonzero, and type 4 shows an ad only when it is above 1.
     */
    public static int backCode;
    private View splashView;
    public static int state;
    public static final String TAG = "UtilsApp";
    /**
     * Matched with contains on s plus ";". For example, "Armory" becomes "Armory;", which is
     * found, so that screen skips the random ad.
     */
    private final String NOT_POPU = "Game;Armory;";
    /**
     * Becomes true after loginHW has run once, so sign-in and helper creation happen once per
     * instance.
     */
    public boolean needLogin = false;
    private int prizeCount = 0;
    private UnityPlayer unityPlayer;
    private StartToLucky start;
    private StartToFreeReward freeReward;
    /**
     * True while the lucky overlay is not shown. It is set false when the overlay opens and true
     * when it closes, so repeated Shop or Map messages do not add or remove it twice.
     */
    private boolean luckyClose = true;
    private boolean freeClose = true;
    /**
     * Set by the first removeSplash. After that, removeSplash does nothing and type-0 messages
     * re-add the close button instead.
     */
    private boolean isInit = false;

    private UtilsApp() {
        splashView = null;
    }

    private static UtilsApp instance;

    public static UtilsApp getInstance() {
        if (instance == null) {
            instance = new UtilsApp();
        }
        return instance;
    }

    /**
     * Must come before gameMessage, since the close button, banner and overlays all use the
     * unityPlayer stored here. The splash is inflated only the first time.
     */
    public void addSplash(UnityPlayer unityPlayer, Context context) {
        this.unityPlayer = unityPlayer;
        if (splashView == null) {
            splashView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
            unityPlayer.addView(splashView);
        }
    }

    /**
     * Only the first call removes the cover and adds the close button. The parent is cast to
     * UnityPlayer because addSplash attached the view there.
     */
    public void removeSplash() {
        if (!isInit){
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (splashView != null && splashView.getParent() != null) {
                        ((UnityPlayer) splashView.getParent()).removeView(splashView);
                    }
                }
            });
            addCloseBtn();
        }
        isInit = true;
    }

    /**
     * startToLucky and startToFree use the helpers created here, so they rely on a type-0 message
     * having arrived first.
     */
    private void loginHW() {
        if (!needLogin) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ADManager.getInstance().showBanner(unityPlayer);
                }
            });

            HuaweiUtils.getInstance().signIn(UnityPlayer.currentActivity);
            start = new StartToLucky(UnityPlayer.currentActivity, unityPlayer);
            freeReward = new StartToFreeReward(unityPlayer);
            needLogin = true;
        }
    }

    public void orderState() {
        HuaweiUtils.getInstance().obtainOwnedPurchases(UnityPlayer.currentActivity);
    }

    private View closeButton;

    @Override
    public String gameMessage(int type, String s) {
        switch (type) {
            case 0:
                // Once the splash is gone, each type-0 message adds the close button again in place
                // of the earlier one, and type 2 removes it.
                if (isInit){
                    addCloseBtn();
                }
                // loginHW returns early after its first run, so repeated type-0 messages only
                // resend the JSON and reschedule removeSplash.
                loginHW();
                UnityPlayer.UnitySendMessage("MainMenu", "pasePersonJson", ReadResource.read("patch/person.dat"));
                UnityPlayer.UnitySendMessage("MainMenu", "paseDialogJson", ReadResource.read("patch/dialog.dat"));
                // new Handler() binds to the calling thread's Looper, so type 0 must be delivered
                // on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeSplash();
                    }
                }, 2000);
                // "awake" closes whichever overlays are open and marks them closed.
                if (s.equals("awake") && !luckyClose){
                    stopToLucky();
                    luckyClose = true;
                }

                if (s.equals("awake") && !freeClose){
                    stopToFree();
                    freeClose = true;
                }
                break;
            case 1:
                // 0 shows DiamondFragment, and any other value shows ReceiveDiamonds.
                if (backCode == 0) {
                    new DiamondFragment().show(UnityPlayer.currentActivity.getFragmentManager(), "Diamonds");
                } else {
                    new ReceiveDiamonds().show(UnityPlayer.currentActivity.getFragmentManager(), "receive");
                }

                if (s.equals("buyGems")){
                    ADManager.getInstance().showNativeInteraction(unityPlayer);
                }
                break;
            case 2:
                removeCloseBtn();
                if (s.equals("Shop")){
                    orderState();
                }
                // Read on every type-2 message, but it matters only for "Shop". A stored count
                // above 0 opens the lucky overlay.
                int savedPrizeCount = SDCard.getInt("prizeCount", UnityPlayer.currentActivity);
                if (s.equals("Shop") && savedPrizeCount > 0 && luckyClose){
                    startToLucky();
                    luckyClose = false;
                }

                // The free overlay opens only while the mall count is below 5. For example, a
                // count of 4 shows it and a count of 5 does not.
                if (s.equals("Shop") && SDCard.getMallCount(UnityPlayer.currentActivity) < 5 && freeClose){
                    Log.w(TAG, "gameMessage: start free view");
                    startToFree();
                    freeClose = false;
                }

                if (s.equals("Map") && !luckyClose){
                    stopToLucky();
                    luckyClose = true;
                }

                if (s.equals("Map") && !freeClose){
                    Log.w(TAG, "gameMessage: stop free view");
                    stopToFree();
                    freeClose = true;
                }


                // For example, "Game" becomes "Game;", which returns early. "Shop" becomes
                // "Shop;", which is not in the list, so it goes on to the 30 % ad chance.
                if (NOT_POPU.contains(String.format("%s;", s))) return "ok";
                if (!UtilsApp.getInstance().needShow(30)){
                    return "ok";
                }
                ADManager.getInstance().showNativeInteraction(unityPlayer);
                break;
            case 3:
                // A win with nonzero backCode grants a draw. Either button adds one to the
                // stored prizeCount.
                if (backCode != 0 && s.equals("Win")) {
                    CustomDialog builder = CustomDialog.builder(UnityPlayer.currentActivity);
                    builder.setTitle("末世冲突:");
                    builder.setMessage("你获得了一次幸运大抽奖的机会，最高可获得一百倍钻石！从首页进入商店即可开启抽奖");
                    builder.setYesOnclickListener("确定", new OnYesOnclickListener() {
                        @Override
                        public void onYesClick(CustomDialog dialog) {
                            // Counts from the stored value rather than the prizeCount field, so
                            // the stored count grows by one per press even across instances.
                            prizeCount = SDCard.getInt("prizeCount", UnityPlayer.currentActivity) + 1;
                            SDCard.putInt("prizeCount", prizeCount, UnityPlayer.currentActivity);
                            dialog.dismiss();
                        }
                    });
                    builder.setNoOnclickListener("好的", new OnNoOnclickListener() {
                        @Override
                        public void onNoClick(CustomDialog dialog) {
                            prizeCount = SDCard.getInt("prizeCount", UnityPlayer.currentActivity) + 1;
                            SDCard.putInt("prizeCount", prizeCount, UnityPlayer.currentActivity);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                break;
            case 4:
                // For example, backCode 1 shows nothing and 2 shows the interstitial.
                if (backCode > 1){
                    ADManager.getInstance().showNativeInteraction(unityPlayer);
                }
                break;
        }
        return "ok";
    }

    /**开启幸运抽奖
     *
     */
    private void startToLucky() {
        // start is null until loginHW has run. The call is posted because initView adds its view
        // directly.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                start.initView();
            }
        });
    }

    private void stopToLucky() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (start != null) {
                    start.closeView();
                }
            }
        });
    }

    private void startToFree() {
        // Called on the caller's thread, since StartToFreeReward.initView posts its own addView to
        // the UI thread.
        freeReward.initView();
    }

    private void stopToFree(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (freeReward != null) {
                    freeReward.closeView();
                }
            }
        });
    }

    /**
     * Removes any earlier button before inflating a new one, so repeated calls leave one button
     * attached. Its tap asks for confirmation: the positive button ends the process with
     * System.exit(0), and the negative button just closes the dialog.
     */
    private void addCloseBtn() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeButton != null) {
                    unityPlayer.removeView(closeButton);
                }
                closeButton = LayoutInflater.from(UnityPlayer.currentActivity).inflate(R.layout.close_layout, null);
                ImageView cancel = closeButton.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(UnityPlayer.currentActivity)
                                .setTitle("末世冲突")
                                .setMessage("根据健康系统限制，您必须使用实名认证的华为帐号登陆才能进行游戏。\n" +
                                        "《末世冲突》为单机游戏，您的授权信息只保存在本机，不会被应用收集和记录。\n" +
                                        "点击\"继续注销\"将删除您对本游戏的授权信息并退出游戏!")
                                .setPositiveButton("继续注销", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        System.exit(0);
                                    }
                                })
                                .setNegativeButton("取消",null)
                                .show();
                    }
                });
                unityPlayer.addView(closeButton);
            }
        });
    }

    /**
     * The closeButton reference is kept, so the next addCloseBtn removes it before adding a fresh
     * one.
     */
    private void removeCloseBtn() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeButton != null) {
                    unityPlayer.removeView(closeButton);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it, so one of its two buttons
     * decides. Agree stores "agreement" true and signs in, while cancel stores false and asks
     * ADManager to exit the game.
     */
    private void showAgreement() {
        final Dialog agreement_player = new Dialog(UnityPlayer.currentActivity, R.style.Mdialog);
        agreement_player.setCancelable(false);
        agreement_player.setCanceledOnTouchOutside(false);
        agreement_player.setContentView(R.layout.dialog_protocol);
        TextView tv_agreement_agree = agreement_player.findViewById(R.id.agreement_agree);
        TextView tv_agreement_cancel = agreement_player.findViewById(R.id.agreement_cancel);
        tv_agreement_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDCard.putBoolean(UnityPlayer.currentActivity, "agreement", true);
                loginHW();
                agreement_player.dismiss();
            }
        });
        tv_agreement_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDCard.putBoolean(UnityPlayer.currentActivity, "agreement", false);
                ADManager.getInstance().exitGame(UnityPlayer.currentActivity);
            }
        });
        agreement_player.show();
    }

    /**
     * nextInt(100) gives 0..99 and the test is <, so the chance is code%. For example
     * needShow(30) passes 30 times in 100.
     */
    public boolean needShow(int code) {
        Random random = new Random();
        return random.nextInt(100) < code;
    }

    /**
     * Maps level 2 to 30, levels 3 and 4 to 50, level 5 to 70 and any other level to 0. These are
     * percents on needShow's 0 to 99 scale.
     */
    private int showChance(int level) {
        if (level == 2) {
            return 30;
        } else if (level == 3) {
            return 50;
        } else if (level == 4) {
            return 50;
        } else if (level == 5) {
            return 70;
        }
        return 0;
    }
}
