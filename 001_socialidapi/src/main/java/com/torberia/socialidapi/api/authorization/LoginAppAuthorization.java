package com.torberia.socialidapi.api.authorization;

/**
 * The login app's access token (client credentials grant).
 */
public class LoginAppAuthorization extends BearerAuthorization {
    public LoginAppAuthorization(String accessToken) {
        super(accessToken);
    }
}
