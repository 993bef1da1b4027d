/*
 * Holds a refresh token for the refresh grant. GRANT and REFRESH_TOKEN are both "refresh_token":
 * one is the grant type value, the other the field's key.
 */
package com.torberia.socialidapi.models.marketing.oauth;

public class RefreshTokenAttributes {
    public static final String GRANT = "refresh_token";
    public static final String REFRESH_TOKEN = "refresh_token";

    private String mRefreshToken;

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public RefreshTokenAttributes setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
        return this;
    }
}
