package com.torberia.socialidapi;

import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.models.marketing.oauth.PasswordAccessTokenAttributes;
import com.torberia.socialidapi.util.Environment;

/**
 * README example: a password token for a user the stand-in server was started with.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // This id and secret match the login app that StandInServer starts with.
        TokensApi tokensApi = new TokensApi().setLoginAppClientAuthorization(new LoginAppClientAuthorization("app", "app-secret"));
        tokensApi.setEnvironment(new Environment(args.length > 0 ? args[0] : "http://127.0.0.1:8080"));
        System.out.println(tokensApi.password(new PasswordAccessTokenAttributes()
                .setEmailAddress("ann@example.com").setPassword("secret")).getAccessToken());
    }
}
