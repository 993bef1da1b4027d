/*
 * A SocialIdApiException subtype whose only constructor takes the answer's headers, so callers can
 * catch it apart from other failures.
 */
package com.torberia.socialidapi.exceptions;

import java.util.List;
import java.util.Map;

public class UnauthorizedException extends SocialIdApiException {
    public UnauthorizedException(String message, Map<String, List<String>> responseHeaders) {
        super(message, responseHeaders);
    }
}
