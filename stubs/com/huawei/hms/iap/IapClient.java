package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Huawei in-app purchase service. It answers unpaid and owns nothing: a purchase
 * is paid, and owned until it is consumed, only through a test's own call to pay or own.
 */
public class IapClient {

    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    private static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    private static final String EXTRA_PRODUCT_ID = "productId";
    private static final String EXTRA_RETURN_CODE = "returnCode";
    private static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";

    /** Owned, unconsumed purchases: purchase token to purchase data (JSON). */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int lastToken;

    public static class PurchaseResultInfo {
        private final int returnCode;
        private final String inAppPurchaseData;

        PurchaseResultInfo(int returnCode, String inAppPurchaseData) {
            this.returnCode = returnCode;
            this.inAppPurchaseData = inAppPurchaseData;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public String getInAppPurchaseData() {
            return inAppPurchaseData;
        }
    }

    public Task<Void> isEnvReady() {
        return Task.forResult(null);
    }

    public Task<Intent> createPurchaseIntent(String productId) {
        return Task.forResult(new Intent(ACTION_PAY).putExtra(EXTRA_PRODUCT_ID, productId));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null);
        }
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, ORDER_STATE_CANCEL),
                data.getStringExtra(EXTRA_PURCHASE_DATA));
    }

    public Task<List<String>> obtainOwnedPurchases() {
        return Task.forResult(new ArrayList<>(owned.values()));
    }

    public Task<Void> consumeOwnedPurchase(String purchaseToken) {
        if (owned.remove(purchaseToken) == null) {
            return Task.forException(new IllegalStateException("not owned: " + purchaseToken));
        }
        return Task.forResult(null);
    }

    /** A test's call: the paid result of a purchase screen started with purchaseIntent. */
    public static Intent pay(Intent purchaseIntent) {
        return new Intent().putExtra(EXTRA_RETURN_CODE, ORDER_STATE_SUCCESS)
                .putExtra(EXTRA_PURCHASE_DATA, own(purchaseIntent.getStringExtra(EXTRA_PRODUCT_ID)));
    }

    /** A test's call: the product is bought and owned, not yet consumed; returns its purchase data. */
    public static String own(String productId) {
        String token = "token" + (++lastToken);
        try {
            String data = new JSONObject().put("productId", productId).put("purchaseToken", token).toString();
            owned.put(token, data);
            return data;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
