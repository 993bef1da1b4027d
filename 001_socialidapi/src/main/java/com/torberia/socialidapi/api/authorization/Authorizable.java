package com.torberia.socialidapi.api.authorization;

/**
 * A client that sends the header of the authorization its strategy verified.
 */
public interface Authorizable {
    void authorize(String authorizationHeader);
}
