package com.torberia.socialidapi.models.marketing;

/**
 * A provider's credential of a user.
 */
public abstract class Credential {
    public abstract CredentialType getType();
}
