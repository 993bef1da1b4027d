/*
 * Builds the JSON body for a campaign registration from CampaignRegistrationAttributes. It writes
 * user_id and connection_id only when their set flags are true, and it always writes a fields
 * object. The result then goes through wrapRoot with the campaign_registration key and the
 * caller's includeRoot flag.
 */
package com.torberia.socialidapi.serializers.json.marketing;

import com.torberia.socialidapi.models.marketing.CampaignRegistrationAttributes;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationField;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import java.util.List;

import org.json.JSONObject;

public class CampaignRegistrationAttributesJsonSerializer
        extends BaseJsonSerializer<CampaignRegistrationAttributes> {

    @Override
    public JSONObject buildJson(CampaignRegistrationAttributes campaignRegistrationAttributes,
                                boolean includeRoot) {
        JSONObject jsonObject = new JSONObject();
        // The check uses the flag rather than the value, so setUserId(0) still writes user_id as
        // 0.
        if (campaignRegistrationAttributes.isUserIdSet()) {
            jsonObject.put(CampaignRegistrationAttributes.USER_ID, campaignRegistrationAttributes.getUserId());
        }

        if (campaignRegistrationAttributes.isConnectionIdSet()) {
            String connectionId = campaignRegistrationAttributes.getConnectionId();
            // A set null is sent as JSON null; put(key, null) would drop the key.
            jsonObject.put(CampaignRegistrationAttributes.CONNECTION_ID, connectionId == null ? JSONObject.NULL : connectionId);
        }

        List<CampaignRegistrationField> campaignRegistrationFields = campaignRegistrationAttributes.getFields();
        JSONObject fields = new JSONObject();
        // Each field becomes one name-value pair, and a repeated name keeps the last value because
        // put replaces it. Example: with user id 5 and fields a="x" and b="y", the object before
        // wrapping is {"user_id":5,"fields":{"a":"x","b":"y"}}.
        if (campaignRegistrationFields != null && !campaignRegistrationFields.isEmpty()) {
            for (CampaignRegistrationField field : campaignRegistrationFields) {
                fields.put(field.getName(), field.getValue());
            }
        }
        jsonObject.put(CampaignRegistrationAttributes.FIELDS, fields);

        return wrapRoot(jsonObject, CampaignRegistrationAttributes.ROOT_KEY, includeRoot);
    }
}
