package com.pelnorio.hcrYC.huawei;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The diamond shop: a tap on a pack starts its purchase and closes the shop.
 */
public class DiamondFragment extends DialogFragment {

    /** The packs: product id and the diamonds it gives, at the same index. */
    private static final String[] PRODUCT_IDS = {"diamonds_60", "diamonds_300", "diamonds_980", "diamonds_1980"};
    private static final int[] DIAMONDS = {60, 300, 980, 1980};

    /**
     * The diamonds of the pack with productId, or 0 for no pack.
     */
    public static int diamondsOf(String productId) {
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            if (PRODUCT_IDS[i].equals(productId)) {
                return DIAMONDS[i];
            }
        }
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[DIAMONDS.length];
        for (int i = 0; i < DIAMONDS.length; i++) {
            labels[i] = DIAMONDS[i] + " 钻石";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("钻石商店")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuaweiUtils.getInstance().buy(getActivity(), PRODUCT_IDS[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
