package com.torberia.socialidsdk.sociallogin;

import java.util.List;

/**
 * Its user fields are shared by social login, createUser and the one-argument getCurrentUser.
 */
public class SocialLoginConfiguration {
    /**
     * The user fields to load; null loads the server's default fields.
     */
    private List<String> mUserFields;

    public List<String> getUserFields() {
        return mUserFields;
    }

    public SocialLoginConfiguration setUserFields(List<String> userFields) {
        mUserFields = userFields;
        return this;
    }
}
