package com.torberia.socialidapi.models.marketing.push_notifications;

/**
 * The device to link to the signed-in user.
 */
public class DeviceLinkAttributes {
    private String mDeviceId;

    public String getDeviceId() {
        return mDeviceId;
    }

    public DeviceLinkAttributes setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }
}
