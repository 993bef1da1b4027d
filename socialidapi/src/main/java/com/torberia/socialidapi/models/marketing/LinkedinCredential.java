/*
 * Stores a LinkedIn credential's access token, access secret, LinkedIn id and public profile URL,
 * along with key constants for those fields. Each setter returns this for chaining, and getType
 * reports the LINKEDIN credential type.
 */
package com.torberia.socialidapi.models.marketing;

public class LinkedinCredential extends Credential {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_SECRET = "access_secret";
    public static final String LINKEDIN_ID = "linkedin_id";
    public static final String PUBLIC_PROFILE_URL = "public_profile_url";

    /**
     * None of the four fields has a set flag or a default, so each one reads null until its setter
     * is called.
     */
    private String mAccessToken;
    private String mAccessSecret;
    private String mLinkedinId;
    private String mPublicProfileUrl;

    public String getAccessToken() {
        return mAccessToken;
    }

    public LinkedinCredential setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public String getAccessSecret() {
        return mAccessSecret;
    }

    public LinkedinCredential setAccessSecret(String accessSecret) {
        mAccessSecret = accessSecret;
        return this;
    }

    public String getLinkedinId() {
        return mLinkedinId;
    }

    public LinkedinCredential setLinkedinId(String linkedinId) {
        mLinkedinId = linkedinId;
        return this;
    }

    public String getPublicProfileUrl() {
        return mPublicProfileUrl;
    }

    public LinkedinCredential setPublicProfileUrl(String publicProfileUrl) {
        mPublicProfileUrl = publicProfileUrl;
        return this;
    }

    /**
     * The value is fixed for this subclass, so the type comes from the class that was instantiated
     * rather than from any stored field.
     */
    @Override
    public CredentialType getType() {
        return CredentialType.LINKEDIN;
    }
}
