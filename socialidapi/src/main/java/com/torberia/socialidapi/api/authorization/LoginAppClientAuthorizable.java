/*
 * Lets a client hand its login app id and secret to LoginAppClientAuthorizationStrategy.
 */
package com.torberia.socialidapi.api.authorization;

public interface LoginAppClientAuthorizable extends Authorizable {
    LoginAppClientAuthorization getLoginAppClientAuthorization();
}
