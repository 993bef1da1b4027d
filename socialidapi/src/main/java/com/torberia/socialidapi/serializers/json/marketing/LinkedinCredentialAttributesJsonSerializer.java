/*
 * Turns LinkedinCredentialAttributes into a JSON object holding access_secret and access_token,
 * then hands it to wrapRoot with the linkedin_credential key.
 */
package com.torberia.socialidapi.serializers.json.marketing;

import com.torberia.socialidapi.models.marketing.LinkedinCredentialAttributes;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import org.json.JSONObject;

public class LinkedinCredentialAttributesJsonSerializer extends BaseJsonSerializer<LinkedinCredentialAttributes> {

    @Override
    public JSONObject buildJson(LinkedinCredentialAttributes linkedinCredentialAttributes,
                                boolean includeRoot) {
        // In org.json, put removes the key when the value is null, so an unset token or secret is
        // left out instead of being sent as null.
        JSONObject jsonObject = new JSONObject()
                .put(LinkedinCredentialAttributes.ACCESS_SECRET, linkedinCredentialAttributes.getAccessSecret())
                .put(LinkedinCredentialAttributes.ACCESS_TOKEN, linkedinCredentialAttributes.getAccessToken());
        return wrapRoot(jsonObject, LinkedinCredentialAttributes.ROOT_KEY, includeRoot);
    }
}
