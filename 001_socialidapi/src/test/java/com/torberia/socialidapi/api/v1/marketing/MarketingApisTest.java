package com.torberia.socialidapi.api.v1.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.api.authorization.AccountAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.v1.marketing.campaigns.RegistrationsApi;
import com.torberia.socialidapi.api.v1.marketing.login.UsersApi;
import com.torberia.socialidapi.api.v1.marketing.push_notifications.DevicesApi;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationAttributes;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationField;
import com.torberia.socialidapi.models.marketing.database.PersonProfile;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.serializers.json.marketing.CampaignRegistrationAttributesJsonSerializer;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MarketingApisTest {
    private static final AccountAuthorization ACCOUNT =
            new AccountAuthorization(StandInServer.ACCOUNT_ID, StandInServer.ACCOUNT_KEY);
    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        sServer.close();
    }

    private static UsersApi usersApi(AccountAuthorization accountAuthorization) {
        UsersApi usersApi = new UsersApi().setAccountAuthorization(accountAuthorization);
        usersApi.setEnvironment(sServer.getEnvironment());
        return usersApi;
    }

    @Test
    public void usersShowProfileTokenAndMove() throws Exception {
        UsersApi usersApi = usersApi(ACCOUNT);
        User user = usersApi.show(1, Collections.singletonList(User.EMAIL_ADDRESS));
        assertEquals(StandInServer.EMAIL, user.getEmailAddress());
        assertEquals(0, user.getId());
        assertEquals(StandInServer.USERNAME, usersApi.show(2, null).getUsername());

        PersonProfile profile = usersApi.profile(1, null, true);
        assertEquals(StandInServer.EMAIL, profile.getEmailAddress());
        assertNotNull(profile.getUpdatedAt());
        assertEquals(null, usersApi.profile(1, Arrays.asList(PersonProfile.EMAIL_ADDRESS), false).getUpdatedAt());

        usersApi.token(1);
        usersApi.moveTo(2, 1);
        assertThrows(SocialIdApiException.class, () -> usersApi.show(2, null));
        assertThrows(UnauthorizedException.class,
                () -> usersApi(new AccountAuthorization(StandInServer.ACCOUNT_ID, "wrong")).show(1, null));
    }

    @Test
    public void campaignRegistrationArrives() throws Exception {
        RegistrationsApi registrationsApi = new RegistrationsApi().setAccountAuthorization(ACCOUNT);
        registrationsApi.setEnvironment(sServer.getEnvironment());
        registrationsApi.create(StandInServer.CAMPAIGN_ID, new CampaignRegistrationAttributes().setUserId(1)
                .setFields(Collections.singletonList(new CampaignRegistrationField().setName("size").setValue("M"))));

        JSONObject registration = sServer.state().getJSONArray("registrations").getJSONObject(0);
        assertEquals(StandInServer.CAMPAIGN_ID, registration.getInt("campaign_id"));
        assertEquals("M", registration.getJSONObject("body").getJSONObject("fields").getString("size"));
        assertThrows(SocialIdApiException.class,
                () -> registrationsApi.create(99, new CampaignRegistrationAttributes().setUserId(1)));
    }

    @Test
    public void campaignRegistrationBody() {
        CampaignRegistrationAttributesJsonSerializer serializer = new CampaignRegistrationAttributesJsonSerializer();
        JSONObject unset = serializer.buildJson(new CampaignRegistrationAttributes(), false);
        assertEquals("{\"fields\":{}}", unset.toString());

        JSONObject setNull = serializer.buildJson(new CampaignRegistrationAttributes().setConnectionId(null), true)
                .getJSONObject(CampaignRegistrationAttributes.ROOT_KEY);
        assertTrue(setNull.isNull(CampaignRegistrationAttributes.CONNECTION_ID));
        assertTrue(setNull.has(CampaignRegistrationAttributes.CONNECTION_ID));
    }

    @Test
    public void deviceCreatedAndLinked() throws Exception {
        TokensApi tokensApi = new TokensApi().setLoginAppClientAuthorization(
                new LoginAppClientAuthorization(StandInServer.LOGIN_APP_ID, StandInServer.LOGIN_APP_SECRET));
        tokensApi.setEnvironment(sServer.getEnvironment());
        String loginAppToken = tokensApi.clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken();
        DevicesApi devicesApi = new DevicesApi().setLoginAppAuthorization(new LoginAppAuthorization(loginAppToken));
        devicesApi.setEnvironment(sServer.getEnvironment());

        Device device = devicesApi.create(new DeviceAttributes().setRegistrationId("registration"));
        assertFalse(device.getId().isEmpty());
        devicesApi.linkTo(device.getId(), 1);
        assertEquals(1, sServer.state().getJSONArray("devices").getJSONObject(0).getInt("user_id"));
        assertThrows(SocialIdApiException.class, () -> devicesApi.linkTo("unknown", 1));
    }
}
