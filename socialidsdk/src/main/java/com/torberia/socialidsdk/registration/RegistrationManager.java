/*
 * Registers the app for push messages in two background steps. config returns a task that gets a
 * registration id from Google Cloud Messaging. On success its callback stores the id and starts a
 * second task, which creates the device through the API facade and stores the returned device id.
 * Both ids live in a private SharedPreferences file, and the getters return null until config has
 * run. The caller must execute the returned task, and errors from either step are only logged.
 */
package com.torberia.socialidsdk.registration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;
import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidsdk.exceptions.SocialIdException;
import com.torberia.socialidsdk.util.SocialIdApiClientFacade;
import com.torberia.socialidsdk.util.SocialIdAsyncTask;
import com.torberia.socialidsdk.util.SocialIdCallback;

import java.io.IOException;

/**
 * Registers with the push service, then creates the device; keeps both ids in SharedPreferences.
 */
public class RegistrationManager {
    private static final String TAG = "RegistrationManager";
    private static final String PREFERENCES = "socialid_registration";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String DEVICE_ID = "device_id";
    /**
     * Eager singleton, so every caller shares the preferences handle set by the latest config.
     */
    private static final RegistrationManager sInstance = new RegistrationManager();

    private SharedPreferences mPreferences;

    public static RegistrationManager getInstance() {
        return sInstance;
    }

    /**
     * The task registers in the background; its callback runs on the main thread after the
     * current SocialId.config has returned, so device creation finds the client configured.
     */
    public SocialIdAsyncTask<String> config(Activity activity, final String senderId) {
        // The preferences handle is kept in a field because the callbacks and getters read it
        // later.
        mPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        final GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(activity);
        return new SocialIdAsyncTask<String>(new LoggingCallback<String>() {
            @Override
            public void onSuccess(String registrationId) {
                mPreferences.edit().putString(REGISTRATION_ID, registrationId).apply();
                // Device creation is chained in the success callback, so it never runs without a
                // registration id, and the registration id is stored before the device request
                // starts.
                createDevice(registrationId);
            }
        }) {
            @Override
            protected String doInForeground() throws IOException {
                return googleCloudMessaging.register(senderId);
            }
        };
    }

    private void createDevice(final String registrationId) {
        new SocialIdAsyncTask<Device>(new LoggingCallback<Device>() {
            @Override
            public void onSuccess(Device device) {
                mPreferences.edit().putString(DEVICE_ID, device.getId()).apply();
            }
        }) {
            @Override
            protected Device doInForeground() throws IOException, SocialIdApiException {
                return SocialIdApiClientFacade.devicesApiCreate(new DeviceAttributes().setRegistrationId(registrationId));
            }
        }.execute();
    }

    public String getRegistrationId() {
        // Null before config has run, or until a registration has succeeded.
        return mPreferences == null ? null : mPreferences.getString(REGISTRATION_ID, null);
    }

    public String getDeviceId() {
        return mPreferences == null ? null : mPreferences.getString(DEVICE_ID, null);
    }

    /**
     * Error handling shared by both steps: failures are logged under TAG and nothing is written,
     * so ids stored earlier stay in place.
     */
    private abstract static class LoggingCallback<T> implements SocialIdCallback<T> {
        @Override
        public void onError(SocialIdException exception) {
            Log.e(TAG, "Push registration failed", exception);
        }
    }
}
