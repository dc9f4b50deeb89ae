/*
 * Process-wide setup that runs once in onCreate: Realm and Firebase are initialized, a single
 * Picasso with a URL-rewriting request transformer is installed, and a receiver for the two
 * chat-message broadcasts is registered. Later callers reach the application through getInstance
 * and open Realm instances through getRealmDatabaseInstance, which relies on Realm.init having
 * run. Connectivity watching starts lazily: the first setConnectivityListener call registers one
 * receiver, and later calls only swap the listener it forwards to.
 */
package com.zenredex.dubai.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.zenredex.dubai.helpers.notifications.NotificationsReceiver;
import com.zenredex.dubai.interfaces.NetworkListener;

import io.realm.Realm;

/**
 * The app: opens the Realm that holds the chat data and makes Picasso.with(ctx) load web pictures
 * through the server setting.
 */
public class WhatsCloneApplication extends Application {

    private static WhatsCloneApplication mInstance;
    private NetworkListener connectivityListener;
    private BroadcastReceiver connectivityReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object to any code that the setup below triggers.
        mInstance = this;
        // Must precede any Realm.getDefaultInstance call, including the ones made through
        // getRealmDatabaseInstance.
        Realm.init(this);
        // Firebase (push token, topics) from values/firebase.xml
        FirebaseApp.initializeApp(this);
        // Web pictures (http, https) go through the server setting; resources and local files stay.
        Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> {
            // A null scheme becomes the string "null" here, so scheme-less URIs pass through
            // unchanged, as file and resource URIs do; "https" passes the startsWith("http") test
            // just as "http" does.
            if (request.uri == null || !String.valueOf(request.uri.getScheme()).startsWith("http")) {
                return request;
            }
            return request.buildUpon().setUri(Uri.parse(ServerSetting.url(request.uri.toString()))).build();
        }).build());
        // The chat messages SignalRService saves are notified.
        IntentFilter messages = new IntentFilter("new_user_message_notification_whatsclone");
        messages.addAction("new_group_message_notification_whatsclone");
        // Registered for the life of the process; no code here unregisters it.
        registerReceiver(new NotificationsReceiver(), messages);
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

    /**
     * From now on this listener (in place of the one set before) hears each change of the
     * connectivity: whether a network is connected, and whether it is fast (Wi-Fi or better than
     * 2G).
     */
    public void setConnectivityListener(NetworkListener listener) {
        // Stored before the check below, so a second call replaces the listener that the existing
        // receiver forwards to.
        connectivityListener = listener;
        // Only one receiver is ever registered, however often this method is called.
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                // The fast flag is false whenever connected is false, so a listener never sees
                // disconnected-but-fast.
                connectivityListener.onNetworkConnectionChanged(connected, connected && isFast(info));
            }
        };
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isFast(NetworkInfo info) {
        // Wi-Fi, Ethernet and every other non-mobile type count as fast.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only the 2G subtypes listed below are slow; NETWORK_TYPE_LTE, for example, or an unknown
        // subtype falls to default and counts as fast.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
