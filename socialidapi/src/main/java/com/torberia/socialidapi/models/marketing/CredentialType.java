/*
 * Kinds of credential a Credential can report; LINKEDIN is the only one.
 */
package com.torberia.socialidapi.models.marketing;

public enum CredentialType {
    LINKEDIN
}
