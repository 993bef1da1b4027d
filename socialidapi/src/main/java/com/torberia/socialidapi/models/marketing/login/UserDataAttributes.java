/*
 * Holds the key-to-string values that UserDataApi.update sends; ROOT_KEY is the JSON key name for
 * them.
 */
package com.torberia.socialidapi.models.marketing.login;

import java.util.Map;

public class UserDataAttributes {
    public static final String ROOT_KEY = "user_data";

    private Map<String, String> mValues;

    public Map<String, String> getValues() {
        return mValues;
    }

    public UserDataAttributes setValues(Map<String, String> values) {
        mValues = values;
        return this;
    }
}
