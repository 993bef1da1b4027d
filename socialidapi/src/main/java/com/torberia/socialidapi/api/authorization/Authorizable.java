/*
 * Receives the header a strategy builds, for the client's later requests.
 */
package com.torberia.socialidapi.api.authorization;

public interface Authorizable {
    void authorize(String authorizationHeader);
}
