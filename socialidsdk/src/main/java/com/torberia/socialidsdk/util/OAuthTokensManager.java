/*
 * Callers share the single instance from getInstance, and config must run first: until then
 * mPreferences is null and every getter and setter throws NullPointerException. Values sit in one
 * private preferences file under fixed keys, and a token object is rebuilt on each read rather
 * than cached.
 */
package com.torberia.socialidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torberia.socialidapi.models.marketing.oauth.LoginAppAccessToken;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;

/**
 * Keeps the user's and the login app's access tokens in SharedPreferences, so they outlive the
 * process.
 */
public class OAuthTokensManager {
    private static final String PREFERENCES = "socialid_oauth_tokens";
    private static final String USER_ACCESS_TOKEN = "user_access_token";
    private static final String USER_REFRESH_TOKEN = "user_refresh_token";
    private static final String LOGIN_APP_ACCESS_TOKEN = "login_app_access_token";
    private static final OAuthTokensManager sInstance = new OAuthTokensManager();

    private SharedPreferences mPreferences;

    public static OAuthTokensManager getInstance() {
        return sInstance;
    }

    public void config(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Gives null when no access token is stored; the refresh token is read on its own and may be
     * null even when the access token is not.
     */
    public UserAccessToken getUserAccessToken() {
        String accessToken = mPreferences.getString(USER_ACCESS_TOKEN, null);
        return accessToken == null ? null : new UserAccessToken().setAccessToken(accessToken)
                .setRefreshToken(mPreferences.getString(USER_REFRESH_TOKEN, null));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the next get
     * already sees the new token; a null value removes its key, as SharedPreferences treats a null
     * putString.
     */
    public void setUserAccessToken(UserAccessToken userAccessToken) {
        mPreferences.edit().putString(USER_ACCESS_TOKEN, userAccessToken.getAccessToken())
                .putString(USER_REFRESH_TOKEN, userAccessToken.getRefreshToken()).apply();
    }

    public LoginAppAccessToken getLoginAppAccessToken() {
        String accessToken = mPreferences.getString(LOGIN_APP_ACCESS_TOKEN, null);
        return accessToken == null ? null : new LoginAppAccessToken().setAccessToken(accessToken);
    }

    public void setLoginAppAccessToken(LoginAppAccessToken loginAppAccessToken) {
        mPreferences.edit().putString(LOGIN_APP_ACCESS_TOKEN, loginAppAccessToken.getAccessToken()).apply();
    }
}
