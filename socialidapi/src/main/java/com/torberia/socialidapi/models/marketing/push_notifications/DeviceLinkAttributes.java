/*
 * Names the device that DevicesApi.linkTo links to the user; the id becomes a path segment of the
 * request URL.
 */
package com.torberia.socialidapi.models.marketing.push_notifications;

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
