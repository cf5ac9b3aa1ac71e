package com.pelnorio.hcrYC.huawei;

import com.huawei.hms.jos.games.player.Player;

public interface GameCallBack {

    /**
     * 成功返回Player
     *
     * @param player  游戏账号
     */
    void onSuccess(Player player);

    /**
     * 返回失败原因
     *
     * @param errorMsg 错误
     */
    void onFail(String errorMsg);

    /**
     * Interface fields are implicitly public static final. 6001 and 9001 here duplicate Constants.
     */
    String UUID = "786694151";

    /**
     * 登录授权请求的标记
     */
    int SIGN_IN_INTENT = 6001;

    /**
     * 支付请求的标记
     */
    int HMS_PAY_CODE = 9001;

}
