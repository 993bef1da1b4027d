/*
 * Verifies a client by reading its login app authorization; when that is null, verify fails before
 * any request is sent.
 */
package com.torberia.socialidapi.api.authorization;

public class LoginAppAuthorizationStrategy extends AuthorizationStrategy<LoginAppAuthorizable> {
    public LoginAppAuthorizationStrategy(LoginAppAuthorizable authorizable) {
        super(authorizable);
    }

    @Override
    protected Authorization getAuthorization() {
        return mAuthorizable.getLoginAppAuthorization();
    }
}
