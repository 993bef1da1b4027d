/*
 * A push device as DeviceBuilder reads it: a string id, which DevicesApi.linkTo takes through
 * DeviceLinkAttributes, and a registration id.
 */
package com.torberia.socialidapi.models.marketing.push_notifications;

public class Device {
    public static final String ID = "id";
    public static final String REGISTRATION_ID = "registration_id";

    private String mId;
    private String mRegistrationId;

    public String getId() {
        return mId;
    }

    public Device setId(String id) {
        mId = id;
        return this;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public Device setRegistrationId(String registrationId) {
        mRegistrationId = registrationId;
        return this;
    }
}
