package com.torberia.socialidapi.rest;

import java.util.List;
import java.util.Map;

/**
 * A 2xx answer: its status, its headers as the connection gave them, and its body.
 */
public class Response {
    /**
     * Kept for callers; the builders read only the body.
     */
    private final int mStatus;
    private final Map<String, List<String>> mHeaders;
    /**
     * BaseJsonBuilder parses it whole, so it must be one JSON object when a model is built.
     */
    private final String mBody;

    public Response(int status, Map<String, List<String>> headers, String body) {
        mStatus = status;
        mHeaders = headers;
        mBody = body;
    }

    public int getStatus() {
        return mStatus;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }
}
