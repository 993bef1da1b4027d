package com.torberia.socialidapi.exceptions;

import java.util.List;
import java.util.Map;

/**
 * An HTTP 401 answer.
 */
public class UnauthorizedException extends SocialIdApiException {
    public UnauthorizedException(String message, Map<String, List<String>> responseHeaders) {
        super(message, responseHeaders);
    }
}
