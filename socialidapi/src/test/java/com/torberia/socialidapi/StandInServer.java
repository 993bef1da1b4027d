package com.torberia.socialidapi;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.LoginAppClientAuthorization;
import com.torberia.socialidapi.api.v2.marketing.oauth.TokensApi;
import com.torberia.socialidapi.rest.RestClient;
import com.torberia.socialidapi.util.Environment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Runs stubs/server.py around a test class: a login app, an account, three users, one campaign.
 */
public class StandInServer extends ExternalResource {
    public static final String LOGIN_APP_ID = "app";
    public static final String LOGIN_APP_SECRET = "app-secret";
    public static final String ACCOUNT_ID = "account";
    public static final String ACCOUNT_KEY = "account-key";
    public static final String EMAIL = "ann@example.com";
    public static final String USERNAME = "bob";
    public static final String PASSWORD = "secret";
    public static final int CAMPAIGN_ID = 7;

    private final double mTokenLifetime;
    private Process mProcess;
    private Environment mEnvironment;

    public StandInServer(double tokenLifetime) {
        mTokenLifetime = tokenLifetime;
    }

    @Override
    protected void before() throws Exception {
        // With port 0 the server picks a free port, which is why the URL has to be read back.
        // Standard error is discarded, and the relative script path only resolves when the tests
        // run from a directory next to stubs.
        mProcess = new ProcessBuilder("python3", "../stubs/server.py", "--port", "0",
                "--login-app", LOGIN_APP_ID + ":" + LOGIN_APP_SECRET, "--account", ACCOUNT_ID + ":" + ACCOUNT_KEY,
                "--user", EMAIL + ":" + PASSWORD, "--user", USERNAME + ":" + PASSWORD, "--user", "carol:" + PASSWORD,
                "--campaign", String.valueOf(CAMPAIGN_ID), "--token-lifetime", String.valueOf(mTokenLifetime))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(mProcess.getInputStream())).readLine();
        mEnvironment = new Environment(line.substring(line.indexOf("http")));
    }

    @Override
    protected void after() {
        mProcess.destroy();
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Sets the server's environment on the client and returns the same instance, so calls can be
     * chained.
     */
    public <A extends BaseApi> A inServer(A api) {
        api.setEnvironment(mEnvironment);
        return api;
    }

    public TokensApi tokensApi(String loginAppClientSecret) {
        return inServer(new TokensApi().setLoginAppClientAuthorization(
                new LoginAppClientAuthorization(LOGIN_APP_ID, loginAppClientSecret)));
    }

    /**
     * What arrived: campaign registrations, reset emails and devices.
     */
    public JSONObject state() throws Exception {
        // No authorization is set on this RestClient, so the state endpoint is read without
        // credentials.
        return new JSONObject(new RestClient().get(mEnvironment.getBaseUrl() + "/stub/state", null).getBody());
    }
}
