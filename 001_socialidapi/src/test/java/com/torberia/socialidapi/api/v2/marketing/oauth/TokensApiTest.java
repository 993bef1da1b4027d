package com.torberia.socialidapi.api.v2.marketing.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.util.Provider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TokensApiTest {
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        sServer.close();
    }

    private static TokensApi tokensApi(String clientSecret) {
        TokensApi tokensApi = new TokensApi().setLoginAppClientAuthorization(
                new LoginAppClientAuthorization(StandInServer.LOGIN_APP_ID, clientSecret));
        tokensApi.setEnvironment(sServer.getEnvironment());
        return tokensApi;
    }

    @Test
    public void grantsGiveTokens() throws Exception {
        TokensApi tokensApi = tokensApi(StandInServer.LOGIN_APP_SECRET);
        UserAccessToken byEmail = tokensApi.password(new PasswordAccessTokenAttributes()
                .setEmailAddress(StandInServer.EMAIL).setPassword(StandInServer.PASSWORD));
        UserAccessToken byUsername = tokensApi.password(new PasswordAccessTokenAttributes()
                .setUsername(StandInServer.USERNAME).setPassword(StandInServer.PASSWORD));
        assertFalse(byEmail.getAccessToken().isEmpty());
        assertFalse(byUsername.getRefreshToken().isEmpty());

        UserAccessToken refreshed = tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken(byEmail.getRefreshToken()));
        assertNotEquals(byEmail.getAccessToken(), refreshed.getAccessToken());

        UserAccessToken provider = tokensApi.providerCredentials(new ProviderCredentialsAccessTokenAttributes()
                .setProvider(Provider.TWITTER).setAccessToken("token").setAccessSecret("secret"));
        assertFalse(provider.getAccessToken().isEmpty());
        assertFalse(tokensApi.clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken().isEmpty());
    }

    @Test
    public void refusedGrantsThrow() {
        TokensApi tokensApi = tokensApi(StandInServer.LOGIN_APP_SECRET);
        SocialIdApiException wrongPassword = assertThrows(SocialIdApiException.class, () -> tokensApi.password(
                new PasswordAccessTokenAttributes().setEmailAddress(StandInServer.EMAIL).setPassword("wrong")));
        assertFalse(wrongPassword instanceof UnauthorizedException);
        assertThrows(SocialIdApiException.class, () -> tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken("unknown")));
        assertThrows(UnauthorizedException.class,
                () -> tokensApi("wrong").clientCredentials(new ClientCredentialsAccessTokenAttributes()));
    }

    @Test
    public void missingAuthorizationFailsBeforeAnyRequest() {
        // No environment either: a request would fail with a NullPointerException instead.
        SocialIdApiException exception = assertThrows(SocialIdApiException.class,
                () -> new TokensApi().clientCredentials(new ClientCredentialsAccessTokenAttributes()));
        assertEquals(null, exception.getResponseHeaders());
        assertTrue(exception.getMessage().contains("authorization missing"));
    }
}
