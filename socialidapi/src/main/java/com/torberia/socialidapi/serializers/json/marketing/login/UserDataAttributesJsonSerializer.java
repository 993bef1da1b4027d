/*
 * Copies the model's values map into a JSONObject, so each entry becomes a top-level key;
 * color→blue gives {"color":"blue"}, which is then optionally wrapped under the root key.
 */
package com.torberia.socialidapi.serializers.json.marketing.login;

import com.torberia.socialidapi.models.marketing.login.UserDataAttributes;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import org.json.JSONObject;

public class UserDataAttributesJsonSerializer extends BaseJsonSerializer<UserDataAttributes> {
    @Override
    public JSONObject buildJson(UserDataAttributes userDataAttributes, boolean includeRoot) {
        return wrapRoot(new JSONObject(userDataAttributes.getValues()), UserDataAttributes.ROOT_KEY, includeRoot);
    }
}
