/*
 * Holds the email address that UsersApi.resetPasswordEmail serializes. ROOT_KEY and EMAIL_ADDRESS
 * are the JSON key names it uses.
 */
package com.torberia.socialidapi.models.marketing.login;

public class ResetPasswordEmailAttributes {
    public static final String ROOT_KEY = "reset_password_email";
    public static final String EMAIL_ADDRESS = "email_address";

    private String mEmailAddress;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public ResetPasswordEmailAttributes setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }
}
