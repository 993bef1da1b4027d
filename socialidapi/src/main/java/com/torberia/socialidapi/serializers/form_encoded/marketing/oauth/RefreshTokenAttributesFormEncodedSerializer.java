/*
 * Builds the refresh grant body as grant_type followed by the refresh token, URL-encoded; a null
 * token is dropped by Util.formEncode, which leaves only grant_type.
 */
package com.torberia.socialidapi.serializers.form_encoded.marketing.oauth;

import com.torberia.socialidapi.models.marketing.oauth.RefreshTokenAttributes;
import com.torberia.socialidapi.serializers.form_encoded.BaseFormEncodedSerializer;
import com.torberia.socialidapi.util.Util;

import java.util.Map;

public class RefreshTokenAttributesFormEncodedSerializer extends BaseFormEncodedSerializer<RefreshTokenAttributes> {
    @Override
    public String buildFormEncoded(RefreshTokenAttributes attributes) {
        Map<String, String> form = grant(RefreshTokenAttributes.GRANT);
        form.put(RefreshTokenAttributes.REFRESH_TOKEN, attributes.getRefreshToken());
        return Util.formEncode(form);
    }
}
