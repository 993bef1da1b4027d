/*
 * A name and value pair whose setters return this, so it can be built in one chained expression.
 */
package com.torberia.socialidapi.models.marketing;

public class CampaignRegistrationField {
    private String mName;
    private String mValue;

    public String getName() {
        return mName;
    }

    public CampaignRegistrationField setName(String name) {
        mName = name;
        return this;
    }

    public String getValue() {
        return mValue;
    }

    public CampaignRegistrationField setValue(String value) {
        mValue = value;
        return this;
    }
}
