/*
 * Holds a person's email address; EMAIL_ADDRESS is the JSON key PersonProfileBuilder reads it
 * from.
 */
package com.torberia.socialidapi.models.marketing.database;

public class PersonProfile {
    public static final String EMAIL_ADDRESS = "email_address";

    private String mEmailAddress;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public PersonProfile setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }
}
