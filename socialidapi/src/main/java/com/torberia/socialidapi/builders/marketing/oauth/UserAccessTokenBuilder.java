/*
 * Reads access_token and refresh_token from a reply into a UserAccessToken, both through the
 * optString helper. No other key is kept.
 */
package com.torberia.socialidapi.builders.marketing.oauth;

import com.torberia.socialidapi.builders.BaseJsonBuilder;
import com.torberia.socialidapi.models.marketing.oauth.UserAccessToken;

import org.json.JSONObject;

public class UserAccessTokenBuilder extends BaseJsonBuilder<UserAccessToken> {
    @Override
    protected UserAccessToken buildModel(JSONObject jsonObject) {
        return new UserAccessToken()
                .setAccessToken(optString(jsonObject, UserAccessToken.ACCESS_TOKEN))
                .setRefreshToken(optString(jsonObject, UserAccessToken.REFRESH_TOKEN));
    }
}
