package com.torberia.socialidapi.api.v2.marketing.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OAuthApisTest {
    private static StandInServer sServer;
    private static TokensApi sTokensApi;
    private static LoginAppAuthorization sLoginApp;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new StandInServer(2);
        sTokensApi = new TokensApi().setLoginAppClientAuthorization(
                new LoginAppClientAuthorization(StandInServer.LOGIN_APP_ID, StandInServer.LOGIN_APP_SECRET));
        sTokensApi.setEnvironment(sServer.getEnvironment());
        sLoginApp = new LoginAppAuthorization(
                sTokensApi.clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken());
    }

    @AfterClass
    public static void stopServer() {
        sServer.close();
    }

    private static UserAuthorization signIn(String emailAddress, String password) throws Exception {
        return new UserAuthorization(sTokensApi.password(new PasswordAccessTokenAttributes()
                .setEmailAddress(emailAddress).setPassword(password)).getAccessToken());
    }

    @Test
    public void createdUserIsShownWithItsData() throws Exception {
        UsersApi usersApi = new UsersApi().setLoginAppAuthorization(sLoginApp);
        usersApi.setEnvironment(sServer.getEnvironment());
        usersApi.create(new UserAttributes().setEmailAddress("new@example.com").setPassword("pw"));
        assertThrows(SocialIdApiException.class,
                () -> usersApi.create(new UserAttributes().setEmailAddress("new@example.com").setPassword("pw")));

        usersApi.setUserAuthorization(signIn("new@example.com", "pw"));
        User user = usersApi.show(null);
        assertEquals("new@example.com", user.getEmailAddress());
        assertEquals("", usersApi.show(Collections.singletonList(User.ID)).getEmailAddress());

        UserDataApi userDataApi = new UserDataApi().setUserAuthorization(usersApi.getUserAuthorization());
        userDataApi.setEnvironment(sServer.getEnvironment());
        userDataApi.update(new UserDataAttributes().setValues(Collections.singletonMap("color", "blue")));
        assertEquals("blue", userDataApi.show().getValues().get("color"));
    }

    @Test
    public void resetPasswordEmailForKnownUsersOnly() throws Exception {
        UsersApi usersApi = new UsersApi().setLoginAppAuthorization(sLoginApp);
        usersApi.setEnvironment(sServer.getEnvironment());
        usersApi.resetPasswordEmail(new ResetPasswordEmailAttributes().setEmailAddress(StandInServer.EMAIL));
        assertEquals(StandInServer.EMAIL, sServer.state().getJSONArray("reset_emails").getString(0));
        assertThrows(SocialIdApiException.class, () -> usersApi.resetPasswordEmail(
                new ResetPasswordEmailAttributes().setEmailAddress("nobody@example.com")));
    }

    @Test
    public void deviceCreatedAndLinkedToSignedInUser() throws Exception {
        DevicesApi devicesApi = new DevicesApi().setLoginAppAuthorization(sLoginApp)
                .setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD));
        devicesApi.setEnvironment(sServer.getEnvironment());
        Device device = devicesApi.create(new DeviceAttributes().setRegistrationId("registration"));
        devicesApi.linkTo(new DeviceLinkAttributes().setDeviceId(device.getId()));

        JSONObject stored = sServer.state().getJSONArray("devices").getJSONObject(0);
        assertEquals("registration", stored.getString("registration_id"));
        assertEquals(1, stored.getInt("user_id"));
    }

    @Test
    public void expiredTokenAnswerCarriesItsHeader() throws Exception {
        UserDataApi userDataApi = new UserDataApi().setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD));
        userDataApi.setEnvironment(sServer.getEnvironment());
        Thread.sleep(2100);
        UnauthorizedException expired = assertThrows(UnauthorizedException.class, userDataApi::show);
        List<String> header = expired.getResponseHeaders().get("WWW-Authenticate");
        assertTrue(header.get(0).contains("the access token is expired"));

        userDataApi.setUserAuthorization(new UserAuthorization("unknown"));
        UnauthorizedException unknown = assertThrows(UnauthorizedException.class, userDataApi::show);
        assertTrue(!unknown.getResponseHeaders().get("WWW-Authenticate").get(0).contains("expired"));
    }
}
