/*
 * Builds a PersonProfile from a reply. It reads only the email_address key, through the shared
 * optString helper, and ignores any other key.
 */
package com.torberia.socialidapi.builders.marketing.database;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.database.PersonProfile;

import org.json.JSONObject;

public class PersonProfileBuilder extends BaseJsonBuilder<PersonProfile> {
    @Override
    protected PersonProfile buildModel(JSONObject jsonObject) {
        return new PersonProfile().setEmailAddress(optString(jsonObject, PersonProfile.EMAIL_ADDRESS));
    }
}
