package com.torberia.socialidapi.api.authorization;

/**
 * The signed-in user's access token.
 */
public class UserAuthorization extends BearerAuthorization {
    public UserAuthorization(String accessToken) {
        super(accessToken);
    }
}
