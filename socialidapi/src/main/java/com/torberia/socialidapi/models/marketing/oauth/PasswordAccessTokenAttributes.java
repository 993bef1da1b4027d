/*
 * The password grant for a user token. GRANT is its grant_type value, and the other constants name
 * the keys of its fields. It carries an email address, a username and a password; nothing here
 * requires one of the first two over the other or checks that any is set.
 */
package com.torberia.socialidapi.models.marketing.oauth;

public class PasswordAccessTokenAttributes extends UserAccessTokenAttributes {
    public static final String GRANT = "password";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    private String mEmailAddress;
    private String mUsername;
    private String mPassword;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public PasswordAccessTokenAttributes setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }

    public String getUsername() {
        return mUsername;
    }

    public PasswordAccessTokenAttributes setUsername(String username) {
        mUsername = username;
        return this;
    }

    public String getPassword() {
        return mPassword;
    }

    public PasswordAccessTokenAttributes setPassword(String password) {
        mPassword = password;
        return this;
    }
}
