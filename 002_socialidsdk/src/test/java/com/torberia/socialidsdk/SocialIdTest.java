package com.torberia.socialidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torberia.socialidapi.StandInServer;
import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;
import com.torberia.socialidsdk.exceptions.SocialIdException;
import com.torberia.socialidsdk.util.OAuthTokensManager;
import com.torberia.socialidsdk.util.SocialIdCallback;

import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialIdTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer(3600);

    Activity mActivity;

    /**
     * Records a callback's answer; await() lets the main looper run until it comes.
     */
    static class Answer<T> implements SocialIdCallback<T> {
        T mResult;
        SocialIdException mError;
        boolean mDone;

        @Override
        public void onSuccess(T result) {
            mResult = result;
            mDone = true;
        }

        @Override
        public void onError(SocialIdException exception) {
            mError = exception;
            mDone = true;
        }

        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && !mDone; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(mDone);
            return this;
        }
    }

    @Before
    public void configure() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialId.setEnvironment(SERVER.getEnvironment());
        SocialId.config(mActivity, StandInServer.LOGIN_APP_ID, StandInServer.LOGIN_APP_SECRET);
    }

    User createUser(String emailAddress, UserDataAttributes data) throws Exception {
        Answer<User> answer = new Answer<>();
        SocialId.createUser(new UserAttributes().setEmailAddress(emailAddress).setPassword("pw"), data, answer);
        return answer.await().mResult;
    }

    @Test
    public void createUserSignsInWithItsData() throws Exception {
        User user = createUser("create@example.com", new UserDataAttributes().setValues(Collections.singletonMap("color", "blue")));
        assertEquals("create@example.com", user.getEmailAddress());
        assertEquals("blue", user.getData().getValues().get("color"));
        assertEquals(user, SocialId.getCurrentUser());
        assertEquals(SERVER.getEnvironment(), SocialId.getEnvironment());

        // A failing data update still gives the user; a taken email address fails.
        assertNull(createUser("nodata@example.com", new UserDataAttributes()).getData());
        Answer<User> taken = new Answer<>();
        SocialId.createUser(new UserAttributes().setEmailAddress("create@example.com").setPassword("pw"), taken);
        assertNotNull(taken.await().mError);
    }
}
