package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service's client (not on Maven Central): only what RegistrationManager
 * calls. It answers a new registration id for the app and the sender.
 */
public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Unlike the real client, this never blocks or throws IOException.
     */
    public String register(String... senderIds) {
        return String.join(",", senderIds) + ":" + mContext.getPackageName() + ":" + UUID.randomUUID();
    }
}
