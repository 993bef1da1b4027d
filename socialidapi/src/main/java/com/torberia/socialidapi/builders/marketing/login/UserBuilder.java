/*
 * Maps a reply to a User. optInt gives 0 when "id" is missing or not a number; email address and
 * username go through the optString helper.
 */
package com.torberia.socialidapi.builders.marketing.login;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.login.User;

import org.json.JSONObject;

public class UserBuilder extends BaseJsonBuilder<User> {
    @Override
    protected User buildModel(JSONObject jsonObject) {
        return new User()
                .setId(jsonObject.optInt(User.ID))
                .setEmailAddress(optString(jsonObject, User.EMAIL_ADDRESS))
                .setUsername(optString(jsonObject, User.USERNAME));
    }
}
