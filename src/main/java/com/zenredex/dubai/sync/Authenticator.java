/*
 * Account authenticator that the system account framework calls for this app's account type.
 * Adding an account hands back an intent for WelcomeActivity carrying the framework's response
 * object. getAuthToken answers with the account name, and removal is always allowed.
 * confirmCredentials, getAuthTokenLabel, editProperties, hasFeatures and updateCredentials return
 * null. mContext is kept only to build that intent.
 */
package com.zenredex.dubai.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenredex.dubai.activities.main.WelcomeActivity;

public class Authenticator extends AbstractAccountAuthenticator {

    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) throws NetworkErrorException {

        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {

        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response,
                                 String accountType) {

        return null;
    }

    /**
     * The framework launches the intent under KEY_INTENT instead of receiving a finished account.
     * The activity gets the response object along with the account type, and authTokenType is
     * stored under KEY_AUTHTOKEN.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType, String[] requiredFeatures,
                             Bundle options) throws NetworkErrorException {

        final Intent intent = new Intent(mContext, WelcomeActivity.class);

        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authTokenType);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {

        // The bundle holds no token under KEY_AUTHTOKEN; it carries only the account name and the
        // literal pair "accountType" to "account_type".
        final Bundle result = new Bundle();

        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString("accountType", "account_type");

        return result;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) throws NetworkErrorException {

        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {

        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
        final Bundle result = new Bundle();

        // KEY_BOOLEAN_RESULT set to true lets the framework remove the account without any further
        // check here.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT,true);

        return result;
    }
}
