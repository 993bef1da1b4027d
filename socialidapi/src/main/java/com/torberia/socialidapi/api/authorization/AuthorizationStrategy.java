package com.torberia.socialidapi.api.authorization;

import com.torberia.socialidapi.exceptions.SocialIdApiException;

/**
 * Reads the client's authorization at each verify and hands its header to that same client;
 * subclasses differ only in which getter they call.
 */
public abstract class AuthorizationStrategy<A extends Authorizable> {
    protected final A mAuthorizable;

    protected AuthorizationStrategy(A authorizable) {
        mAuthorizable = authorizable;
    }

    protected abstract Authorization getAuthorization();

    /**
     * Fails before any request is sent when the authorization is missing; otherwise the client
     * sends its header as it stands at this call (none while its token is not there yet).
     */
    public void verify() throws SocialIdApiException {
        Authorization authorization = getAuthorization();
        if (authorization == null) {
            throw new SocialIdApiException(getClass().getSimpleName() + ": authorization missing");
        }
        mAuthorizable.authorize(authorization.header());
    }
}
