package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for the Huawei account sign-in service. Its sign-in screen answers with the account
 * named by the result intent's EXTRA_ACCOUNT; a result without one (cancelled) signs in none.
 */
public class AccountAuthManager {

    private static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "account";

    private static AuthAccount signedIn;

    public static Intent getSignInIntent(Activity activity) {
        return new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return Task.forException(new IllegalStateException("sign-in cancelled"));
        }
        signedIn = new AuthAccount(name);
        return Task.forResult(signedIn);
    }

    public static AuthAccount signedIn() {
        return signedIn;
    }
}
