/*
 * The login app's access token, sent as a Bearer header.
 */
package com.torberia.socialidapi.api.authorization;

public class LoginAppAuthorization extends BearerAuthorization {
    public LoginAppAuthorization(String accessToken) {
        super(accessToken);
    }
}
