/*
 * Verifies a client by reading its account authorization; when that is null, verify fails before
 * any request.
 */
package com.torberia.socialidapi.api.authorization;

public class AccountAuthorizationStrategy extends AuthorizationStrategy<AccountAuthorizable> {
    public AccountAuthorizationStrategy(AccountAuthorizable authorizable) {
        super(authorizable);
    }

    @Override
    protected Authorization getAuthorization() {
        return mAuthorizable.getAccountAuthorization();
    }
}
