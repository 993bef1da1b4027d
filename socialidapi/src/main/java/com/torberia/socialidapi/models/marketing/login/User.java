/*
 * A login user as UserBuilder builds it from a reply, with constants naming the JSON keys it
 * reads. Setters return this for chaining.
 */
package com.torberia.socialidapi.models.marketing.login;

public class User {
    public static final String ID = "id";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String USERNAME = "username";

    /**
     * Is 0 when the reply had no numeric id, since UserBuilder uses optInt.
     */
    private int mId;
    private String mEmailAddress;
    private String mUsername;
    /**
     * UserBuilder never sets this, so it stays null unless the caller sets it.
     */
    private UserData mData;

    public int getId() {
        return mId;
    }

    public User setId(int id) {
        mId = id;
        return this;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public User setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }

    public String getUsername() {
        return mUsername;
    }

    public User setUsername(String username) {
        mUsername = username;
        return this;
    }

    public UserData getData() {
        return mData;
    }

    public User setData(UserData data) {
        mData = data;
        return this;
    }
}
