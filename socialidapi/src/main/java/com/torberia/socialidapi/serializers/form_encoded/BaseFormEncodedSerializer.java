/*
 * Base for OAuth grant-body serializers: subclasses start from the map that grant returns, add
 * their fields and pass it to Util.formEncode, and the LinkedHashMap keeps grant_type first and
 * the rest in insertion order.
 */
package com.torberia.socialidapi.serializers.form_encoded;

import com.torberia.socialidapi.models.marketing.oauth.UserAccessTokenAttributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an OAuth grant body: grant_type=...&..., URL-encoded.
 */
public abstract class BaseFormEncodedSerializer<T> {
    public abstract String buildFormEncoded(T attributes);

    protected Map<String, String> grant(String grantType) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put(UserAccessTokenAttributes.GRANT_TYPE, grantType);
        return form;
    }
}
