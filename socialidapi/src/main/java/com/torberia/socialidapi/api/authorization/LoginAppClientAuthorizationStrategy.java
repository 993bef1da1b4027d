/*
 * Verifies a client by reading its login app client authorization; when that is null, verify fails
 * before any request is sent.
 */
package com.torberia.socialidapi.api.authorization;

public class LoginAppClientAuthorizationStrategy extends AuthorizationStrategy<LoginAppClientAuthorizable> {
    public LoginAppClientAuthorizationStrategy(LoginAppClientAuthorizable authorizable) {
        super(authorizable);
    }

    @Override
    protected Authorization getAuthorization() {
        return mAuthorizable.getLoginAppClientAuthorization();
    }
}
