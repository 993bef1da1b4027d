/*
 * Holds the registration id that DevicesApi.create serializes to register a device. ROOT_KEY and
 * REGISTRATION_ID name its JSON keys.
 */
package com.torberia.socialidapi.models.marketing.push_notifications;

public class DeviceAttributes {
    public static final String ROOT_KEY = "device";
    public static final String REGISTRATION_ID = "registration_id";

    private String mRegistrationId;

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public DeviceAttributes setRegistrationId(String registrationId) {
        mRegistrationId = registrationId;
        return this;
    }
}
