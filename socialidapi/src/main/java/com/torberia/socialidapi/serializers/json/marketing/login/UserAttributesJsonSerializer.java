/*
 * Builds a user body in which the password is always put, while email address and username are
 * added only when their is-set flags are true; the object is then optionally wrapped under the
 * user root key.
 */
package com.torberia.socialidapi.serializers.json.marketing.login;

import com.torberia.socialidapi.models.marketing.login.UserAttributes;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import org.json.JSONObject;

public class UserAttributesJsonSerializer extends BaseJsonSerializer<UserAttributes> {
    @Override
    public JSONObject buildJson(UserAttributes userAttributes, boolean includeRoot) {
        JSONObject jsonObject = new JSONObject().put(UserAttributes.PASSWORD, userAttributes.getPassword());
        // The is-set flag decides, so a field the caller never touched is absent from the body.
        if (userAttributes.isEmailAddressSet()) {
            jsonObject.put(UserAttributes.EMAIL_ADDRESS, userAttributes.getEmailAddress());
        }
        if (userAttributes.isUsernameSet()) {
            jsonObject.put(UserAttributes.USERNAME, userAttributes.getUsername());
        }
        return wrapRoot(jsonObject, UserAttributes.ROOT_KEY, includeRoot);
    }
}
