package com.torberia.socialidapi.api.v2.marketing.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;

public class OAuthApisTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(2);

    private static LoginAppAuthorization loginApp() throws Exception {
        return new LoginAppAuthorization(SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET)
                .clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken());
    }

    private static UserAuthorization signIn(String emailAddress, String password) throws Exception {
        return new UserAuthorization(SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET)
                .password(new PasswordAccessTokenAttributes().setEmailAddress(emailAddress).setPassword(password)).getAccessToken());
    }

    @Test
    public void createdUserIsShownWithItsData() throws Exception {
        UsersApi usersApi = SERVER.inServer(new UsersApi().setLoginAppAuthorization(loginApp()));
        UserAttributes attributes = new UserAttributes().setEmailAddress("new@example.com").setPassword("pw");
        usersApi.create(attributes);
        assertThrows(SocialIdApiException.class, () -> usersApi.create(attributes));

        UserAuthorization user = signIn("new@example.com", "pw");
        assertEquals("new@example.com", usersApi.setUserAuthorization(user).show(null).getEmailAddress());
        UserDataApi userDataApi = SERVER.inServer(new UserDataApi().setUserAuthorization(user));
        userDataApi.update(new UserDataAttributes().setValues(Collections.singletonMap("color", "blue")));
        assertEquals("blue", userDataApi.show().getValues().get("color"));
    }

    @Test
    public void resetPasswordEmailForKnownUsersOnly() throws Exception {
        UsersApi usersApi = SERVER.inServer(new UsersApi().setLoginAppAuthorization(loginApp()));
        usersApi.resetPasswordEmail(new ResetPasswordEmailAttributes().setEmailAddress(StandInServer.EMAIL));
        assertEquals(StandInServer.EMAIL, SERVER.state().getJSONArray("reset_emails").getString(0));
        assertThrows(SocialIdApiException.class, () -> usersApi.resetPasswordEmail(
                new ResetPasswordEmailAttributes().setEmailAddress("nobody@example.com")));
    }

    @Test
    public void deviceCreatedAndLinkedToSignedInUser() throws Exception {
        DevicesApi devicesApi = SERVER.inServer(new DevicesApi().setLoginAppAuthorization(loginApp())
                .setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD)));
        String deviceId = devicesApi.create(new DeviceAttributes().setRegistrationId("registration")).getId();
        devicesApi.linkTo(new DeviceLinkAttributes().setDeviceId(deviceId));
        assertEquals(1, SERVER.state().getJSONArray("devices").getJSONObject(0).getInt("user_id"));
    }

    @Test
    public void expiredTokenAnswerCarriesItsHeader() throws Exception {
        UserDataApi userDataApi = SERVER.inServer(new UserDataApi().setUserAuthorization(signIn(StandInServer.EMAIL, StandInServer.PASSWORD)));
        Thread.sleep(2100);
        UnauthorizedException expired = assertThrows(UnauthorizedException.class, userDataApi::show);
        assertTrue(expired.getResponseHeaders().get("WWW-Authenticate").get(0).contains("the access token is expired"));

        userDataApi.setUserAuthorization(new UserAuthorization("unknown"));
        UnauthorizedException unknown = assertThrows(UnauthorizedException.class, userDataApi::show);
        assertFalse(unknown.getResponseHeaders().get("WWW-Authenticate").get(0).contains("expired"));
    }
}
