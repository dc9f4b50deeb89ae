package com.zenredex.dubai.app;

import android.app.Application;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

/**
 * The app: opens the Realm that holds the chat data and points Picasso at the server setting.
 */
public class WhatsCloneApplication extends Application {

    private static WhatsCloneApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
        // Picasso loads every image address through the server setting. Its instance is set once a
        // process; an app created again in the same process (tests) keeps the first.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> request.uri == null ? request
                    : request.buildUpon().setUri(Uri.parse(ServerSetting.url(request.uri.toString()))).build()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier start in this process
        }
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
