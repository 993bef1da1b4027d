/*
 * Builds the password grant body: grant_type, then email address, username and password, in that
 * order, URL-encoded.
 */
package com.torberia.socialidapi.serializers.form_encoded.marketing.oauth;

import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.serializers.form_encoded.BaseFormEncodedSerializer;
import com.torberia.socialidapi.util.Util;

import java.util.Map;

public class PasswordAccessTokenAttributesFormEncodedSerializer extends BaseFormEncodedSerializer<PasswordAccessTokenAttributes> {
    @Override
    public String buildFormEncoded(PasswordAccessTokenAttributes attributes) {
        Map<String, String> form = grant(PasswordAccessTokenAttributes.GRANT);
        // Unset fields stay null and Util.formEncode leaves them out, so a caller can identify the
        // user by email or by username alone, as the tests do.
        form.put(PasswordAccessTokenAttributes.EMAIL_ADDRESS, attributes.getEmailAddress());
        form.put(PasswordAccessTokenAttributes.USERNAME, attributes.getUsername());
        form.put(PasswordAccessTokenAttributes.PASSWORD, attributes.getPassword());
        return Util.formEncode(form);
    }
}
