/*
 * Registers a person for a marketing campaign by serializing registration attributes to JSON and
 * posting them under the campaign's registrations path. The caller sets an account authorization
 * through the chainable setter. create asks the strategy, which was built around this object, to
 * verify before anything is serialized or sent.
 */
package com.torberia.socialidapi.api.v1.marketing.campaigns;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.AccountAuthorizable;
import com.torberia.socialidapi.api.authorization.AccountAuthorization;
import com.torberia.socialidapi.api.authorization.AccountAuthorizationStrategy;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.CampaignRegistrationAttributes;
import com.torberia.socialidapi.serializers.json.marketing.CampaignRegistrationAttributesJsonSerializer;

import java.io.IOException;

public class RegistrationsApi extends BaseApi implements AccountAuthorizable {

    private static final String sEndpoint = "/v1/marketing/campaigns";

    private AccountAuthorization mAccountAuthorization;
    /**
     * Built once per instance and handed this object as its AccountAuthorizable, the holder of the
     * authorization field below.
     */
    private AccountAuthorizationStrategy mAccountAuthStrategy = new AccountAuthorizationStrategy(this);

    public void create(int campaignId,
                       CampaignRegistrationAttributes campaignRegistrationAttributes) throws IOException, SocialIdApiException {
        mAccountAuthStrategy.verify();

        String json = new CampaignRegistrationAttributesJsonSerializer().buildJson(campaignRegistrationAttributes, false).toString();
        // The campaign id fills the member position and "/registrations" is the suffix; the
        // response is not read, so the method returns nothing.
        mApi.postJson(memberUrl(endpointBuilder(), "/registrations", campaignId, null), null, json);
    }

    public AccountAuthorization getAccountAuthorization() {
        return mAccountAuthorization;
    }

    public RegistrationsApi setAccountAuthorization(AccountAuthorization accountAuthorization) {
        mAccountAuthorization = accountAuthorization;
        return this;
    }

    /**
     * Returns a fresh builder on each call so no request shares a mutable builder with another.
     */
    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
