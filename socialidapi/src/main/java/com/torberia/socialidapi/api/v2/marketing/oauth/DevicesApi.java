/*
 * Registers push devices and links them to users on the devices endpoint. Each call first runs one
 * strategy's verify. That reads the matching authorization field through this instance's getter
 * and sets its header on the shared RestClient. So the setter for that authorization must be
 * called before the call. create posts the device JSON under the login app token and parses the
 * reply into a Device. linkTo sends a PUT with no body to the device's link path under the user
 * token.
 */
package com.torberia.socialidapi.api.v2.marketing.oauth;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizable;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizationStrategy;
import com.torberia.socialidapi.api.authorization.UserAuthorizable;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.push_notifications.DeviceBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.serializers.json.marketing.push_notifications.DeviceAttributesJsonSerializer;

import java.io.IOException;

/**
 * Client for push devices: created by the login app, linked to the signed-in user.
 */
public class DevicesApi extends BaseApi implements UserAuthorizable, LoginAppAuthorizable {
    private static final String sEndpoint = "/v2/marketing/oauth/devices";

    private UserAuthorization mUserAuthorization;
    private LoginAppAuthorization mLoginAppAuthorization;
    /**
     * Both strategies keep this instance and call its getters only when verify runs, so an
     * authorization set after construction is still used.
     */
    private UserAuthorizationStrategy mUserAuthStrategy = new UserAuthorizationStrategy(this);
    private LoginAppAuthorizationStrategy mLoginAppAuthStrategy = new LoginAppAuthorizationStrategy(this);

    public Device create(DeviceAttributes deviceAttributes) throws IOException, SocialIdApiException {
        // Throws SocialIdApiException when no login app authorization is set; no JSON is built and
        // no request is sent then.
        mLoginAppAuthStrategy.verify();

        String json = new DeviceAttributesJsonSerializer().buildJson(deviceAttributes, true).toString();
        // The URL is the base URL plus "/v2/marketing/oauth/devices", with no sub-path and no
        // query.
        Response response = mApi.postJson(collectionUrl(endpointBuilder(), null, null), null, json);
        return new DeviceBuilder().buildModel(response);
    }

    public void linkTo(DeviceLinkAttributes deviceLinkAttributes) throws IOException, SocialIdApiException {
        // Puts the user's header on the shared RestClient, in place of the login app header a
        // create call may have set.
        mUserAuthStrategy.verify();

        // ".../devices/{deviceId}/link"; the user is the one whose token is sent.
        mApi.putJson(memberUrl(endpointBuilder(), "/link", deviceLinkAttributes.getDeviceId(), null), null, null);
    }

    public UserAuthorization getUserAuthorization() {
        return mUserAuthorization;
    }

    /**
     * Returns this for chaining; the value is read at the next verify.
     */
    public DevicesApi setUserAuthorization(UserAuthorization userAuthorization) {
        mUserAuthorization = userAuthorization;
        return this;
    }

    public LoginAppAuthorization getLoginAppAuthorization() {
        return mLoginAppAuthorization;
    }

    public DevicesApi setLoginAppAuthorization(LoginAppAuthorization loginAppAuthorization) {
        mLoginAppAuthorization = loginAppAuthorization;
        return this;
    }

    /**
     * Each call gets a new builder, because the URL helpers append to the builder they are given.
     */
    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
