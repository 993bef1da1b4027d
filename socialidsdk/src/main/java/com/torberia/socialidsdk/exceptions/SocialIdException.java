package com.torberia.socialidsdk.exceptions;

/**
 * A failed SDK call; wraps the API's SocialIdApiException or an IOException.
 */
public class SocialIdException extends Exception {
    public SocialIdException(String message) {
        super(message);
    }

    /**
     * Takes over the cause's message, so callers can show getMessage without unwrapping the cause.
     */
    public SocialIdException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
