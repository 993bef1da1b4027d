package com.torberia.socialidapi.api.authorization;

import com.torberia.socialidapi.exceptions.SocialIdApiException;

public abstract class AuthorizationStrategy<A extends Authorizable> {
    protected final A mAuthorizable;

    protected AuthorizationStrategy(A authorizable) {
        mAuthorizable = authorizable;
    }

    protected abstract Authorization getAuthorization();

    /**
     * Fails before any request is sent when the authorization is missing; otherwise the client
     * sends it, as it stands at this call.
     */
    public void verify() throws SocialIdApiException {
        Authorization authorization = getAuthorization();
        String header = authorization == null ? null : authorization.header();
        if (header == null) {
            throw new SocialIdApiException(getClass().getSimpleName() + ": authorization missing");
        }
        mAuthorizable.authorize(header);
    }
}
