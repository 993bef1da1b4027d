/*
 * Lets a client hand its user token to UserAuthorizationStrategy.
 */
package com.torberia.socialidapi.api.authorization;

public interface UserAuthorizable extends Authorizable {
    UserAuthorization getUserAuthorization();
}
