package com.torberia.socialidsdk.sociallogin.providers;

/**
 * What one login hands the provider's sign-in: the account to sign in with.
 */
public class LoginParameters {
    /**
     * Null leaves the account choice to the sign-in; for GPLUS a Google account on the device
     * takes precedence.
     */
    private String mAccountName;

    public String getAccountName() {
        return mAccountName;
    }

    public LoginParameters setAccountName(String accountName) {
        mAccountName = accountName;
        return this;
    }
}
