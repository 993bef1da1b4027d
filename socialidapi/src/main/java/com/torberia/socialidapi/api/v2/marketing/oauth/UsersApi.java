/*
 * Calls the users endpoint with two credentials. show reads the signed-in user under the user
 * token; create and resetPasswordEmail post JSON under the login app token. Each call runs its
 * strategy's verify first, which reads the matching field through this instance's getter and sets
 * that header on the shared RestClient. So the right setter must be called first. Only show parses
 * a reply, into a User; the other two return nothing.
 */
package com.torberia.socialidapi.api.v2.marketing.oauth;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizable;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppAuthorizationStrategy;
import com.torberia.socialidapi.api.authorization.UserAuthorizable;
import com.torberia.socialidapi.api.authorization.UserAuthorization;
import com.torberia.socialidapi.api.authorization.UserAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.login.UserBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.serializers.json.marketing.login.ResetPasswordEmailAttributesJsonSerializer;
import com.torberia.socialidapi.serializers.json.marketing.login.UserAttributesJsonSerializer;
import com.torberia.socialidapi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for login users: the signed-in user acts through its access token, user creation and
 * password reset through the login app's.
 */
public class UsersApi extends BaseApi implements UserAuthorizable, LoginAppAuthorizable {
    private static final String sEndpoint = "/v2/marketing/oauth/users";

    private UserAuthorization mUserAuthorization;
    private LoginAppAuthorization mLoginAppAuthorization;
    private UserAuthorizationStrategy mUserAuthStrategy = new UserAuthorizationStrategy(this);
    private LoginAppAuthorizationStrategy mLoginAppAuthStrategy = new LoginAppAuthorizationStrategy(this);

    public User show(List<String> fields) throws IOException, SocialIdApiException {
        // Fails with SocialIdApiException before the query is built when no user authorization is
        // set.
        mUserAuthStrategy.verify();

        Map<String, String> query = new HashMap<>();
        String fieldsQueryValue = Util.join(fields, ',');
        // When the joined list is empty, the fields parameter is left out, and collectionUrl then
        // adds no query string. Example: ["id","username"] joins to "id,username", which is sent
        // as the fields value on ".../users/me".
        if (!fieldsQueryValue.isEmpty()) {
            query.put("fields", fieldsQueryValue);
        }
        // Reads "/me", so the user is the owner of the token sent; no id is passed.
        Response response = mApi.get(collectionUrl(endpointBuilder(), "/me", query), null);
        return new UserBuilder().buildModel(response);
    }

    public void create(UserAttributes userAttributes) throws IOException, SocialIdApiException {
        // Fails with SocialIdApiException when no login app authorization is set, before any JSON
        // is built.
        mLoginAppAuthStrategy.verify();

        String json = new UserAttributesJsonSerializer().buildJson(userAttributes, true).toString();
        // The response is dropped, so this method gives the caller no id for the new user.
        mApi.postJson(collectionUrl(endpointBuilder(), null, null), null, json);
    }

    public void resetPasswordEmail(ResetPasswordEmailAttributes resetPasswordEmailAttributes) throws IOException, SocialIdApiException {
        mLoginAppAuthStrategy.verify();

        String json = new ResetPasswordEmailAttributesJsonSerializer().buildJson(resetPasswordEmailAttributes, true).toString();
        // Posts to ".../users/reset_password_email" under the login app token.
        mApi.postJson(collectionUrl(endpointBuilder(), "/reset_password_email", null), null, json);
    }

    public UserAuthorization getUserAuthorization() {
        return mUserAuthorization;
    }

    /**
     * Returns this for chaining; the value is read when the next user call runs verify.
     */
    public UsersApi setUserAuthorization(UserAuthorization userAuthorization) {
        mUserAuthorization = userAuthorization;
        return this;
    }

    public LoginAppAuthorization getLoginAppAuthorization() {
        return mLoginAppAuthorization;
    }

    public UsersApi setLoginAppAuthorization(LoginAppAuthorization loginAppAuthorization) {
        mLoginAppAuthorization = loginAppAuthorization;
        return this;
    }

    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
