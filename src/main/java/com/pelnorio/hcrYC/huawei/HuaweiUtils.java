package com.pelnorio.hcrYC.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.AuthAccount;
import com.sdk.pub.Game;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Singleton over the Huawei game, account and in-app purchase services: app init, sign-in and the
 * current player, and the purchase of diamond packs.
 */
public class HuaweiUtils {

    private static final String TAG = "HuaweiUtils";

    private static HuaweiUtils huaweiUtils = new HuaweiUtils();

    private HuaweiUtils() {

    }

    public static HuaweiUtils getInstance() {
        return huaweiUtils;
    }

    /**
     * Removes the splash overlay ten seconds later, in case Unity's first message has not.
     */
    public void timerForTen(Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UtilsApp.getInstance().removeSplash();
            }
        }, 10 * 1000);
    }

    public void init(Activity activity) {
        JosApps.getJosAppsClient(activity).init();
    }

    /**
     * Asks whether purchases can be made here; a toast says so when they can't.
     */
    public void isEnvReady(final Activity activity) {
        Iap.getIapClient(activity).isEnvReady().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                toast(activity, "当前环境不支持华为支付");
            }
        });
    }

    /**
     * Starts the account sign-in screen; its result comes to handleSignInResult.
     */
    public void signIn(Activity activity) {
        activity.startActivityForResult(AccountAuthManager.getSignInIntent(activity), Constants.SIGN_IN_INTENT);
    }

    public void handleSignInResult(final Activity activity, Intent data) {
        final GameCallBack callBack = new GameCallBack() {
            @Override
            public void onSuccess(Player player) {
                toast(activity, "欢迎你，" + player.getDisplayName());
            }

            @Override
            public void onFail(String errorMsg) {
                toast(activity, "登录失败：" + errorMsg);
            }
        };
        AccountAuthManager.parseAuthResultFromIntent(data).addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                currentPlayer(activity, callBack);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callBack.onFail(e.getMessage());
            }
        });
    }

    private void currentPlayer(Activity activity, final GameCallBack callBack) {
        Games.getPlayersClient(activity).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                callBack.onSuccess(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callBack.onFail(e.getMessage());
            }
        });
    }

    /**
     * Starts the purchase screen of productId; its result comes to handlePayResult.
     */
    public void buy(final Activity activity, String productId) {
        Iap.getIapClient(activity).createPurchaseIntent(productId).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                activity.startActivityForResult(intent, Constants.HMS_PAY_CODE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                toast(activity, "支付失败：" + e.getMessage());
            }
        });
    }

    /**
     * A paid result delivers its pack; any other sends nothing.
     */
    public void handlePayResult(Activity activity, Intent data) {
        IapClient client = Iap.getIapClient(activity);
        IapClient.PurchaseResultInfo info = client.parsePurchaseResultInfoFromIntent(data);
        if (info.getReturnCode() == IapClient.ORDER_STATE_SUCCESS) {
            deliver(client, info.getInAppPurchaseData());
        } else {
            toast(activity, "支付未完成");
        }
    }

    /**
     * Delivers each owned purchase that is not consumed yet, such as one paid while the app died.
     */
    public void obtainOwnedPurchases(Activity activity) {
        final IapClient client = Iap.getIapClient(activity);
        client.obtainOwnedPurchases().addOnSuccessListener(new OnSuccessListener<List<String>>() {
            @Override
            public void onSuccess(List<String> purchases) {
                for (String purchaseData : purchases) {
                    deliver(client, purchaseData);
                }
            }
        });
    }

    /**
     * Consumes the purchase first and sends its diamonds only once that succeeds, so a purchase
     * is delivered once.
     */
    private void deliver(IapClient client, String purchaseData) {
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            final int diamonds = DiamondFragment.diamondsOf(purchase.getString("productId"));
            client.consumeOwnedPurchase(purchase.getString("purchaseToken")).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    Game.addGold(diamonds);
                }
            });
        } catch (JSONException e) {
            Log.w(TAG, "deliver: bad purchase data " + purchaseData, e);
        }
    }

    private static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
