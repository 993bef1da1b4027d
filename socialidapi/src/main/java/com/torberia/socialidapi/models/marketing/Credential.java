/*
 * Base of the kinds of credential, each reporting its CredentialType through getType.
 */
package com.torberia.socialidapi.models.marketing;

public abstract class Credential {
    public abstract CredentialType getType();
}
