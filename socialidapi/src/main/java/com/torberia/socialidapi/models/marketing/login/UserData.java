/*
 * Holds a user's data as string keys and values. UserDataBuilder fills it, and setValues keeps the
 * map reference it is given.
 */
package com.torberia.socialidapi.models.marketing.login;

import java.util.Map;

public class UserData {
    private Map<String, String> mValues;

    public Map<String, String> getValues() {
        return mValues;
    }

    public UserData setValues(Map<String, String> values) {
        mValues = values;
        return this;
    }
}
