/*
 * Builds the Authorization header value for one kind of credential.
 */
package com.torberia.socialidapi.api.authorization;

public interface Authorization {
    String header();
}
