/*
 * Wraps calls to the Social ID users, user data, devices and tokens APIs in static methods, and
 * retries a call once when it fails with UnauthorizedException. Each call gets its API object from
 * the SocialIdApiClientFactory singleton. For user-scoped calls, a WWW-Authenticate header saying
 * the token expired leads to a token refresh and a retry, and any other unauthorized error is
 * rethrown. Creating a user, sending a password reset email and creating a device instead fetch a
 * new client-credentials token on any unauthorized error, then retry. New tokens are saved in the
 * OAuthTokensManager singleton, and an exception from a retry reaches the caller.
 */
package com.torberia.socialidsdk.util;

import android.content.Context;

import com.torberia.socialidapi.api.v2.marketing.oauth.DevicesApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UserDataApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UsersApi;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserData;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.LoginAppAccessToken;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SocialIdApiClientFacade {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private SocialIdApiClientFacade() {}

    /**
     * Both singletons receive the same context; only the factory receives the login app id and
     * client secret.
     */
    public static void config(Context context, String loginAppId, String loginAppClientSecret) {
        OAuthTokensManager.getInstance().config(context);
        SocialIdApiClientFactory.getInstance().config(context, loginAppId, loginAppClientSecret);
    }

    public static User usersApiShow(List<String> fieldList) throws IOException, SocialIdApiException {
        try {
            return SocialIdApiClientFactory.getInstance().loginUsersApi().show(fieldList);
        } catch (UnauthorizedException exception) {
            // Only an expiry triggers the refresh; other unauthorized responses are rethrown
            // unchanged.
            if (isTokenExpired(exception)) {
                tokensApiRefresh();
                // The users API is fetched from the factory again for the retry rather than
                // reusing the instance from the first attempt.
                return SocialIdApiClientFactory.getInstance().loginUsersApi().show(fieldList);
            } else {
                throw exception;
            }
        }
    }

    public static void usersApiCreate(UserAttributes attributes) throws IOException, SocialIdApiException {
        UsersApi loginUsersApi = SocialIdApiClientFactory.getInstance().loginUsersApi();
        try {
            // No expiry check here: any unauthorized response fetches a new login app token,
            // because this call is authorized as the app rather than as a user.
            loginUsersApi.create(attributes);
        } catch (UnauthorizedException exception) {
            tokensApiClientCredentials();
            // A second UnauthorizedException from this retry is not caught and goes to the caller.
            loginUsersApi.create(attributes);
        }
    }

    public static void usersApiResetPasswordEmail(ResetPasswordEmailAttributes attributes) throws IOException, SocialIdApiException {
        UsersApi loginUsersApi = SocialIdApiClientFactory.getInstance().loginUsersApi();
        try {
            loginUsersApi.resetPasswordEmail(attributes);
        } catch (UnauthorizedException exception) {
            tokensApiClientCredentials();
            loginUsersApi.resetPasswordEmail(attributes);
        }
    }

    public static UserData userDataApiShow() throws IOException, SocialIdApiException {
        UserDataApi userDataApi = SocialIdApiClientFactory.getInstance().loginUserDataApi();
        try {
            return userDataApi.show();
        } catch (UnauthorizedException exception) {
            // Same refresh-and-retry-once rule as usersApiShow, reusing the userDataApi instance
            // obtained before the try.
            if(isTokenExpired(exception)) {
                tokensApiRefresh();
                return userDataApi.show();
            } else {
                throw exception;
            }
        }
    }

    public static void userDataApiUpdate(UserDataAttributes attributes) throws IOException, SocialIdApiException {
        UserDataApi userDataApi = SocialIdApiClientFactory.getInstance().loginUserDataApi();
        try {
            userDataApi.update(attributes);
        } catch (UnauthorizedException exception) {
            // A non-expiry unauthorized error is rethrown without touching the stored tokens.
            if(isTokenExpired(exception)) {
                tokensApiRefresh();
                userDataApi.update(attributes);
            } else {
                throw exception;
            }
        }
    }

    public static Device devicesApiCreate(DeviceAttributes deviceAttributes) throws IOException, SocialIdApiException {
        DevicesApi devicesApi = SocialIdApiClientFactory.getInstance().devicesApi();
        try {
            return devicesApi.create(deviceAttributes);
        } catch (UnauthorizedException exception) {
            // Device creation uses the app token, so it follows the client-credentials path like
            // usersApiCreate.
            tokensApiClientCredentials();
            return devicesApi.create(deviceAttributes);
        }
    }

    public static void devicesApiLinkTo(DeviceLinkAttributes deviceLinkAttributes) throws IOException, SocialIdApiException {
        try {
            SocialIdApiClientFactory.getInstance().devicesApi().linkTo(deviceLinkAttributes);
        } catch (UnauthorizedException exception) {
            // Linking a device uses the user token, so only an expiry is recovered by refreshing.
            if(isTokenExpired(exception)) {
                tokensApiRefresh();
                SocialIdApiClientFactory.getInstance().devicesApi().linkTo(deviceLinkAttributes);
            } else {
                throw exception;
            }
        }
    }

    /**
     * These two calls have no retry, and the returned token is not stored in OAuthTokensManager
     * here; any storing is left to the caller.
     */
    public static UserAccessToken tokensApiProviderCredentials(ProviderCredentialsAccessTokenAttributes attributes) throws IOException, SocialIdApiException {
        return SocialIdApiClientFactory.getInstance().tokensApi().providerCredentials(attributes);
    }

    public static UserAccessToken tokensApiPassword(PasswordAccessTokenAttributes attributes) throws IOException, SocialIdApiException {
        return SocialIdApiClientFactory.getInstance().tokensApi().password(attributes);
    }

    // Private helpers

    private static void tokensApiClientCredentials() throws IOException, SocialIdApiException {
        TokensApi tokensApi = SocialIdApiClientFactory.getInstance().tokensApi();
        OAuthTokensManager oAuthTokensManager = OAuthTokensManager.getInstance();

        // The request is sent with freshly constructed attributes; no field is set here.
        ClientCredentialsAccessTokenAttributes attributes = new ClientCredentialsAccessTokenAttributes();
        LoginAppAccessToken loginAppAccessToken = tokensApi.clientCredentials(attributes);

        // Replaces the stored app token so the retry in the calling method runs after the new one
        // is saved.
        oAuthTokensManager.setLoginAppAccessToken(loginAppAccessToken);
    }

    private static void tokensApiRefresh() throws IOException, SocialIdApiException {
        TokensApi tokensApi = SocialIdApiClientFactory.getInstance().tokensApi();
        OAuthTokensManager oAuthTokensManager = OAuthTokensManager.getInstance();

        // The refresh uses the refresh token of the user token currently held by
        // OAuthTokensManager.
        RefreshTokenAttributes refreshTokenAttributes =
                new RefreshTokenAttributes()
                        .setRefreshToken(oAuthTokensManager.getUserAccessToken().getRefreshToken());
        UserAccessToken accessToken =
                tokensApi.refresh(refreshTokenAttributes);

        // The response replaces the stored user token object as a whole.
        oAuthTokensManager.setUserAccessToken(accessToken);
    }

    /**
     * Returns true only if some value of the WWW-Authenticate header contains the exact phrase
     * "the access token is expired", matched case-sensitively as a substring. Example: a value of
     * Bearer error="invalid_token", error_description="the access token is expired" gives true. A
     * missing header map gives false, as do a missing or empty header list and a phrase in other
     * casing, so the caller rethrows.
     */
    private static boolean isTokenExpired(SocialIdApiException exception) {
        Map<String, List<String>> headers = exception.getResponseHeaders();
        if (headers == null) {
            return false;
        }

        // Map.get matches the key exactly, so a header stored under a differently cased name is
        // treated as absent.
        List<String> authenticationHeaders = headers.get("WWW-Authenticate");
        if (authenticationHeaders == null || authenticationHeaders.isEmpty()) {
            return false;
        }

        for (final String authenticationHeader : authenticationHeaders) {
            if (authenticationHeader.contains("the access token is expired")) {
                return true;
            }
        }

        return false;
    }

}
