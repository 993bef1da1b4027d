package com.torberia.socialidapi.api.authorization;

/**
 * What a client sends as its Authorization header.
 */
public interface Authorization {
    /**
     * The header value, or null while the authorization is missing.
     */
    String header();
}
