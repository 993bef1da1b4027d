package com.torberia.socialidapi.models.marketing.oauth;

/**
 * The client credentials grant; the login app is named by the client authentication alone.
 */
public class ClientCredentialsAccessTokenAttributes {
    /**
     * Holds no fields; the grant type value is all it adds.
     */
    public static final String GRANT = "client_credentials";
}
