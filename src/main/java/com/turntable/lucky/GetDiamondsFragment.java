package com.turntable.lucky;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pelnorio.hcrYC.huawei.ADManager;
import com.pelnorio.hcrYC.huawei.SDCard;

/**
 * The free diamonds screen: its control plays the mall-scene rewarded video, which pays
 * ADManager's mallReward at the stored mall count. Below MALL_LIMIT only, as the Shop offers it.
 */
public class GetDiamondsFragment extends DialogFragment {

    private static final int MALL_LIMIT = 5;

    public static GetDiamondsFragment getFragment() {
        return new GetDiamondsFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("免费钻石");
        if (SDCard.getMallCount(getActivity()) < MALL_LIMIT) {
            builder.setMessage("观看一段完整视频，免费领取钻石")
                    .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ADManager.getInstance().loadVideoAD(SDCard.getMallCount(getActivity()));
                        }
                    });
        } else {
            builder.setMessage("免费钻石已经领完了").setPositiveButton("好的", null);
        }
        return builder.create();
    }
}
