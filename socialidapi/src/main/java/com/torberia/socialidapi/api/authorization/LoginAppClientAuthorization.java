package com.torberia.socialidapi.api.authorization;

/**
 * The token endpoint's client authentication: the login app id and its client secret.
 */
public class LoginAppClientAuthorization extends BasicAuthorization {
    /**
     * Sent as HTTP Basic, with the id before the colon.
     */
    public LoginAppClientAuthorization(String loginAppId, String loginAppClientSecret) {
        super(loginAppId, loginAppClientSecret);
    }
}
