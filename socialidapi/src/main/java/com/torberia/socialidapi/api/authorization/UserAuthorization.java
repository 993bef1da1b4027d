/*
 * A signed-in user's access token, sent as a Bearer header.
 */
package com.torberia.socialidapi.api.authorization;

public class UserAuthorization extends BearerAuthorization {
    public UserAuthorization(String accessToken) {
        super(accessToken);
    }
}
