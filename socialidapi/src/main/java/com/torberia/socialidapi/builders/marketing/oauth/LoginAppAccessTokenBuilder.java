/*
 * Reads the access_token key from a reply into a LoginAppAccessToken. Any other key in the reply
 * is not kept.
 */
package com.torberia.socialidapi.builders.marketing.oauth;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.oauth.LoginAppAccessToken;

import org.json.JSONObject;

public class LoginAppAccessTokenBuilder extends BaseJsonBuilder<LoginAppAccessToken> {
    @Override
    protected LoginAppAccessToken buildModel(JSONObject jsonObject) {
        return new LoginAppAccessToken().setAccessToken(optString(jsonObject, LoginAppAccessToken.ACCESS_TOKEN));
    }
}
