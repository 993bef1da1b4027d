/*
 * Holds the provider credentials grant's values. GRANT is its value for the grant_type key from
 * UserAccessTokenAttributes, and the other constants name each field's key. Setters return this
 * for chaining and store values as given; nothing here checks any of them.
 */
package com.torberia.socialidapi.models.marketing.oauth;

import com.torberia.socialidapi.util.Provider;

/**
 * The provider credentials grant: a provider and the access token (and secret, where it has one)
 * its sign-in gave.
 */
public class ProviderCredentialsAccessTokenAttributes extends UserAccessTokenAttributes {
    public static final String GRANT = "provider_credentials";
    public static final String PROVIDER = "provider";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_SECRET = "access_secret";

    /**
     * The provider whose sign-in gave the token below.
     */
    private Provider mProvider;
    private String mAccessToken;
    /**
     * Stays null unless it is set; nothing here requires it.
     */
    private String mAccessSecret;

    public Provider getProvider() {
        return mProvider;
    }

    public ProviderCredentialsAccessTokenAttributes setProvider(Provider provider) {
        mProvider = provider;
        return this;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public ProviderCredentialsAccessTokenAttributes setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public String getAccessSecret() {
        return mAccessSecret;
    }

    public ProviderCredentialsAccessTokenAttributes setAccessSecret(String accessSecret) {
        mAccessSecret = accessSecret;
        return this;
    }
}
