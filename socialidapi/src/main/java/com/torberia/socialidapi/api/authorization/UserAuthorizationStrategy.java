/*
 * Verifies a client by reading its user authorization; when that is null, verify fails before any
 * request.
 */
package com.torberia.socialidapi.api.authorization;

public class UserAuthorizationStrategy extends AuthorizationStrategy<UserAuthorizable> {
    public UserAuthorizationStrategy(UserAuthorizable authorizable) {
        super(authorizable);
    }

    @Override
    protected Authorization getAuthorization() {
        return mAuthorizable.getUserAuthorization();
    }
}
