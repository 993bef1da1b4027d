package com.torberia.socialidapi.api.v2.marketing.oauth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.util.Provider;

import org.junit.ClassRule;
import org.junit.Test;

public class TokensApiTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(3600);

    @Test
    public void grantsGiveTokens() throws Exception {
        TokensApi tokensApi = SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET);
        UserAccessToken password = tokensApi.password(new PasswordAccessTokenAttributes()
                .setUsername(StandInServer.USERNAME).setPassword(StandInServer.PASSWORD));
        UserAccessToken refreshed = tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken(password.getRefreshToken()));
        assertNotEquals(password.getAccessToken(), refreshed.getAccessToken());
        assertFalse(tokensApi.providerCredentials(new ProviderCredentialsAccessTokenAttributes()
                .setProvider(Provider.TWITTER).setAccessToken("token").setAccessSecret("secret")).getAccessToken().isEmpty());
        assertFalse(tokensApi.clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken().isEmpty());
    }

    @Test
    public void refusedGrantsThrow() {
        TokensApi tokensApi = SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET);
        SocialIdApiException wrongPassword = assertThrows(SocialIdApiException.class, () -> tokensApi.password(
                new PasswordAccessTokenAttributes().setEmailAddress(StandInServer.EMAIL).setPassword("wrong")));
        assertFalse(wrongPassword instanceof UnauthorizedException);
        assertThrows(SocialIdApiException.class, () -> tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken("unknown")));
        assertThrows(UnauthorizedException.class,
                () -> SERVER.tokensApi("wrong").clientCredentials(new ClientCredentialsAccessTokenAttributes()));
        // No authorization and no environment: it must fail before building any request.
        assertThrows(SocialIdApiException.class,
                () -> new TokensApi().clientCredentials(new ClientCredentialsAccessTokenAttributes()));
    }
}
