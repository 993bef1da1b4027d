/*
 * Builds four API clients once in config and hands out those same instances, each time set to the
 * environment EnvironmentManager holds at that moment. The authorizations read tokens from
 * OAuthTokensManager whenever asked, so a token stored after config, such as a refreshed one,
 * takes effect without rebuilding any client. config must run before any getter, because the
 * fields stay null until then, and OAuthTokensManager must be configured before a token is read.
 */
package com.torberia.socialidsdk.util;

import android.content.Context;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.api.v2.marketing.oauth.DevicesApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UserDataApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UsersApi;
import com.torberia.socialidapi.models.marketing.oauth.LoginAppAccessToken;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;

/**
 * The clients of the configured login app, handed out in the current environment. Their tokens
 * are read from OAuthTokensManager at each call.
 */
public class SocialIdApiClientFactory {
    private static final SocialIdApiClientFactory sInstance = new SocialIdApiClientFactory();

    private UsersApi mUsersApi;
    private UserDataApi mUserDataApi;
    private DevicesApi mDevicesApi;
    private TokensApi mTokensApi;

    public static SocialIdApiClientFactory getInstance() {
        return sInstance;
    }

    public void config(Context context, String loginAppId, String loginAppClientSecret) {
        // getAccessToken is overridden to look up the stored user token each time it is asked,
        // giving null when none is stored, instead of a value fixed at construction.
        UserAuthorization userAuthorization = new UserAuthorization(null) {
            @Override
            public String getAccessToken() {
                UserAccessToken userAccessToken = OAuthTokensManager.getInstance().getUserAccessToken();
                return userAccessToken == null ? null : userAccessToken.getAccessToken();
            }
        };
        LoginAppAuthorization loginAppAuthorization = new LoginAppAuthorization(null) {
            @Override
            public String getAccessToken() {
                LoginAppAccessToken loginAppAccessToken = OAuthTokensManager.getInstance().getLoginAppAccessToken();
                return loginAppAccessToken == null ? null : loginAppAccessToken.getAccessToken();
            }
        };
        // UsersApi and DevicesApi carry both the user's and the login app's authorization;
        // UserDataApi carries only the user's, and TokensApi only the app id and secret.
        mUsersApi = new UsersApi().setUserAuthorization(userAuthorization).setLoginAppAuthorization(loginAppAuthorization);
        mUserDataApi = new UserDataApi().setUserAuthorization(userAuthorization);
        mDevicesApi = new DevicesApi().setUserAuthorization(userAuthorization).setLoginAppAuthorization(loginAppAuthorization);
        mTokensApi = new TokensApi().setLoginAppClientAuthorization(new LoginAppClientAuthorization(loginAppId, loginAppClientSecret));
    }

    public UsersApi loginUsersApi() {
        return inEnvironment(mUsersApi);
    }

    public UserDataApi loginUserDataApi() {
        return inEnvironment(mUserDataApi);
    }

    public DevicesApi devicesApi() {
        return inEnvironment(mDevicesApi);
    }

    public TokensApi tokensApi() {
        return inEnvironment(mTokensApi);
    }

    /**
     * Sets the environment on the shared client at every hand-out, so a later setEnvironment
     * reaches clients already built; a null environment is passed on unchanged.
     */
    private static <A extends BaseApi> A inEnvironment(A api) {
        api.setEnvironment(EnvironmentManager.getInstance().getEnvironment());
        return api;
    }
}
