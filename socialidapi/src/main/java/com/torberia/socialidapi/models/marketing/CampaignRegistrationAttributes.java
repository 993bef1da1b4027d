/*
 * Holds the values for a campaign registration request body that
 * CampaignRegistrationAttributesJsonSerializer turns into JSON, using the key constants declared
 * here. Each setter returns the same instance so calls can be chained.
 */
package com.torberia.socialidapi.models.marketing;

import java.util.List;

public class CampaignRegistrationAttributes {

    public static final String ROOT_KEY = "campaign_registration";
    public static final String USER_ID = "user_id";
    public static final String CONNECTION_ID = "connection_id";
    public static final String FIELDS = "fields";

    private int mUserId;
    /**
     * Only setUserId sets this, and it stays true from then on; the serializer writes user_id only
     * when it is true, so an unset id and an id set to 0 give different JSON.
     */
    private boolean mUserIdSet;

    private String mConnectionId;
    private boolean mConnectionIdSet;

    /**
     * Has no set flag, because the serializer always writes a fields object, which is empty when
     * this is null or empty.
     */
    private List<CampaignRegistrationField> mFields;

    public int getUserId() {
        return mUserId;
    }

    public CampaignRegistrationAttributes setUserId(int userId) {
        mUserIdSet = true;
        mUserId = userId;
        return this;
    }

    public String getConnectionId() {
        return mConnectionId;
    }

    public CampaignRegistrationAttributes setConnectionId(String connectionId) {
        mConnectionIdSet = true;
        mConnectionId = connectionId;
        return this;
    }

    public List<CampaignRegistrationField> getFields() {
        return mFields;
    }

    public CampaignRegistrationAttributes setFields(List<CampaignRegistrationField> fields) {
        mFields = fields;
        return this;
    }

    public boolean isUserIdSet() {
        return mUserIdSet;
    }

    public boolean isConnectionIdSet() {
        return mConnectionIdSet;
    }
}
