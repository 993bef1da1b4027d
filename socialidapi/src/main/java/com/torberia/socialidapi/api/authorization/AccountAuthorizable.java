/*
 * Lets a client hand its account credentials to AccountAuthorizationStrategy.
 */
package com.torberia.socialidapi.api.authorization;

public interface AccountAuthorizable extends Authorizable {
    AccountAuthorization getAccountAuthorization();
}
