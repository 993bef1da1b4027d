/*
 * A user's access and refresh tokens as UserAccessTokenBuilder reads them. The constants name
 * their JSON keys, and setters return this for chaining.
 */
package com.torberia.socialidapi.models.marketing.oauth;

public class UserAccessToken {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";

    private String mAccessToken;
    private String mRefreshToken;

    public String getAccessToken() {
        return mAccessToken;
    }

    public UserAccessToken setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public UserAccessToken setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
        return this;
    }
}
