/*
 * Copies every top-level key of the reply into a string map through optString. So UserData keeps
 * whatever fields the server sends, with no fixed set of keys.
 */
package com.torberia.socialidapi.builders.marketing.login;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.login.UserData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDataBuilder extends BaseJsonBuilder<UserData> {
    @Override
    protected UserData buildModel(JSONObject jsonObject) {
        Map<String, String> values = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            values.put(key, optString(jsonObject, key));
        }
        return new UserData().setValues(values);
    }
}
