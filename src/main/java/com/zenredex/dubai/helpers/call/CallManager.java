/*
 * Holds a single static signalling socket for the process, guarded by synchronized connect,
 * disconnect and getSocket. connect registers two handlers. "id" stores this socket's id in
 * preferences, and openCall later reads it back. "startNewCall" opens the call screen as the
 * receiving side. callContact makes sure the socket exists, and reads both users' details from
 * Realm. It then asks the server for the recipient's socket id through an acknowledged
 * "getSocketID" emit. The call screen opens from that reply. WebRtcClient takes the same socket
 * through getSocket.
 */
package com.zenredex.dubai.helpers.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenredex.dubai.activities.call.CallActivity;
import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Starts calls, and keeps the signed-in user's call signalling socket (socket.io) open while the
 * chat service runs: the server knows the user by the token sent on connecting and answers "id"
 * with the socket's id, kept in preferences. A call from another user comes in as "startNewCall"
 * and opens the call screen to take it.
 */
public class CallManager {

    private static final String SIGNALING_URL = "https://call.chatapp.example/";

    private static Socket socket;
    private static Context appContext;

    /** Opens the socket, unless it is open already. */
    public static synchronized void connect(Context context) {
        // A second connect while a socket exists, connected or not, does nothing. Only disconnect
        // clears it.
        if (socket != null) {
            return;
        }
        // The application context is kept so the static socket handlers do not hold an Activity.
        appContext = context.getApplicationContext();
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection instead of sharing a cached manager.
        // WebSocket-only skips the polling transport.
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        // The token goes in the query string, so the server knows the user from the first
        // handshake.
        options.query = "token=" + PreferenceManager.getToken(appContext);
        try {
            socket = IO.socket(ServerSetting.url(SIGNALING_URL), options);
        } catch (URISyntaxException e) {
            AppHelper.LogCat(e);
            // socket stays null here, so the next connect tries again.
            return;
        }
        socket.on("id", args -> PreferenceManager.setSocketID(appContext, (String) args[0]));
        socket.on("startNewCall", args -> {
            JSONObject call = (JSONObject) args[0];
            // Fields missing from the event come through as defaults (false, 0, empty string). The
            // caller's "from" value becomes the socket id the call screen answers to.
            openCall(appContext, false, call.optBoolean("isVideo"), call.optInt("userId"), call.optString("phone"),
                    call.optString("image"), call.optString("from"), null, null);
        });
        socket.connect();
    }

    public static synchronized void disconnect() {
        if (socket != null) {
            socket.disconnect();
            // off() drops every handler, including any WebRtcClient registered, so a later connect
            // starts from a fresh socket.
            socket.off();
            socket = null;
        }
    }

    static synchronized Socket getSocket() {
        return socket;
    }

    /**
     * Calls the user recipientId (a voice or a video call): their phone and picture and ours come
     * from the stored contacts, the socket to call from the signalling server; the call screen
     * opens once it answers. isCaller false opens the screen as the side taking the call.
     */
    public static void callContact(Activity mActivity, boolean isCaller, boolean isVideo, int recipientId) {
        // connect runs first so getSocket below has a socket to emit on.
        connect(mActivity);
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        ContactsModel contact = realm.where(ContactsModel.class).equalTo("id", recipientId).findFirst();
        ContactsModel me = realm.where(ContactsModel.class).equalTo("id", PreferenceManager.getID(mActivity)).findFirst();
        String phone = contact.getPhone();
        String image = contact.getImage();
        // Our own contact row may be absent, in which case our phone and picture go to the call
        // screen as null.
        String myPhone = me == null ? null : me.getPhone();
        String myImage = me == null ? null : me.getImage();
        // Plain values are copied out first because Realm objects cannot be read after their Realm
        // is closed.
        realm.close();
        // The ack's first argument is taken as the recipient's socket id. The ack arrives on the
        // socket's thread, which is why openCall posts to the main thread.
        getSocket().emit("getSocketID", recipientId, (Ack) args -> openCall(mActivity, isCaller, isVideo, recipientId,
                phone, image, (String) args[0], myPhone, myImage));
    }

    /** Opens the call screen, on the main thread, for a call with the other user. */
    private static void openCall(Context context, boolean isCaller, boolean isVideo, int otherId, String otherPhone,
                                 String otherImage, String otherSocketId, String myPhone, String myImage) {
        Intent intent = new Intent(context, CallActivity.class);
        // This is the value the "id" event stored, so it is null if the server has not sent it
        // yet.
        intent.putExtra("USER_SOCKET_ID", PreferenceManager.getSocketID(context));
        intent.putExtra("CALLER_SOCKET_ID", otherSocketId);
        intent.putExtra("CALLER_ID", otherId);
        intent.putExtra("CALLER_IMAGE", otherImage);
        // The other side's phone goes under a different key depending on the role, and
        // CallActivity decides caller or callee from which one is present.
        intent.putExtra(isCaller ? "CALLER_PHONE" : "CALLER_PHONE_ACCEPT", otherPhone);
        intent.putExtra("USER_PHONE", myPhone);
        intent.putExtra("USER_IMAGE", myImage);
        intent.putExtra("IS_VIDEO_CALL", isVideo);
        intent.putExtra("IS_ACCEPTED_CALL", !isCaller);
        if (!(context instanceof Activity)) {
            // An Application context, as used for incoming calls, cannot start an activity without
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
    }
}
