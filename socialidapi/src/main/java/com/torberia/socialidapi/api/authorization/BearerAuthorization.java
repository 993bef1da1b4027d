package com.torberia.socialidapi.api.authorization;

/**
 * An access token, sent as a Bearer token. It is read at each call, so a subclass may override
 * getAccessToken to hand the token stored last.
 */
public class BearerAuthorization implements Authorization {
    private final String mAccessToken;

    public BearerAuthorization(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String header() {
        String accessToken = getAccessToken();
        // A null token gives a null header, never the text "Bearer null".
        return accessToken == null ? null : "Bearer " + accessToken;
    }
}
