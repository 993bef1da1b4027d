package com.torberia.socialidapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.api.authorization.AccountAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.api.v1.marketing.campaigns.RegistrationsApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.DevicesApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UserDataApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.UsersApi;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationAttributes;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationField;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;
import com.torberia.socialidapi.serializers.json.marketing.CampaignRegistrationAttributesJsonSerializer;
import com.torberia.socialidapi.util.Provider;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

public class ApiClientsTest {
    /**
     * The argument is the token lifetime handed to the server's --token-lifetime flag;
     * expiredTokenAnswerCarriesItsHeader outwaits it with a 2100 ms sleep.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(2);
    private static final AccountAuthorization ACCOUNT =
            new AccountAuthorization(StandInServer.ACCOUNT_ID, StandInServer.ACCOUNT_KEY);

    /**
     * Fetches a new client-credentials token on each call with the correct app secret, since a
     * token older than the lifetime would be refused.
     */
    private static LoginAppAuthorization loginApp() throws Exception {
        return new LoginAppAuthorization(SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET)
                .clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken());
    }

    /**
     * Password grant by email, wrapped as a user authorization; this token also expires after the
     * server's lifetime.
     */
    private static UserAuthorization signIn(String emailAddress, String password) throws Exception {
        return new UserAuthorization(SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET)
                .password(new PasswordAccessTokenAttributes().setEmailAddress(emailAddress).setPassword(password)).getAccessToken());
    }

    @Test
    public void createdUserIsShownWithItsData() throws Exception {
        UsersApi usersApi = SERVER.inServer(new UsersApi().setLoginAppAuthorization(loginApp()));
        UserAttributes attributes = new UserAttributes().setEmailAddress("new@example.com").setPassword("pw");
        usersApi.create(attributes);
        // A second create with the same attributes is expected to fail, since the server already
        // holds that email address.
        assertThrows(SocialIdApiException.class, () -> usersApi.create(attributes));

        UserAuthorization user = signIn("new@example.com", "pw");
        // setUserAuthorization returns the same client, so show runs with the token of the user
        // just signed in.
        assertEquals("new@example.com", usersApi.setUserAuthorization(user).show(null).getEmailAddress());
        UserDataApi userDataApi = SERVER.inServer(new UserDataApi().setUserAuthorization(user));
        // Values written by update must come back from show under the same key.
        userDataApi.update(new UserDataAttributes().setValues(Collections.singletonMap("color", "blue")));
        assertEquals("blue", userDataApi.show().getValues().get("color"));
    }

    @Test
    public void resetPasswordEmailForKnownUsersOnly() throws Exception {
        UsersApi usersApi = SERVER.inServer(new UsersApi().setLoginAppAuthorization(loginApp()));
        // A reset for a seeded address is recorded in the server state, while an unknown address
        // is refused with an error answer.
        usersApi.resetPasswordEmail(new ResetPasswordEmailAttributes().setEmailAddress(StandInServer.EMAIL));
        assertEquals(StandInServer.EMAIL, SERVER.state().getJSONArray("reset_emails").getString(0));
        assertThrows(SocialIdApiException.class, () -> usersApi.resetPasswordEmail(
                new ResetPasswordEmailAttributes().setEmailAddress("nobody@example.com")));
    }

    @Test
    public void devicesCreatedAndLinked() throws Exception {
        // The v2 devices client holds both a login-app and a user authorization, and linkTo
        // attaches the device to the signed-in user. Here that is user_id 1, the email user, which
        // is the first --user the server was started with and the one that v1 show(1) also
        // returns.
        DevicesApi devicesApi = SERVER.inServer(new DevicesApi().setLoginAppAuthorization(loginApp())
                .setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD)));
        String deviceId = devicesApi.create(new DeviceAttributes().setRegistrationId("registration")).getId();
        devicesApi.linkTo(new DeviceLinkAttributes().setDeviceId(deviceId));
        assertEquals(1, SERVER.state().getJSONObject("devices").getJSONObject(deviceId).getInt("user_id"));

        // The v1 devices client takes the device id and the user id explicitly instead of using a
        // signed-in user; 2 is the second seeded user.
        com.torberia.socialidapi.api.v1.marketing.push_notifications.DevicesApi v1DevicesApi = SERVER.inServer(new com.torberia.socialidapi.api.v1.marketing.push_notifications.DevicesApi().setLoginAppAuthorization(loginApp()));
        String v1DeviceId = v1DevicesApi.create(new DeviceAttributes().setRegistrationId("registration")).getId();
        v1DevicesApi.linkTo(v1DeviceId, 2);
        assertEquals(2, SERVER.state().getJSONObject("devices").getJSONObject(v1DeviceId).getInt("user_id"));
        // Linking a device id the server never created must fail.
        assertThrows(SocialIdApiException.class, () -> v1DevicesApi.linkTo("unknown", 1));
    }

    @Test
    public void expiredTokenAnswerCarriesItsHeader() throws Exception {
        // The sleep outlasts the two-second lifetime, so the same token is now refused with 401
        // and a WWW-Authenticate header that names the expiry.
        UserDataApi userDataApi = SERVER.inServer(new UserDataApi().setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD)));
        Thread.sleep(2100);
        UnauthorizedException expired = assertThrows(UnauthorizedException.class, userDataApi::show);
        assertTrue(expired.getResponseHeaders().get("WWW-Authenticate").get(0).contains("the access token is expired"));

        // A token the server never issued also gets 401, but its header must not mention expiry,
        // so the two refusals can be told apart.
        userDataApi.setUserAuthorization(new UserAuthorization("unknown"));
        UnauthorizedException unknown = assertThrows(UnauthorizedException.class, userDataApi::show);
        assertFalse(unknown.getResponseHeaders().get("WWW-Authenticate").get(0).contains("expired"));
    }

    @Test
    public void grantsGiveTokens() throws Exception {
        // A username can replace the email in the password grant, and a refresh must give a
        // different access token from the original.
        TokensApi tokensApi = SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET);
        UserAccessToken password = tokensApi.password(new PasswordAccessTokenAttributes()
                .setUsername(StandInServer.USERNAME).setPassword(StandInServer.PASSWORD));
        UserAccessToken refreshed = tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken(password.getRefreshToken()));
        assertNotEquals(password.getAccessToken(), refreshed.getAccessToken());
        // The provider and client-credentials grants only have to return a non-empty access token
        // here.
        assertFalse(tokensApi.providerCredentials(new ProviderCredentialsAccessTokenAttributes()
                .setProvider(Provider.TWITTER).setAccessToken("token").setAccessSecret("secret")).getAccessToken().isEmpty());
        assertFalse(tokensApi.clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken().isEmpty());
    }

    @Test
    public void refusedGrantsThrow() {
        TokensApi tokensApi = SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET);
        // A wrong user password must surface as a SocialIdApiException that is not an
        // UnauthorizedException. A wrong client secret, a few steps on, must be an
        // UnauthorizedException, so the two refusals arrive as different types.
        SocialIdApiException wrongPassword = assertThrows(SocialIdApiException.class, () -> tokensApi.password(
                new PasswordAccessTokenAttributes().setEmailAddress(StandInServer.EMAIL).setPassword("wrong")));
        assertFalse(wrongPassword instanceof UnauthorizedException);
        // An unknown refresh token is refused with an error answer.
        assertThrows(SocialIdApiException.class, () -> tokensApi.refresh(new RefreshTokenAttributes().setRefreshToken("unknown")));
        assertThrows(UnauthorizedException.class,
                () -> SERVER.tokensApi("wrong").clientCredentials(new ClientCredentialsAccessTokenAttributes()));
        // No authorization and no environment: it must fail before building any request.
        assertThrows(SocialIdApiException.class,
                () -> new TokensApi().clientCredentials(new ClientCredentialsAccessTokenAttributes()));
    }

    @Test
    public void v1UsersShowProfileTokenAndMove() throws Exception {
        // The v1 users client authenticates with the account id and key; when show is asked only
        // for the email field, the email is returned while the id, not requested, stays 0.
        com.torberia.socialidapi.api.v1.marketing.login.UsersApi usersApi = SERVER.inServer(new com.torberia.socialidapi.api.v1.marketing.login.UsersApi().setAccountAuthorization(ACCOUNT));
        User user = usersApi.show(1, Collections.singletonList(User.EMAIL_ADDRESS));
        assertEquals(StandInServer.EMAIL, user.getEmailAddress());
        assertEquals(0, user.getId());
        assertEquals(StandInServer.EMAIL, usersApi.profile(1, null, true).getEmailAddress());

        // Showing user 3 must fail once moveTo(3, 1) has run, so this test changes user 3 for
        // every later test in the class.
        usersApi.token(1);
        usersApi.moveTo(3, 1);
        assertThrows(SocialIdApiException.class, () -> usersApi.show(3, null));
        // A wrong account key must give 401, which RestClient turns into UnauthorizedException.
        assertThrows(UnauthorizedException.class, () -> SERVER.inServer(new com.torberia.socialidapi.api.v1.marketing.login.UsersApi()
                .setAccountAuthorization(new AccountAuthorization(StandInServer.ACCOUNT_ID, "wrong"))).show(1, null));
    }

    @Test
    public void campaignRegistrationArrives() throws Exception {
        // The registration's field list reaches the server as a fields object keyed by name, so
        // size→M is recorded as {"size":"M"} inside the body.
        RegistrationsApi registrationsApi = SERVER.inServer(new RegistrationsApi().setAccountAuthorization(ACCOUNT));
        registrationsApi.create(StandInServer.CAMPAIGN_ID, new CampaignRegistrationAttributes().setUserId(1)
                .setFields(Collections.singletonList(new CampaignRegistrationField().setName("size").setValue("M"))));

        JSONObject registration = SERVER.state().getJSONArray("registrations").getJSONObject(0);
        assertEquals("M", registration.getJSONObject("body").getJSONObject("fields").getString("size"));
        // Only campaign 7 was seeded, so a registration for 99 must fail.
        assertThrows(SocialIdApiException.class,
                () -> registrationsApi.create(99, new CampaignRegistrationAttributes().setUserId(1)));
    }

    @Test
    public void campaignRegistrationBody() {
        // Checks the serializer without the server: an empty model still produces an empty fields
        // object, and a connection id explicitly set to null is still present as a key.
        CampaignRegistrationAttributesJsonSerializer serializer = new CampaignRegistrationAttributesJsonSerializer();
        assertEquals("{\"fields\":{}}", serializer.buildJson(new CampaignRegistrationAttributes(), false).toString());
        JSONObject setNull = serializer.buildJson(new CampaignRegistrationAttributes().setConnectionId(null), false);
        assertTrue(setNull.has(CampaignRegistrationAttributes.CONNECTION_ID));
    }
}
