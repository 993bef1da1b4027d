package com.torberia.socialidapi;

import com.torberia.socialidapi.rest.RestClient;
import com.torberia.socialidapi.util.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Runs stubs/server.py for a test: a login app, an account, two users and one campaign.
 */
public class StandInServer implements AutoCloseable {
    public static final String LOGIN_APP_ID = "app";
    public static final String LOGIN_APP_SECRET = "app-secret";
    public static final String ACCOUNT_ID = "account";
    public static final String ACCOUNT_KEY = "account-key";
    public static final String EMAIL = "ann@example.com";
    public static final String USERNAME = "bob";
    public static final String PASSWORD = "secret";
    public static final int CAMPAIGN_ID = 7;

    private final Process mProcess;
    private final Environment mEnvironment;

    public StandInServer(double tokenLifetime) throws IOException {
        mProcess = new ProcessBuilder("python3", "../stubs/server.py", "--port", "0",
                "--login-app", LOGIN_APP_ID + ":" + LOGIN_APP_SECRET, "--account", ACCOUNT_ID + ":" + ACCOUNT_KEY,
                "--user", EMAIL + ":" + PASSWORD, "--user", USERNAME + ":" + PASSWORD,
                "--campaign", String.valueOf(CAMPAIGN_ID), "--token-lifetime", String.valueOf(tokenLifetime))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(mProcess.getInputStream())).readLine();
        mEnvironment = new Environment(line.substring(line.indexOf("http")));
    }

    public StandInServer() throws IOException {
        this(3600);
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * What arrived: campaign registrations, reset emails and devices.
     */
    public JSONObject state() throws Exception {
        return new JSONObject(new RestClient().get(mEnvironment.getBaseUrl() + "/stub/state", null).getBody());
    }

    @Override
    public void close() {
        mProcess.destroy();
    }
}
