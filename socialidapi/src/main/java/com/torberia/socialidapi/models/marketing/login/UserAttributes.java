/*
 * Fields for creating a user, which UsersApi.create serializes. Email address and username each
 * have a set flag. Their setter raises the flag even for null, so "not given" can be told apart
 * from "given as null". The password has no such flag.
 */
package com.torberia.socialidapi.models.marketing.login;

public class UserAttributes {
    public static final String ROOT_KEY = "user";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * Email address and username are written only when set, as in CampaignRegistrationAttributes.
     */
    private String mEmailAddress;
    private boolean mEmailAddressSet;
    private String mUsername;
    private boolean mUsernameSet;
    private String mPassword;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public UserAttributes setEmailAddress(String emailAddress) {
        // The flag is raised before the value is stored, so setEmailAddress(null) still makes
        // isEmailAddressSet return true.
        mEmailAddressSet = true;
        mEmailAddress = emailAddress;
        return this;
    }

    public String getUsername() {
        return mUsername;
    }

    public UserAttributes setUsername(String username) {
        // Same rule as the email address: any call, even with null, marks the username as set.
        mUsernameSet = true;
        mUsername = username;
        return this;
    }

    public String getPassword() {
        return mPassword;
    }

    public UserAttributes setPassword(String password) {
        mPassword = password;
        return this;
    }

    public boolean isEmailAddressSet() {
        return mEmailAddressSet;
    }

    public boolean isUsernameSet() {
        return mUsernameSet;
    }
}
