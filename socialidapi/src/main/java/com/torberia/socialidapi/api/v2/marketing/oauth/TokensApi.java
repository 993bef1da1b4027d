/*
 * Obtains OAuth access tokens for the marketing login flow through four grant styles: password,
 * provider credentials, client credentials and refresh. Every method takes the same path. It
 * verifies the login app client authorization through the strategy, form-encodes the attributes
 * with a serializer specific to that grant, POSTs the text to the single token collection URL, and
 * turns the response into a token model. Three of the methods yield a UserAccessToken, while
 * clientCredentials yields a LoginAppAccessToken. The client authorization is assigned through the
 * chainable setter.
 */
package com.torberia.socialidapi.api.v2.marketing.oauth;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorizable;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.oauth.LoginAppAccessTokenBuilder;
import com.torberia.socialidapi.builders.marketing.oauth.UserAccessTokenBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.LoginAppAccessToken;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.serializers.form_encoded.marketing.oauth.ClientCredentialsAccessTokenAttributesFormEncodedSerializer;
import com.torberia.socialidapi.serializers.form_encoded.marketing.oauth.PasswordAccessTokenAttributesFormEncodedSerializer;
import com.torberia.socialidapi.serializers.form_encoded.marketing.oauth.ProviderCredentialsAccessTokenAttributesFormEncodedSerializer;
import com.torberia.socialidapi.serializers.form_encoded.marketing.oauth.RefreshTokenAttributesFormEncodedSerializer;

import java.io.IOException;

public class TokensApi extends BaseApi implements LoginAppClientAuthorizable {
    /**
     * All four grants share this one endpoint; they differ only in the form body and the builder
     * used on the response.
     */
    private static final String sEndpoint = "/v2/marketing/oauth/token";

    private LoginAppClientAuthorization mLoginAppClientAuthorization;
    /**
     * Built once per instance around this object, which exposes through its getter the client
     * authorization being checked.
     */
    private LoginAppClientAuthorizationStrategy mLoginAppClientAuthStrategy = new LoginAppClientAuthorizationStrategy(this);

    public UserAccessToken password(PasswordAccessTokenAttributes passwordAccessTokenAttributes) throws IOException, SocialIdApiException {
        // Verification comes before serialization, so if it throws, no form body is built and no
        // request is sent.
        mLoginAppClientAuthStrategy.verify();

        String formEncoded = new PasswordAccessTokenAttributesFormEncodedSerializer().buildFormEncoded(passwordAccessTokenAttributes);
        // The body is form-encoded rather than JSON, and the URL carries no suffix or query.
        Response response = mApi.postFormEncoded(collectionUrl(endpointBuilder(), null, null), null, formEncoded);
        return new UserAccessTokenBuilder().buildModel(response);
    }

    public UserAccessToken providerCredentials(ProviderCredentialsAccessTokenAttributes providerCredentialsAccessTokenAttributes) throws IOException, SocialIdApiException {
        mLoginAppClientAuthStrategy.verify();

        String formEncoded = new ProviderCredentialsAccessTokenAttributesFormEncodedSerializer().buildFormEncoded(providerCredentialsAccessTokenAttributes);
        Response response = mApi.postFormEncoded(collectionUrl(endpointBuilder(), null, null), null, formEncoded);
        return new UserAccessTokenBuilder().buildModel(response);
    }

    public LoginAppAccessToken clientCredentials(ClientCredentialsAccessTokenAttributes clientCredentialsAccessTokenAttributes) throws IOException, SocialIdApiException {
        mLoginAppClientAuthStrategy.verify();

        String formEncoded = new ClientCredentialsAccessTokenAttributesFormEncodedSerializer().buildFormEncoded(clientCredentialsAccessTokenAttributes);
        Response response = mApi.postFormEncoded(collectionUrl(endpointBuilder(), null, null), null, formEncoded);
        // The response goes through the login app token builder rather than the user token builder
        // used by the other three grants.
        return new LoginAppAccessTokenBuilder().buildModel(response);
    }

    public UserAccessToken refresh(RefreshTokenAttributes refreshTokenAttributes) throws IOException, SocialIdApiException {
        mLoginAppClientAuthStrategy.verify();

        String formEncoded = new RefreshTokenAttributesFormEncodedSerializer().buildFormEncoded(refreshTokenAttributes);
        Response response = mApi.postFormEncoded(collectionUrl(endpointBuilder(), null, null), null, formEncoded);
        // Refreshing yields a UserAccessToken from the same builder as the password and provider
        // grants.
        return new UserAccessTokenBuilder().buildModel(response);
    }

    public LoginAppClientAuthorization getLoginAppClientAuthorization() {
        return mLoginAppClientAuthorization;
    }

    /**
     * Returns this so the authorization can be set in the same expression that creates the API,
     * e.g. new TokensApi().setLoginAppClientAuthorization(auth).password(attrs).
     */
    public TokensApi setLoginAppClientAuthorization(LoginAppClientAuthorization loginAppClientAuthorization) {
        mLoginAppClientAuthorization = loginAppClientAuthorization;
        return this;
    }

    /**
     * A new builder per call keeps requests from sharing one mutable builder.
     */
    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
