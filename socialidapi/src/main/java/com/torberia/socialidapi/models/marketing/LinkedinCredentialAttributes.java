/*
 * Carries only the access token and secret to send for a LinkedIn credential;
 * LinkedinCredentialAttributesJsonSerializer writes them under the linkedin_credential root key.
 */
package com.torberia.socialidapi.models.marketing;

public class LinkedinCredentialAttributes {

    public static final String ROOT_KEY = "linkedin_credential";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_SECRET = "access_secret";

    private String mAccessToken;
    private String mAccessSecret;

    /**
     * Both values start null, and the serializer's put then drops that key from the JSON.
     */
    public LinkedinCredentialAttributes() {}

    public String getAccessToken() {
        return mAccessToken;
    }

    public LinkedinCredentialAttributes setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public String getAccessSecret() {
        return mAccessSecret;
    }

    public LinkedinCredentialAttributes setAccessSecret(String accessSecret) {
        mAccessSecret = accessSecret;
        return this;
    }
}
