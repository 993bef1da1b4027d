/*
 * Registers push notification devices and links an existing device to a login user, both under
 * login app authorization. create serializes the device attributes to JSON, posts them to the
 * collection URL and builds a Device from the response. linkTo sends a PUT with no body to a
 * member URL. Each call first runs verify on the strategy, which was built around this object, and
 * the authorization it guards is assigned through the chainable setter.
 */
package com.torberia.socialidapi.api.v1.marketing.push_notifications;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizable;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.push_notifications.DeviceBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.serializers.json.marketing.push_notifications.DeviceAttributesJsonSerializer;

import java.io.IOException;

public class DevicesApi extends BaseApi implements LoginAppAuthorizable {
    private static final String sEndpoint = "/v1/marketing/push_notifications/devices";

    private LoginAppAuthorization mLoginAppAuthorization;
    private LoginAppAuthorizationStrategy mLoginAppAuthStrategy = new LoginAppAuthorizationStrategy(this);

    public Device create(DeviceAttributes deviceAttributes) throws IOException, SocialIdApiException {
        mLoginAppAuthStrategy.verify();

        String json = new DeviceAttributesJsonSerializer().buildJson(deviceAttributes, true).toString();
        // Creation targets the collection URL with no suffix or query, since the device has no id
        // yet.
        Response response = mApi.postJson(collectionUrl(endpointBuilder(), null, null), null, json);
        return new DeviceBuilder().buildModel(response);
    }

    public void linkTo(String deviceId, int loginUserId) throws IOException, SocialIdApiException {
        mLoginAppAuthStrategy.verify();

        // Here the member id is a String device id, while the login user id rides in the suffix,
        // e.g. linkTo("abc", 42) uses member "abc" with suffix "/link_to/42".
        mApi.putJson(memberUrl(endpointBuilder(), "/link_to/" + loginUserId, deviceId, null), null, null);
    }

    public LoginAppAuthorization getLoginAppAuthorization() {
        return mLoginAppAuthorization;
    }

    public DevicesApi setLoginAppAuthorization(LoginAppAuthorization loginAppAuthorization) {
        mLoginAppAuthorization = loginAppAuthorization;
        return this;
    }

    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
