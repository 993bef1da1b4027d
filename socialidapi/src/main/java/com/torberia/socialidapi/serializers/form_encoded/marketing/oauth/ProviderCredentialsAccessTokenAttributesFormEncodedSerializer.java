/*
 * Builds the provider-credentials grant body: grant_type, the provider's enum name in lower case,
 * the provider access token and the access secret. Locale.US keeps the lowering independent of the
 * device locale, so TWITTER always becomes "twitter" and not a dotless-i form.
 */
package com.torberia.socialidapi.serializers.form_encoded.marketing.oauth;

import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.serializers.form_encoded.BaseFormEncodedSerializer;
import com.torberia.socialidapi.util.Util;

import java.util.Locale;
import java.util.Map;

public class ProviderCredentialsAccessTokenAttributesFormEncodedSerializer extends BaseFormEncodedSerializer<ProviderCredentialsAccessTokenAttributes> {
    @Override
    public String buildFormEncoded(ProviderCredentialsAccessTokenAttributes attributes) {
        Map<String, String> form = grant(ProviderCredentialsAccessTokenAttributes.GRANT);
        // Sent in lower case; Provider.fromString reads it back.
        form.put(ProviderCredentialsAccessTokenAttributes.PROVIDER, attributes.getProvider().name().toLowerCase(Locale.US));
        form.put(ProviderCredentialsAccessTokenAttributes.ACCESS_TOKEN, attributes.getAccessToken());
        // A null secret is dropped by Util.formEncode, so a provider that gives only a token sends
        // only the token.
        form.put(ProviderCredentialsAccessTokenAttributes.ACCESS_SECRET, attributes.getAccessSecret());
        return Util.formEncode(form);
    }
}
