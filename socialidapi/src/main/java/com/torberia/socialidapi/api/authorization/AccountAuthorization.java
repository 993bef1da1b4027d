/*
 * An account id and key, sent as HTTP Basic through BasicAuthorization.
 */
package com.torberia.socialidapi.api.authorization;

public class AccountAuthorization extends BasicAuthorization {
    public AccountAuthorization(String accountId, String accountKey) {
        super(accountId, accountKey);
    }
}
