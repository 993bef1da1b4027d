/*
 * Joins id and secret with a colon, encodes the UTF-8 bytes as Base64 and puts "Basic " in front.
 */
package com.torberia.socialidapi.api.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * An id and its secret, sent as HTTP Basic.
 */
public class BasicAuthorization implements Authorization {
    private final String mId;
    private final String mSecret;

    public BasicAuthorization(String id, String secret) {
        mId = id;
        mSecret = secret;
    }

    @Override
    public String header() {
        // Example: id "a" and secret "b" give "a:b", which encodes to "YTpi", so the header is
        // "Basic YTpi".
        return "Basic " + Base64.getEncoder().encodeToString((mId + ":" + mSecret).getBytes(StandardCharsets.UTF_8));
    }
}
