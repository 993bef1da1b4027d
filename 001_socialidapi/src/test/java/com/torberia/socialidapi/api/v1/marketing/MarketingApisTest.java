package com.torberia.socialidapi.api.v1.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.api.authorization.AccountAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.v1.marketing.campaigns.RegistrationsApi;
import com.torberia.socialidapi.api.v1.marketing.login.UsersApi;
import com.torberia.socialidapi.api.v1.marketing.push_notifications.DevicesApi;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationAttributes;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationField;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.serializers.json.marketing.CampaignRegistrationAttributesJsonSerializer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

public class MarketingApisTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(3600);
    private static final AccountAuthorization ACCOUNT =
            new AccountAuthorization(StandInServer.ACCOUNT_ID, StandInServer.ACCOUNT_KEY);

    @Test
    public void usersShowProfileTokenAndMove() throws Exception {
        UsersApi usersApi = SERVER.inServer(new UsersApi().setAccountAuthorization(ACCOUNT));
        User user = usersApi.show(1, Collections.singletonList(User.EMAIL_ADDRESS));
        assertEquals(StandInServer.EMAIL, user.getEmailAddress());
        assertEquals(0, user.getId());
        assertEquals(StandInServer.EMAIL, usersApi.profile(1, null, true).getEmailAddress());
        assertNotNull(usersApi.profile(1, null, false).getUpdatedAt());

        usersApi.token(1);
        usersApi.moveTo(2, 1);
        assertThrows(SocialIdApiException.class, () -> usersApi.show(2, null));
        assertThrows(UnauthorizedException.class, () -> SERVER.inServer(new UsersApi()
                .setAccountAuthorization(new AccountAuthorization(StandInServer.ACCOUNT_ID, "wrong"))).show(1, null));
    }

    @Test
    public void campaignRegistrationArrives() throws Exception {
        RegistrationsApi registrationsApi = SERVER.inServer(new RegistrationsApi().setAccountAuthorization(ACCOUNT));
        registrationsApi.create(StandInServer.CAMPAIGN_ID, new CampaignRegistrationAttributes().setUserId(1)
                .setFields(Collections.singletonList(new CampaignRegistrationField().setName("size").setValue("M"))));

        JSONObject registration = SERVER.state().getJSONArray("registrations").getJSONObject(0);
        assertEquals("M", registration.getJSONObject("body").getJSONObject("fields").getString("size"));
        assertThrows(SocialIdApiException.class,
                () -> registrationsApi.create(99, new CampaignRegistrationAttributes().setUserId(1)));
    }

    @Test
    public void campaignRegistrationBody() {
        CampaignRegistrationAttributesJsonSerializer serializer = new CampaignRegistrationAttributesJsonSerializer();
        assertEquals("{\"fields\":{}}", serializer.buildJson(new CampaignRegistrationAttributes(), false).toString());
        JSONObject setNull = serializer.buildJson(new CampaignRegistrationAttributes().setConnectionId(null), false);
        assertTrue(setNull.has(CampaignRegistrationAttributes.CONNECTION_ID));
    }

    @Test
    public void deviceCreatedAndLinked() throws Exception {
        String loginAppToken = SERVER.tokensApi(StandInServer.LOGIN_APP_SECRET)
                .clientCredentials(new ClientCredentialsAccessTokenAttributes()).getAccessToken();
        DevicesApi devicesApi = SERVER.inServer(new DevicesApi().setLoginAppAuthorization(new LoginAppAuthorization(loginAppToken)));
        String deviceId = devicesApi.create(new DeviceAttributes().setRegistrationId("registration")).getId();
        devicesApi.linkTo(deviceId, 1);
        assertEquals(1, SERVER.state().getJSONArray("devices").getJSONObject(0).getInt("user_id"));
        assertThrows(SocialIdApiException.class, () -> devicesApi.linkTo("unknown", 1));
    }
}
