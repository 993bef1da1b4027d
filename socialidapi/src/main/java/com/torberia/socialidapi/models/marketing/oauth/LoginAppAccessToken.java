/*
 * Holds the login app's access token as LoginAppAccessTokenBuilder reads it; ACCESS_TOKEN is the
 * JSON key used.
 */
package com.torberia.socialidapi.models.marketing.oauth;

public class LoginAppAccessToken {
    public static final String ACCESS_TOKEN = "access_token";

    private String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }

    public LoginAppAccessToken setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }
}
