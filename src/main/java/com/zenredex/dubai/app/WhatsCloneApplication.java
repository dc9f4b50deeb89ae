package com.zenredex.dubai.app;

import android.app.Application;

import io.realm.Realm;

/**
 * The app: opens the Realm that holds the chat data.
 */
public class WhatsCloneApplication extends Application {

    private static WhatsCloneApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
    }

    public static synchronized WhatsCloneApplication getInstance() {
        return mInstance;
    }

    /**
     * Callers close what they get; each call counts one more use of the thread's instance, so it
     * stays usable until every caller has closed it.
     */
    public static Realm getRealmDatabaseInstance() {
        return Realm.getDefaultInstance();
    }
}
