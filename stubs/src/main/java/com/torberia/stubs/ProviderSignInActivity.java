/*
 * Unlike a provider's real sign-in, it asks the user nothing and answers in onCreate; equal
 * provider, application id and account always give equal tokens.
 */
package com.torberia.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the providers' own sign-in (Facebook, Twitter, LinkedIn, Google+): answers the
 * access token (and secret) of the account it is given, or cancelled with none.
 */
public class ProviderSignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_APPLICATION_ID = "application_id";
    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ACCESS_SECRET = "access_secret";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String provider = request.getStringExtra(EXTRA_PROVIDER);
        String account = request.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            String identity = provider + ":" + request.getStringExtra(EXTRA_APPLICATION_ID) + ":" + account;
            Intent result = new Intent().putExtra(EXTRA_ACCESS_TOKEN, digest("token:" + identity));
            if (provider.equals("TWITTER") || provider.equals("LINKEDIN")) {
                result.putExtra(EXTRA_ACCESS_SECRET, digest("secret:" + identity));
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static String digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
