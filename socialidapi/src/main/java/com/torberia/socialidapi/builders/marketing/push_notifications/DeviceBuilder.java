/*
 * Builds a Device from a reply. It reads id as a string, unlike User's integer id, and reads
 * registration_id through optString.
 */
package com.torberia.socialidapi.builders.marketing.push_notifications;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.push_notifications.Device;

import org.json.JSONObject;

public class DeviceBuilder extends BaseJsonBuilder<Device> {
    @Override
    protected Device buildModel(JSONObject jsonObject) {
        return new Device()
                .setId(optString(jsonObject, Device.ID))
                .setRegistrationId(optString(jsonObject, Device.REGISTRATION_ID));
    }
}
