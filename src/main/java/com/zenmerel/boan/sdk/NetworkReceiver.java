/*
 * Turns connectivity-change broadcasts into status calls on the shared Hotfix callback. A
 * no-connectivity extra reports NETWORK_DISCONNECTED. Otherwise an available network reports
 * NETWORK_CONNECTED and, once Hotfix holds a context, queues addTask(false). Nothing happens while
 * no callback is registered.
 */
package com.zenmerel.boan.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenmerel.boan.pub.Hotfix;
import com.zenmerel.boan.pub.LogUtil;
import com.zenmerel.boan.pub.SDKUtils;
import com.zenmerel.boan.pub.hotfix.HotfixCallBack;

/**
 * 网络改变广播接收器
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent and no network is available, nothing is reported.
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {//连接断开
            if (Hotfix.getInstance().hotfixCallBack != null) {
                Hotfix.getInstance().hotfixCallBack.netWorkStatus(HotfixCallBack.Type.NETWORK_DISCONNECTED);
            }

        } else if (SDKUtils.isNetworkAvailable(context)){//连上网络

            if(Hotfix.getInstance().hotfixCallBack != null){
                LogUtil.i("onReceive");
                Hotfix.getInstance().hotfixCallBack.netWorkStatus(HotfixCallBack.Type.NETWORK_CONNECTED);
                // Because of this context check, a reconnect before Hotfix has been given a
                // context only reports the status and queues no task.
                if(Hotfix.getInstance().ctx != null){
                    Hotfix.getInstance().addTask(false);
                }
            }
        }
    }
}
