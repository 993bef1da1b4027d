package com.torberia.socialidapi.models.marketing.database;

import java.util.Date;

/**
 * What the marketing database knows of a login user.
 */
public class PersonProfile {
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String UPDATED_AT = "updated_at";

    private String mEmailAddress;
    private Date mUpdatedAt;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public PersonProfile setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public PersonProfile setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
        return this;
    }
}
