/*
 * A bound service that creates one Authenticator per service instance and hands its binder to
 * every client that binds.
 */
package com.zenredex.dubai.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the app's account authenticator (account type "com.zenredex.dubai") to AccountManager.
 */
public class AuthenticatorService extends Service {

    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before any onBind, so mAuthenticator is never null here.
        return mAuthenticator.getIBinder();
    }
}
