/*
 * Builds the device body holding only the registration id, optionally under the device root key; a
 * null registration id leaves an empty object because org.json's put drops null values.
 */
package com.torberia.socialidapi.serializers.json.marketing.push_notifications;

import com.torberia.socialidapi.models.marketing.push_notifications.DeviceAttributes;
import com.torberia.socialidapi.serializers.json.BaseJsonSerializer;

import org.json.JSONObject;

public class DeviceAttributesJsonSerializer extends BaseJsonSerializer<DeviceAttributes> {
    @Override
    public JSONObject buildJson(DeviceAttributes deviceAttributes, boolean includeRoot) {
        JSONObject jsonObject = new JSONObject()
                .put(DeviceAttributes.REGISTRATION_ID, deviceAttributes.getRegistrationId());
        return wrapRoot(jsonObject, DeviceAttributes.ROOT_KEY, includeRoot);
    }
}
