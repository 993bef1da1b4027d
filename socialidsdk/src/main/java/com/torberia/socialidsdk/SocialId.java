/*
 * Exposes the SDK's public entry points as static methods that forward to shared singletons:
 * SocialLoginManager for login and the current user, RegistrationManager for device registration,
 * EnvironmentManager for the environment, and SocialIdApiClientFacade for API calls. A config
 * overload is expected to run before the other calls, since it sets up the login manager, the API
 * facade and the environment. Network operations wrap their steps in a SocialIdAsyncTask started
 * with execute(), which receives the caller's callback. Login is driven through the login manager,
 * and the activity's result and permission callbacks must be forwarded back in.
 */
package com.torberia.socialidsdk;

import android.app.Activity;
import android.content.Intent;

import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserData;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceLinkAttributes;
import com.torberia.socialidapi.util.Environment;
import com.torberia.socialidsdk.registration.RegistrationManager;
import com.torberia.socialidsdk.sociallogin.LoginEventListener;
import com.torberia.socialidsdk.sociallogin.SocialLoginConfiguration;
import com.torberia.socialidsdk.sociallogin.SocialLoginManager;
import com.torberia.socialidsdk.sociallogin.providers.LoginParameters;
import com.torberia.socialidsdk.sociallogin.providers.SocialLoginProviderConfiguration;
import com.torberia.socialidsdk.util.EnvironmentManager;
import com.torberia.socialidsdk.util.OAuthTokensManager;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.util.SocialIdApiClientFacade;
import com.torberia.socialidsdk.util.SocialIdAsyncTask;
import com.torberia.socialidsdk.util.SocialIdCallback;

import java.io.IOException;
import java.util.List;

public class SocialId {

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private SocialId() { }

    public static final String VERSION = "2.3.0";

    /*
     * Configuration
     */
    public static void config(Activity activity, String loginAppId, String loginAppClientSecret) {
        SocialLoginManager.getInstance().config(activity);
        SocialIdApiClientFacade.config(activity, loginAppId, loginAppClientSecret);
        EnvironmentManager.getInstance().config(activity);
    }

    /**
     * Starts the registration manager's task with the sender id first, then runs the same setup as
     * the three-argument overload, so both overloads leave login, API and environment configured.
     */
    public static void config(Activity activity, String senderId, String loginAppId, String loginAppClientSecret) {
        RegistrationManager.getInstance().config(activity, senderId).execute();
        config(activity, loginAppId, loginAppClientSecret);
    }

    /*
     * Login
     */
    public static void configLogin(Activity activity, LoginEventListener loginEventListener, SocialLoginConfiguration socialLoginConfiguration) {
        SocialLoginManager.getInstance().config(activity, loginEventListener, socialLoginConfiguration);
    }

    public static void configLogin(Activity activity, LoginEventListener loginEventListener) {
        // Passes a null SocialLoginConfiguration, leaving what that means to SocialLoginManager.
        configLogin(activity, loginEventListener, null);
    }

    public static void configLoginProvider(SocialLoginProviderConfiguration socialLoginProviderConfiguration) {
        SocialLoginManager.getInstance().configLoginProvider(socialLoginProviderConfiguration);
    }

    public static void configLoginProviders(SocialLoginProviderConfiguration... socialLoginProviderConfigurations) {
        // Each configuration is handed to the manager in argument order; an empty varargs call
        // configures nothing.
        for (SocialLoginProviderConfiguration socialLoginProviderConfiguration : socialLoginProviderConfigurations) {
            SocialLoginManager.getInstance().configLoginProvider(socialLoginProviderConfiguration);
        }
    }

    public static void initLogin(Provider provider, LoginParameters loginParameters) {
        SocialLoginManager.getInstance().initLogin(provider, loginParameters);
    }

    public static void initLogin(Provider provider) {
        initLogin(provider, null);
    }

    /**
     * The host activity must forward its results here so the login manager can complete a provider
     * login it started.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SocialLoginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The activity argument is ignored; the call is identical to the three-argument
     * onActivityResult.
     */
    @Deprecated
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Push Notifications
     */
    public static String getRegistrationId() {
        return RegistrationManager.getInstance().getRegistrationId();
    }

    public static String getDeviceId() {
        return RegistrationManager.getInstance().getDeviceId();
    }

    /*
     * User
     */
    public static User getCurrentUser() {
        return SocialLoginManager.getInstance().getCurrentUser();
    }

    /**
     * Fetches the user with the requested fields and, when fetchUserData is true, also fetches the
     * user's data and attaches it. The result is stored as the manager's current user, which the
     * no-argument getCurrentUser then returns.
     */
    public static void getCurrentUser(final SocialIdCallback<User> callback, final List<String> userFields, final boolean fetchUserData) {
        new SocialIdAsyncTask<User>(callback) {
            @Override
            protected User doInForeground() throws IOException, SocialIdApiException {
                User user = SocialIdApiClientFacade.usersApiShow(userFields);
                if (fetchUserData) {
                    UserData userData = SocialIdApiClientFacade.userDataApiShow();
                    user.setData(userData);
                }
                // Reached only after every fetch succeeded; an exception from either call skips
                // this, so the previously stored current user is kept.
                SocialLoginManager.getInstance().setCurrentUser(user);
                return user;
            }
        }.execute();
    }

    public static void getCurrentUser(final SocialIdCallback<User> callback, final List<String> userFields) {
        getCurrentUser(callback, userFields, true);
    }

    public static void getCurrentUser(final SocialIdCallback<User> callback) {
        // Uses the field list configured on the login manager and always fetches user data.
        getCurrentUser(callback, SocialLoginManager.getInstance().getUserFields(), true);
    }

    public static void logoutUser() {
        SocialLoginManager.getInstance().clearCurrentUser();
    }

    public static void linkDeviceToUser(final SocialIdCallback<Void> callback) {
        new SocialIdAsyncTask<Void>(callback) {
            @Override
            protected Void doInForeground() throws IOException, SocialIdApiException {
                // The device id comes from RegistrationManager, the same value getDeviceId
                // returns.
                DeviceLinkAttributes deviceLinkAttributes = new DeviceLinkAttributes()
                        .setDeviceId(SocialId.getDeviceId());

                SocialIdApiClientFacade.devicesApiLinkTo(deviceLinkAttributes);
                return null;
            }
        }.execute();
    }

    public static void setEnvironment(Environment environment) {
        EnvironmentManager.getInstance().setEnvironment(environment);
    }

    public static Environment getEnvironment() {
        return EnvironmentManager.getInstance().getEnvironment();
    }

    /**
     * Creates the account, then logs in with the same credentials to get a token, and fetches the
     * new user. If userDataAttributes is non-null it also updates and reloads the user data.
     * Failures in creation, token or user fetch propagate through the async task. A failure in the
     * data step is swallowed.
     */
    public static void createUser(final UserAttributes userAttributes, final UserDataAttributes userDataAttributes, final SocialIdCallback<User> callback) {
        new SocialIdAsyncTask<User>(callback) {
            @Override
            protected User doInForeground() throws IOException, SocialIdApiException {
                /*
                 * Create User
                 */
                SocialIdApiClientFacade.usersApiCreate(userAttributes);

                /*
                 * Generate access token
                 */
                PasswordAccessTokenAttributes passwordAccessTokenAttributes = new PasswordAccessTokenAttributes();
                // Email and username are copied only when set, so the token request carries
                // whichever identifiers were used to create the account, plus the password.
                if (userAttributes.isEmailAddressSet()) {
                    passwordAccessTokenAttributes.setEmailAddress(userAttributes.getEmailAddress());
                }
                if (userAttributes.isUsernameSet()) {
                    passwordAccessTokenAttributes.setUsername(userAttributes.getUsername());
                }
                passwordAccessTokenAttributes.setPassword(userAttributes.getPassword());
                UserAccessToken userAccessToken = SocialIdApiClientFacade.tokensApiPassword(passwordAccessTokenAttributes);
                // Stores the new user's token the same way SocialLoginTask.doLogin does after a
                // login, before the user is fetched.
                OAuthTokensManager.getInstance().setUserAccessToken(userAccessToken);

                /*
                 * Get user information
                 */
                User user = SocialIdApiClientFacade.usersApiShow(SocialLoginManager.getInstance().getUserFields());

                /*
                 * Update user data (if needed). We don't care if this fails, as we will just return the user. We do care
                 * though if user creation fails or access token generation fails.
                 */
                if (userDataAttributes != null) {
                    try {
                        SocialIdApiClientFacade.userDataApiUpdate(userDataAttributes);

                        /*
                         * Get user data
                         */
                        UserData userData = SocialIdApiClientFacade.userDataApiShow();
                        // If the update succeeds but this fetch fails, the user is still returned,
                        // just without data attached.
                        user.setData(userData);
                    } catch (Exception e) {
                        /*
                         * Don't care about anything. Return user
                         */
                    }
                }

                /*
                 * Set current user
                 */
                SocialLoginManager.getInstance().setCurrentUser(user);

                return user;
            }
        }.execute();
    }

    public static void createUser(final UserAttributes userAttributes, final SocialIdCallback<User> callback) {
        // Skips the user-data step entirely.
        createUser(userAttributes, null, callback);
    }

    public static void resetUserPassword(final ResetPasswordEmailAttributes resetPasswordEmailAttributes, final SocialIdCallback<Void> callback) {
        new SocialIdAsyncTask<Void>(callback) {
            @Override
            protected Void doInForeground() throws IOException, SocialIdApiException {
                SocialIdApiClientFacade.usersApiResetPasswordEmail(resetPasswordEmailAttributes);
                return null;
            }
        }.execute();
    }

}
