/*
 * Runs a single login on an AsyncTask. It first exchanges the given token attributes for a user
 * access token and stores it. It then fetches the user and the user's data and finally reports to
 * the LoginEventListener on the UI thread. API and I/O failures are caught in the background step
 * and carried in a SocialLoginTaskResult, so the listener receives them through onError instead of
 * an exception.
 */
package com.torberia.socialidsdk.sociallogin;

import android.os.AsyncTask;

import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserData;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessTokenAttributes;
import com.torberia.socialidsdk.exceptions.SocialIdException;
import com.torberia.socialidsdk.util.OAuthTokensManager;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.util.SocialIdApiClientFacade;

import java.io.IOException;
import java.util.List;

public class SocialLoginTask extends AsyncTask<Void, Void, SocialLoginTaskResult> {
    /**
     * Set once in the constructor; mUserAccessTokenAttributes decides which token endpoint doLogin
     * calls.
     */
    private LoginEventListener mListener;
    private UserAccessTokenAttributes mUserAccessTokenAttributes;
    private Provider mProvider;
    private List<String> mUserFields;

    public SocialLoginTask(LoginEventListener listener, Provider provider, UserAccessTokenAttributes userAccessTokenAttributes, List<String> userFields) {
        super();
        this.mListener = listener;
        this.mProvider = provider;
        this.mUserAccessTokenAttributes = userAccessTokenAttributes;
        this.mUserFields = userFields;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the listener can react before any
        // network call.
        this.mListener.onPreExecute();
    }

    @Override
    public SocialLoginTaskResult doInBackground(Void... params) {
        // On failure, provider and user are null and the exception is wrapped in a
        // SocialIdException for the listener.
        try {
            doLogin();
            User loginUser = getLoginUser();
            return new SocialLoginTaskResult(mProvider, loginUser, null);
        } catch (SocialIdApiException e) {
            return new SocialLoginTaskResult(null, null, new SocialIdException(e));
        } catch (IOException e) {
            return new SocialLoginTaskResult(null, null, new SocialIdException(e));
        }
    }

    @Override
    protected void onPostExecute(SocialLoginTaskResult result) {
        super.onPostExecute(result);
        // Called on every outcome, before onError or onComplete.
        mListener.onPostExecute();
        if (result.isError()) {
            mListener.onError(result.getException());
        } else {
            User loginUser = result.getLoginUser();
            // The current user is stored before onComplete, so the listener already sees it
            // through SocialId.getCurrentUser().
            SocialLoginManager.getInstance().setCurrentUser(loginUser);
            mListener.onComplete(result.getProvider(), loginUser);
        }
    }

    private void doLogin() throws IOException, SocialIdApiException {
        UserAccessToken userAccessToken;
        // The endpoint is picked by the runtime type of the attributes. Any other type, or null,
        // fails instanceof and throws, which doInBackground turns into an error result.
        if (mUserAccessTokenAttributes instanceof ProviderCredentialsAccessTokenAttributes) {
            userAccessToken = SocialIdApiClientFacade.tokensApiProviderCredentials((ProviderCredentialsAccessTokenAttributes) mUserAccessTokenAttributes);
        } else if (mUserAccessTokenAttributes instanceof PasswordAccessTokenAttributes) {
            userAccessToken = SocialIdApiClientFacade.tokensApiPassword((PasswordAccessTokenAttributes) mUserAccessTokenAttributes);
        } else {
            throw new SocialIdApiException("Unsupported provider: " + mProvider.name());
        }
        // Stored only after a token was returned; a thrown exception leaves the previous token in
        // place.
        OAuthTokensManager.getInstance().setUserAccessToken(userAccessToken);
    }

    /**
     * Unlike SocialId.getCurrentUser, the user data is always fetched here, and either failure
     * aborts the whole login.
     */
    private User getLoginUser() throws IOException, SocialIdApiException {
        /*
         * Get user
         */
        User user = SocialIdApiClientFacade.usersApiShow(mUserFields);

        /*
         * Get user data
         */
        UserData userData = SocialIdApiClientFacade.userDataApiShow();

        /*
         * Set user's data
         */
        user.setData(userData);

        return user;
    }
}
