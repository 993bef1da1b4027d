/*
 * Callbacks that a social login reports to: before and after its work, on an error, and on
 * completion with the provider and the signed-in user.
 */
package com.torberia.socialidsdk.sociallogin;

import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.exceptions.SocialIdException;

public interface LoginEventListener {
    void onPreExecute();

    void onPostExecute();

    void onError(SocialIdException exception);

    void onComplete(Provider provider, User user);
}
