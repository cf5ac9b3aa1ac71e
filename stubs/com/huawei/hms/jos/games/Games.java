package com.huawei.hms.jos.games;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.AuthAccount;

/**
 * Stand-in for the Huawei game service: the floating buoy (logged) and the current player, who is
 * the account signed in through the account stand-in.
 */
public class Games {

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static class BuoyClient {
        public void showFloatWindow() {
            Log.i("Games", "buoy shown");
        }

        public void hideFloatWindow() {
            Log.i("Games", "buoy hidden");
        }
    }

    public static class PlayersClient {
        public Task<Player> getCurrentPlayer() {
            AuthAccount account = AccountAuthManager.signedIn();
            if (account == null) {
                return Task.forException(new IllegalStateException("not signed in"));
            }
            return Task.forResult(new Player(account.getDisplayName()));
        }
    }
}
