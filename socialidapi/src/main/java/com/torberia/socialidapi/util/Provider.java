/*
 * Lists the supported social providers and maps a name to one of them, ignoring case.
 */
package com.torberia.socialidapi.util;

import java.util.Locale;

public enum Provider {
    FACEBOOK, TWITTER, LINKEDIN, GPLUS;

    public static Provider fromString(String providerName) throws EnumConstantNotPresentException {
        // Locale.US keeps the case mapping fixed, so "linkedin" matches under any default locale;
        // a null name throws NullPointerException here.
        switch (providerName.toUpperCase(Locale.US)) {
            case "FACEBOOK":
                return FACEBOOK;
            case "TWITTER":
                return TWITTER;
            case "LINKEDIN":
                return LINKEDIN;
            case "GPLUS":
                return GPLUS;
            default:
                throw new EnumConstantNotPresentException(Provider.class, providerName);
        }
    }
}
