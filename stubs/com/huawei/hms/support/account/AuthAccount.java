package com.huawei.hms.support.account;

/**
 * Stand-in for a signed-in Huawei account.
 */
public class AuthAccount {

    private final String displayName;

    AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
