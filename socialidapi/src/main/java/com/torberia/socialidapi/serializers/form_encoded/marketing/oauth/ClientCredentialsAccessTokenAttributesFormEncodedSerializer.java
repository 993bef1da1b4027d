/*
 * Builds the client-credentials grant body, which holds only the grant_type pair; the attributes
 * argument is never read, so any instance, even null, gives the same string.
 */
package com.torberia.socialidapi.serializers.form_encoded.marketing.oauth;

import com.torberia.socialidapi.models.marketing.oauth.ClientCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.serializers.form_encoded.BaseFormEncodedSerializer;
import com.torberia.socialidapi.util.Util;

public class ClientCredentialsAccessTokenAttributesFormEncodedSerializer extends BaseFormEncodedSerializer<ClientCredentialsAccessTokenAttributes> {
    @Override
    public String buildFormEncoded(ClientCredentialsAccessTokenAttributes attributes) {
        return Util.formEncode(grant(ClientCredentialsAccessTokenAttributes.GRANT));
    }
}
