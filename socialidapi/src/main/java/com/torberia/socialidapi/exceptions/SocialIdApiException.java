/*
 * The library's checked error, which can carry the headers of the HTTP answer that caused it. The
 * one-argument constructor leaves them null for failures with no answer, such as verify finding no
 * authorization.
 */
package com.torberia.socialidapi.exceptions;

import java.util.List;
import java.util.Map;

public class SocialIdApiException extends Exception {
    /**
     * The answer's headers; null when there was no HTTP answer.
     */
    private final Map<String, List<String>> mResponseHeaders;

    public SocialIdApiException(String message) {
        this(message, null);
    }

    public SocialIdApiException(String message, Map<String, List<String>> responseHeaders) {
        super(message);
        mResponseHeaders = responseHeaders;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }
}
