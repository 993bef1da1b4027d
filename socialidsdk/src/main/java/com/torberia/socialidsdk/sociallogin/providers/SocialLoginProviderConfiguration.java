/*
 * Setters return this, so a configuration is built in one chained expression, as in
 * setProvider(...).setApplicationId(...); nothing checks that either value is set, so each may
 * stay null.
 */
package com.torberia.socialidsdk.sociallogin.providers;

import com.torberia.socialidapi.util.Provider;

/**
 * A provider and what its sign-in needs: the application registered with it.
 */
public class SocialLoginProviderConfiguration {
    private Provider mProvider;
    private String mApplicationId;

    public Provider getProvider() {
        return mProvider;
    }

    public SocialLoginProviderConfiguration setProvider(Provider provider) {
        mProvider = provider;
        return this;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public SocialLoginProviderConfiguration setApplicationId(String applicationId) {
        mApplicationId = applicationId;
        return this;
    }
}
