/*
 * Reads and writes the signed-in user's free-form data at one endpoint under the user's access
 * token. Both calls run verify first. It fails when no UserAuthorization is set, and otherwise
 * puts that header on the shared RestClient. show parses the reply into a map of string keys and
 * values. update sends the serialized values with PUT and returns nothing.
 */
package com.torberia.socialidapi.api.v2.marketing.oauth;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.UserAuthorizable;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.login.UserDataBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.login.UserData;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.serializers.json.marketing.login.UserDataAttributesJsonSerializer;

import java.io.IOException;

public class UserDataApi extends BaseApi implements UserAuthorizable {
    private static final String sEndpoint = "/v2/marketing/oauth/user_data";

    private UserAuthorization mUserAuthorization;
    private UserAuthorizationStrategy mUserAuthStrategy = new UserAuthorizationStrategy(this);

    public UserData show() throws IOException, SocialIdApiException {
        // Throws SocialIdApiException before any request when no user authorization is set.
        mUserAuthStrategy.verify();

        Response response = mApi.get(collectionUrl(endpointBuilder(), null, null), null);
        return new UserDataBuilder().buildModel(response);
    }

    public void update(UserDataAttributes userDataAttributes) throws IOException, SocialIdApiException {
        mUserAuthStrategy.verify();

        String json = new UserDataAttributesJsonSerializer().buildJson(userDataAttributes, true).toString();
        // The URL holds no user id; it is the same URL show reads.
        mApi.putJson(collectionUrl(endpointBuilder(), null, null), null, json);
    }

    public UserAuthorization getUserAuthorization() {
        return mUserAuthorization;
    }

    /**
     * Returns this for chaining; verify reads the field at call time, so a new token takes effect
     * on the next call.
     */
    public UserDataApi setUserAuthorization(UserAuthorization userAuthorization) {
        mUserAuthorization = userAuthorization;
        return this;
    }

    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
