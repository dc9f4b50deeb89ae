/*
 * Receives refreshed messaging tokens and stores each non-empty one in AppConst.gcm_id and through
 * M.setGCMID. It then subscribes the device to a fixed topic.
 */
package com.zenredex.dubai.helper;

import android.util.Log;

import com.zenredex.dubai.models.M;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";
    private static final String FRIENDLY_ENGAGE_TOPIC = "friendly_engage";
    String deviceName;
    String deviceid;

   @Override
   public void onNewToken(String token){
       super.onNewToken(token);
       Log.d(TAG, "FCM Token: " + token);
       // Empty tokens are skipped so a stored id is kept, but the topic subscription below still
       // runs for every token.
       if (token.length() > 0) {
           AppConst.gcm_id = token;
           M.setGCMID(token,this);
       }
        FirebaseMessaging.getInstance().subscribeToTopic(FRIENDLY_ENGAGE_TOPIC);
    }
}
