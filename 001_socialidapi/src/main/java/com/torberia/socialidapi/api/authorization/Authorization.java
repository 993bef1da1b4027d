package com.torberia.socialidapi.api.authorization;

/**
 * What a client sends as its Authorization header.
 */
public interface Authorization {
    /**
     * The header value; null sends none.
     */
    String header();
}
