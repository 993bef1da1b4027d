/*
 * Drives the public SocialId calls end to end under Robolectric against two server rules, checking
 * users, stored tokens, server state and login events. Asynchronous calls are awaited by idling
 * the main looper until an Answer or Events has seen the expected callback. Social logins are
 * played through by hand: the test builds ProviderSignInActivity from the intent the SDK started
 * and feeds its result back through SocialId.onActivityResult.
 */
package com.torberia.socialidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.exceptions.SocialIdException;
import com.torberia.socialidsdk.sociallogin.LoginEventListener;
import com.torberia.socialidsdk.sociallogin.SocialLoginConfiguration;
import com.torberia.socialidsdk.sociallogin.SocialLoginManager;
import com.torberia.socialidsdk.sociallogin.providers.LoginParameters;
import com.torberia.socialidsdk.sociallogin.providers.SocialLoginProviderConfiguration;
import com.torberia.socialidsdk.util.OAuthTokensManager;
import com.torberia.socialidsdk.util.SocialIdCallback;
import com.torberia.stubs.ProviderSignInActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SocialIdTest {
    /**
     * A class rule is set up once for the whole class, so every test shares both servers and
     * whatever state they keep.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(3600);
    @ClassRule
    public static final StandInServer EXPIRING = new StandInServer(1);

    private Activity mActivity;

    /** Lets the main looper run, as an app's would, until done (ten seconds at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the main-looper tasks queued so far, such as AsyncTask's onPostExecute,
        // which Robolectric holds until the looper is idled; the final assertTrue fails the test
        // if done never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * mDone marks that a callback arrived; mResult stays null after an error and mError null after
     * a success, so each test checks the field it expects.
     */
    static class Answer<T> implements SocialIdCallback<T> {
        boolean mDone;
        T mResult;
        SocialIdException mError;

        public void onSuccess(T result) {
            mResult = result;
            mDone = true;
        }

        public void onError(SocialIdException exception) {
            mError = exception;
            mDone = true;
        }

        Answer<T> await() throws InterruptedException {
            idleUntil(() -> mDone);
            return this;
        }
    }

    /**
     * Records listener calls in order as "pre", "post", "error" or the provider's enum name, so a
     * test can compare the whole sequence with List.of.
     */
    static class Events extends ArrayList<String> implements LoginEventListener {
        public void onPreExecute() {
            add("pre");
        }

        public void onPostExecute() {
            add("post");
        }

        public void onError(SocialIdException exception) {
            add("error");
        }

        public void onComplete(Provider provider, User user) {
            add(provider.name());
        }
    }

    @Before
    public void configure() {
        // Runs before each test with a fresh activity, SERVER as the environment and a fresh
        // Events; tests that inspect events install their own listener with configLogin.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialId.setEnvironment(SERVER.getEnvironment());
        SocialId.config(mActivity, StandInServer.LOGIN_APP_ID, StandInServer.LOGIN_APP_SECRET);
        SocialId.configLogin(mActivity, new Events());
    }

    /**
     * Gives null when creation failed, since only onSuccess sets mResult.
     */
    private User createUser(String emailAddress, UserDataAttributes data) throws Exception {
        Answer<User> answer = new Answer<>();
        SocialId.createUser(new UserAttributes().setEmailAddress(emailAddress).setPassword("pw"), data, answer);
        return answer.await().mResult;
    }

    private static Answer<User> currentUser() throws Exception {
        Answer<User> answer = new Answer<>();
        SocialId.getCurrentUser(answer);
        return answer.await();
    }

    /**
     * Overwrites the stored tokens directly; the factory's authorizations read them when asked, so
     * the next SDK request uses them.
     */
    private static void storeUserToken(String accessToken, String refreshToken) {
        OAuthTokensManager.getInstance().setUserAccessToken(new UserAccessToken().setAccessToken(accessToken).setRefreshToken(refreshToken));
    }

    @Test
    public void createUserSignsInWithItsData() throws Exception {
        User user = createUser("create@example.com", new UserDataAttributes().setValues(Collections.singletonMap("color", "blue")));
        assertEquals("create@example.com", user.getEmailAddress());
        assertEquals("blue", user.getData().getValues().get("color"));
        // The no-argument getCurrentUser answers at once, and must equal the user createUser gave.
        assertEquals(user, SocialId.getCurrentUser());
        assertEquals(SERVER.getEnvironment(), SocialId.getEnvironment());

        // A failing data update still gives the user; a taken email address fails.
        assertNull(createUser("nodata@example.com", new UserDataAttributes()).getData());
        Answer<User> taken = new Answer<>();
        SocialId.createUser(new UserAttributes().setEmailAddress("create@example.com").setPassword("pw"), taken);
        assertNotNull(taken.await().mError);
    }

    @Test
    public void expiredUserTokenIsRefreshedOnceAndOtherRefusalsFail() throws Exception {
        // Later calls go to EXPIRING, because the factory sets the current environment each time
        // it hands out a client.
        SocialId.setEnvironment(EXPIRING.getEnvironment());
        createUser("expiring@example.com", null);
        UserAccessToken expired = OAuthTokensManager.getInstance().getUserAccessToken();
        // The sleep has to outlast the token EXPIRING issued, so the access token kept in expired
        // is expired from here on.
        Thread.sleep(1100);

        // An unknown refresh token fails; the real refresh token yields a new, stored access
        // token; an access token the server does not know fails even with that refresh token.
        storeUserToken(expired.getAccessToken(), "unknown");
        assertNotNull(currentUser().mError);
        storeUserToken(expired.getAccessToken(), expired.getRefreshToken());
        assertEquals("expiring@example.com", currentUser().mResult.getEmailAddress());
        assertNotEquals(expired.getAccessToken(), OAuthTokensManager.getInstance().getUserAccessToken().getAccessToken());
        storeUserToken("unknown", expired.getRefreshToken());
        assertNotNull(currentUser().mError);
    }

    @Test
    public void logoutClearsOnlyTheUser() throws Exception {
        createUser("logout@example.com", null);
        // The cached user is gone after logout, yet the request-based getCurrentUser still fetches
        // the same account with the stored tokens.
        SocialId.logoutUser();
        assertNull(SocialId.getCurrentUser());
        assertEquals("logout@example.com", currentUser().mResult.getEmailAddress());
    }

    @Test
    public void resetPasswordForKnownUsers() throws Exception {
        Answer<Void> known = new Answer<>();
        SocialId.resetUserPassword(new ResetPasswordEmailAttributes().setEmailAddress(StandInServer.EMAIL), known);
        assertNull(known.await().mError);
        // reset_emails in SERVER's state lists the addresses resets were sent to; no other test
        // here resets, so index 0 is this request.
        assertEquals(StandInServer.EMAIL, SERVER.state().getJSONArray("reset_emails").getString(0));
        Answer<Void> unknown = new Answer<>();
        SocialId.resetUserPassword(new ResetPasswordEmailAttributes().setEmailAddress("nobody@example.com"), unknown);
        assertNotNull(unknown.await().mError);
    }

    @Test
    public void socialLoginSignsInThroughTheProvider() throws Exception {
        Events events = new Events();
        // Only User.ID is asked for, and below the signed-in user's email address is expected to
        // be empty, not null.
        SocialId.configLogin(mActivity, events, new SocialLoginConfiguration().setUserFields(Collections.singletonList(User.ID)));
        SocialId.configLoginProviders(new SocialLoginProviderConfiguration().setProvider(Provider.TWITTER).setApplicationId("twitter-app"));
        SocialId.initLogin(Provider.TWITTER, new LoginParameters().setAccountName("ann"));

        // Robolectric records started activities without launching them, so the test builds the
        // sign-in activity from the recorded intent and returns its result under the same request
        // code.
        ShadowActivity.IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
        ShadowActivity provider = shadowOf(Robolectric.buildActivity(ProviderSignInActivity.class, signIn.intent).create().get());
        SocialId.onActivityResult(signIn.requestCode, provider.getResultCode(), provider.getResultIntent());

        idleUntil(() -> events.contains("TWITTER"));
        assertEquals(List.of("pre", "post", "TWITTER"), events);
        assertEquals("", SocialId.getCurrentUser().getEmailAddress());
    }

    @Test
    public void socialLoginFailures() {
        Events events = new Events();
        SocialId.configLogin(mActivity, events);
        // No looper idling here, so all three errors must be recorded before these calls return;
        // GPLUS first asks for GET_ACCOUNTS, and the test answers that request as denied.
        SocialId.initLogin(Provider.FACEBOOK);
        SocialId.onActivityResult(SocialLoginManager.REQUEST_SIGN_IN, Activity.RESULT_CANCELED, null);
        SocialId.configLoginProvider(new SocialLoginProviderConfiguration().setProvider(Provider.GPLUS).setApplicationId("gplus-app"));
        SocialId.initLogin(Provider.GPLUS);
        assertEquals(SocialLoginManager.REQUEST_GET_ACCOUNTS, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        SocialId.onRequestPermissionsResult(SocialLoginManager.REQUEST_GET_ACCOUNTS,
                new String[]{android.Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("error", "error", "error"), events);
    }

    @Test
    public void pushDeviceIsRegisteredAndLinked() throws Exception {
        // Registration runs in the background, so the test waits for a device id;
        // GoogleCloudMessaging.register builds the registration id from the sender id, package
        // name and a random UUID joined by colons.
        SocialId.config(mActivity, "sender", StandInServer.LOGIN_APP_ID, StandInServer.LOGIN_APP_SECRET);
        idleUntil(() -> SocialId.getDeviceId() != null);
        assertTrue(SocialId.getRegistrationId().startsWith("sender:"));
        User user = createUser("device@example.com", null);
        Answer<Void> linked = new Answer<>();
        SocialId.linkDeviceToUser(linked);
        assertNull(linked.await().mError);
        assertEquals(user.getId(), SERVER.state().getJSONObject("devices").getJSONObject(SocialId.getDeviceId()).getInt("user_id"));

        storeUserToken("unknown", "unknown");
        Answer<Void> refused = new Answer<>();
        SocialId.linkDeviceToUser(refused);
        assertNotNull(refused.await().mError);
    }
}
