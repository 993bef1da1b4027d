/*
 * Carries one social login's outcome: the provider, and either the signed-in user or the failure.
 * isError looks only at the exception, so a result without one counts as success even when the
 * user is null.
 */
package com.torberia.socialidsdk.sociallogin;

import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.exceptions.SocialIdException;

public class SocialLoginTaskResult {
    private final Provider mProvider;
    private final User mLoginUser;
    private final SocialIdException mException;

    public SocialLoginTaskResult(Provider provider, User loginUser, SocialIdException exception) {
        mProvider = provider;
        mLoginUser = loginUser;
        mException = exception;
    }

    public boolean isError() {
        return mException != null;
    }

    public SocialIdException getException() {
        return mException;
    }

    public User getLoginUser() {
        return mLoginUser;
    }

    public Provider getProvider() {
        return mProvider;
    }
}
