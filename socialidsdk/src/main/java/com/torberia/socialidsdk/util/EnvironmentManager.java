package com.torberia.socialidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torberia.socialidapi.util.Environment;

/**
 * The environment the SDK's clients call. It is kept across config, and stored so that it
 * outlives the process.
 */
public class EnvironmentManager {
    private static final String PREFERENCES = "socialid_environment";
    /**
     * Only the base URL is stored, so a loaded environment is rebuilt from it alone.
     */
    private static final String BASE_URL = "base_url";
    private static final EnvironmentManager sInstance = new EnvironmentManager();

    private SharedPreferences mPreferences;
    private Environment mEnvironment;

    public static EnvironmentManager getInstance() {
        return sInstance;
    }

    /**
     * Stores the environment set before it, or else loads the stored one.
     */
    public void config(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String baseUrl = mPreferences.getString(BASE_URL, null);
        // An environment set before config wins over the stored one and overwrites it in storage.
        if (mEnvironment != null) {
            setEnvironment(mEnvironment);
        } else if (baseUrl != null) {
            mEnvironment = new Environment(baseUrl);
        }
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(Environment environment) {
        mEnvironment = environment;
        // Before config there are no preferences, so the value is held in memory and written when
        // config runs.
        if (mPreferences != null) {
            mPreferences.edit().putString(BASE_URL, environment.getBaseUrl()).apply();
        }
    }
}
