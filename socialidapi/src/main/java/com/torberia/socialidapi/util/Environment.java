package com.torberia.socialidapi.util;

/**
 * The server the clients talk to: every request URL starts with its base URL.
 */
public class Environment {
    private final String mBaseUrl;

    /**
     * Kept as given; callers append paths such as "/stub/state", so a trailing slash would give a
     * double slash.
     */
    public Environment(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
