package com.torberia.socialidapi.models.marketing.oauth;

/**
 * The grants that give a user access token.
 */
public abstract class UserAccessTokenAttributes {
    public static final String GRANT_TYPE = "grant_type";
}
