/*
 * Lets a client hand its login app token to LoginAppAuthorizationStrategy.
 */
package com.torberia.socialidapi.api.authorization;

public interface LoginAppAuthorizable extends Authorizable {
    LoginAppAuthorization getLoginAppAuthorization();
}
