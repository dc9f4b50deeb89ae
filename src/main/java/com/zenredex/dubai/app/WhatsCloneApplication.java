package com.zenredex.dubai.app;

import android.app.Application;
import android.net.Uri;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

/**
 * The app: opens the Realm that holds the chat data and makes Picasso.with(ctx) load web pictures
 * through the server setting.
 */
public class WhatsCloneApplication extends Application {

    private static WhatsCloneApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
        // Firebase (push token, topics) from values/firebase.xml
        FirebaseApp.initializeApp(this);
        // Web pictures (http, https) go through the server setting; resources and local files stay.
        Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> {
            if (request.uri == null || !String.valueOf(request.uri.getScheme()).startsWith("http")) {
                return request;
            }
            return request.buildUpon().setUri(Uri.parse(ServerSetting.url(request.uri.toString()))).build();
        }).build());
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
