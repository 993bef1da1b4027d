/*
 * Builds the reset-password-email body holding only the email address, wrapped under the model's
 * root key when includeRoot is set; org.json's put removes a key given null, so an unset email
 * gives an empty object.
 */
package com.torberia.socialidapi.serializers.json.marketing.login;

import com.torberia.socialidapi.models.marketing.login.ResetPasswordEmailAttributes;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import org.json.JSONObject;

public class ResetPasswordEmailAttributesJsonSerializer extends BaseJsonSerializer<ResetPasswordEmailAttributes> {
    @Override
    public JSONObject buildJson(ResetPasswordEmailAttributes attributes, boolean includeRoot) {
        JSONObject jsonObject = new JSONObject()
                .put(ResetPasswordEmailAttributes.EMAIL_ADDRESS, attributes.getEmailAddress());
        return wrapRoot(jsonObject, ResetPasswordEmailAttributes.ROOT_KEY, includeRoot);
    }
}
