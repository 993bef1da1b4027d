/*
 * Base of the user token grants, sharing the grant_type key name.
 */
package com.torberia.socialidapi.models.marketing.oauth;

public abstract class UserAccessTokenAttributes {
    public static final String GRANT_TYPE = "grant_type";
}
