/*
 * Runs a provider sign-in through a singleton shared by getInstance. configLoginProvider registers
 * each provider's settings. initLogin checks that the provider is configured, gets GET_ACCOUNTS
 * first for Google+, and then starts ProviderSignInActivity for a result. The host activity must
 * forward onActivityResult and onRequestPermissionsResult here. The returned token and secret
 * become provider-credentials attributes, which go to SocialLoginTask together with the listener
 * and the configured user fields. The provider and parameters of the latest initLogin are kept in
 * fields for those callbacks, so only one login can be in progress at a time. The three-argument
 * config must run first, because errors are reported to the listener it sets.
 */
package com.torberia.socialidsdk.sociallogin;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.models.marketing.oauth.ProviderCredentialsAccessTokenAttributes;
import com.torberia.socialidapi.util.Provider;
import com.torberia.socialidsdk.exceptions.SocialIdException;
import com.torberia.socialidsdk.sociallogin.providers.LoginParameters;
import com.torberia.socialidsdk.sociallogin.providers.SocialLoginProviderConfiguration;
import com.torberia.stubs.ProviderSignInActivity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Starts a provider's sign-in for a result, runs SocialLoginTask with its answer, and keeps the
 * current user.
 */
public class SocialLoginManager {
    /**
     * Request codes the host activity passes back; both result handlers ignore any other code.
     */
    public static final int REQUEST_SIGN_IN = 4801;
    public static final int REQUEST_GET_ACCOUNTS = 4802;
    private static final SocialLoginManager sInstance = new SocialLoginManager();

    /**
     * EnumMap keyed by provider, so a second configuration for the same provider replaces the
     * first.
     */
    private final Map<Provider, SocialLoginProviderConfiguration> mProviderConfigurations = new EnumMap<>(Provider.class);
    private Activity mActivity;
    private LoginEventListener mListener;
    private SocialLoginConfiguration mConfiguration;
    private Provider mProvider;
    private LoginParameters mLoginParameters;
    private User mCurrentUser;

    public static SocialLoginManager getInstance() {
        return sInstance;
    }

    public void config(Activity activity) {
        mActivity = activity;
    }

    public void config(Activity activity, LoginEventListener listener, SocialLoginConfiguration configuration) {
        mActivity = activity;
        mListener = listener;
        mConfiguration = configuration;
    }

    public void configLoginProvider(SocialLoginProviderConfiguration providerConfiguration) {
        mProviderConfigurations.put(providerConfiguration.getProvider(), providerConfiguration);
    }

    /**
     * Google+ sign-in reads the device's accounts, so GET_ACCOUNTS is asked for first where it is
     * not granted; onRequestPermissionsResult goes on from there.
     */
    public void initLogin(Provider provider, LoginParameters loginParameters) {
        // An unconfigured provider is reported to the listener and leaves the previous provider
        // and parameters in place.
        if (!mProviderConfigurations.containsKey(provider)) {
            mListener.onError(new SocialIdException(provider + " login is not configured"));
            return;
        }
        mProvider = provider;
        mLoginParameters = loginParameters;
        // Other providers, and Google+ when the permission is already granted, go straight to
        // sign-in.
        if (provider == Provider.GPLUS
                && mActivity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            mActivity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS);
        } else {
            startSignIn();
        }
    }

    private void startSignIn() {
        // The account name comes from the parameters if there are any. For Google+ the first
        // Google account on the device replaces it, and the parameter value is used only when the
        // device has no such account.
        String accountName = mLoginParameters == null ? null : mLoginParameters.getAccountName();
        if (mProvider == Provider.GPLUS) {
            Account[] accounts = AccountManager.get(mActivity).getAccountsByType("com.google");
            accountName = accounts.length > 0 ? accounts[0].name : accountName;
        }
        // The provider travels as its enum name, such as GPLUS, together with the configured
        // application id and an account name that may be null.
        Intent intent = new Intent(mActivity, ProviderSignInActivity.class)
                .putExtra(ProviderSignInActivity.EXTRA_PROVIDER, mProvider.name())
                .putExtra(ProviderSignInActivity.EXTRA_APPLICATION_ID, mProviderConfigurations.get(mProvider).getApplicationId())
                .putExtra(ProviderSignInActivity.EXTRA_ACCOUNT_NAME, accountName);
        mActivity.startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        // A cancelled sign-in or a missing result is reported as an error, and no task runs.
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.onError(new SocialIdException(mProvider + " sign-in was cancelled"));
            return;
        }
        ProviderCredentialsAccessTokenAttributes attributes = new ProviderCredentialsAccessTokenAttributes()
                .setProvider(mProvider)
                .setAccessToken(data.getStringExtra(ProviderSignInActivity.EXTRA_ACCESS_TOKEN))
                .setAccessSecret(data.getStringExtra(ProviderSignInActivity.EXTRA_ACCESS_SECRET));
        // The task receives the listener, provider and user fields as they are at this moment.
        new SocialLoginTask(mListener, mProvider, attributes, getUserFields()).execute();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_GET_ACCOUNTS) {
            return;
        }
        // An empty grantResults array, which Android returns when the request is interrupted,
        // counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSignIn();
        } else {
            mListener.onError(new SocialIdException("GET_ACCOUNTS was refused"));
        }
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(User currentUser) {
        mCurrentUser = currentUser;
    }

    public void clearCurrentUser() {
        mCurrentUser = null;
    }

    public List<String> getUserFields() {
        // Null when no configuration was given, which happens after the one-argument config.
        return mConfiguration == null ? null : mConfiguration.getUserFields();
    }
}
