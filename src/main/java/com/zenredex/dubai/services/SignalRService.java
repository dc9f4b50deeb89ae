/*
 * Keeps a SignalR hub connection to the chat server open in the background, stores the
 * conversations and messages it delivers in Realm, and sends delivery and seen acknowledgements
 * and outgoing messages. When a login token is stored, onCreate calls startSignalR. That method
 * registers handlers for incoming messages, status updates and connection lifecycle events, then
 * starts the connection over WebSocket. On every connect and reconnect, socketConnectedNew fetches
 * a catch-up batch over Retrofit. It saves chats through saveConversation before messages through
 * saveMessage, then acknowledges the newest incoming message of each chat. The UI learns of
 * changes through EventBus Pusher events and broadcast intents, and failures and connection
 * milestones go to the server through sendError.
 */
package com.zenredex.dubai.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zenredex.dubai.api.APIAuthentication;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.Files.FilesManager;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.helpers.call.CallManager;
import com.zenredex.dubai.helpers.notifications.NotificationsManager;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.groups.MembersGroupModel;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.socketConnect;
import com.zenredex.dubai.models.users.Pusher;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.WebsocketTransport;

import okhttp3.ResponseBody;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub connection and its state live in static fields, so they are shared by every instance and
 * by the static send methods. The connection (and CallManager's call signalling socket) is opened
 * from onCreate; intents are never queued to onHandleIntent because onStartCommand does not call
 * super.
 */
public class SignalRService extends IntentService {
    /**
     * Null until startSignalR's setup runs. Once built, the same connection object is restarted
     * after every close instead of being replaced.
     */
    private static HubConnection mHubConnection;
    private Context mContext;
    public static boolean isNetworkAvailable = true;
    /**
     * The task that builds the connection. All of its real work happens in onPreExecute, so it
     * runs on the thread that calls execute.
     */
    public static AsyncTask<Void, Void, Boolean> startSignalR;
    private static Handler handlerUserCheckIfOnline;
    /**
     * Reused for every notification broadcast in saveMessage and overwritten by each saved
     * message.
     */
    private Intent mIntent;
    /**
     * Read by the static send methods. Before the first start it is null, so an invoke through it
     * throws, and their catch blocks swallow that.
     */
    private static HubProxy mHubProxy;
    /**
     * Set while a connection is being built or the library is reconnecting. startSignalR refuses
     * to build a second connection while it or is_service_connected is true.
     */
    public static Boolean is_service_connecting = false;
    /**
     * Set only by the connected and reconnected handlers. It is cleared on close, on a failed
     * send, on reconnecting and in onDestroy, and it gates messageReceived and messageSeen.
     */
    public static Boolean is_service_connected = false;
    public static boolean socketStatus = true;
    /**
     * Set to true by stopSocketMonitoring; nothing in this class clears it again.
     */
    public static boolean _stopSocketMonitoring = false;


    /**
     * The name given to super is used for IntentService's worker thread.
     */
    public SignalRService(){
        super("chatapp");
    }
    @Override
    protected void onHandleIntent(Intent workIntent) {

    }

    /**
     * Repeated starts reach only this method and leave the existing connection as it is, because
     * the connection is built once per instance in onCreate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppHelper.LogCat("SignalRService  has started");
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed, so no connection exists until something starts the service again.
        return START_NOT_STICKY;
    }

    /**
     * Runs once per service instance, so the hub connection and the call socket are each opened at
     * most once per instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = SignalRService.this.getApplicationContext();
        Log.e("response", "sender_id------------------>");
        // A null token means no user is logged in. In that case neither socket is opened, the
        // handler stays null and the service sits idle.
        String id = PreferenceManager.getToken(mContext);
        if (id != null) {
            handlerUserCheckIfOnline = new Handler();
            // The chat hub is set up before the call socket. startSignalR returns only after its
            // setup has run synchronously.
            SignalRService.this.startSignalR(mContext);
            CallManager.connect(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppHelper.LogCat("SignalRService has stopped");
        // The launcher badge is refreshed on stop so that it reflects the unread counts stored so
        // far.
        NotificationsManager.SetupBadger(mContext);
        CallManager.disconnect();
        // The flags are cleared so that a later instance is not blocked by the guards in
        // startSignalR, and the closed handler is dropped so that this stop does not start the
        // connection again. The catch also covers the case where no connection was ever built.
        try {
            is_service_connecting = false;
            is_service_connected = false;
            mHubConnection.closed(null);
            mHubConnection.stop();
        }catch (Exception e){
        }
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lets other code record network state in the static field of the same name.
     */
    public static void isNetworkAvailable(boolean status){
        isNetworkAvailable = status;
    }

    /**
     * Called from the connected and reconnected handlers to catch up on what arrived while
     * offline. The response's content is a JSON string with "chats" as an array string. Its
     * "messages" value is either "[]" or an object string whose own "messages" field holds the
     * array.
     */
    public void socketConnectedNew() {
        APIService apiService = new APIService(mContext);
        APIAuthentication service = apiService.RootServiceNew(APIAuthentication.class,"https://app.chatapp.example/FormProcessor/PostLogin/");
        Call<GeneralResponseD<socketConnect>> call = service.socketConnectedNew(GeneralParams.newPrmClass("BusinessF.LoginF.socketConnectNew_app", PreferenceManager.getToken(mContext),"", "", "", "", "", "", "","",""));
        call.enqueue(new Callback<GeneralResponseD<socketConnect>>() {
            @Override
            public void onResponse(Call<GeneralResponseD<socketConnect>> call, Response<GeneralResponseD<socketConnect>> response) {
                System.out.println("data received!");
                try {
                    // With no body or no payload nothing is saved and no "connected" event is
                    // posted, so the UI keeps the "updating" state posted by the connect handler.
                    if (response.body() == null || response.body().getD() == null) {
                        return;
                    }
                    String json_data = response.body().getD().content;
                    // The server can wrap an empty result as a literal null payload, and that is
                    // treated as nothing to save.
                    if(json_data.equalsIgnoreCase("{\"d\":null}")){
                        return;
                    }
                    JSONObject data = new JSONObject(json_data);
                    JSONArray chats = new JSONArray(data.getString("chats"));
                    JSONArray messages;
                    // The two shapes of "messages" are handled here: "[]" parses straight to an
                    // empty array, and otherwise the array is unwrapped from the enclosing object.
                    if(data.getString("messages").equalsIgnoreCase("[]")){
                        messages = new JSONArray(data.getString("messages"));
                    }else {
                        JSONObject messagesObject = new JSONObject(data.getString("messages"));
                        messages = new JSONArray(messagesObject.getString("messages"));

                    }

                    // The flag stays true for the whole batch. The finally block resets it even
                    // when parsing throws partway through.
                    expoGnr.setInCode(true);
                    // Chats are saved first so that each message's conversation can be found when
                    // it is stored; a message whose conversation is missing is skipped.
                    for (int i = 0; i < chats.length(); i++) {
                        saveConversation(chats.getJSONObject(i));
                    }

                    // postNewRow is false here, so catch-up messages do not post per-row events;
                    // the summary events at the end refresh the UI instead.
                    for (int i = 0; i < messages.length(); i++) {
                        saveMessage(messages.getJSONObject(i), false);
                    }
                    // For each chat, the highest message id not sent by this user is acknowledged
                    // as received. For example, incoming ids 40, 41 and 45 in one chat send a
                    // single acknowledgement for "45".
                    for (int i = 0; i < chats.length(); i++) {
                        int conversationID = 0;
                        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
                        if (chats.getJSONObject(i).getInt("isGroup") == 1) {
                            int groupId = chats.getJSONObject(i).getInt("groupID");
                            conversationID = getConversationIdByGroupId(groupId, realm);
                        } else {
                            int friend_id = chats.getJSONObject(i).getInt("recipientID");
                            int user_id = chats.getJSONObject(i).getInt("senderId");
                            conversationID = getConversationId(friend_id, user_id, realm);
                        }

                        // A conversation id of 0 means the chat was not found locally, so there is
                        // nothing to acknowledge for it.
                        if (conversationID != 0) {
                            Number max_id = realm.where(MessagesModel.class).equalTo("conversationID", conversationID).notEqualTo("senderID", PreferenceManager.getID(mContext)).max("id");
                            if (max_id != null) {
                                int last_id = max_id.intValue();
                                SignalRService.this.messageReceived(String.valueOf(last_id));
                            }
                        }
                        realm.close();
                    }
                    // "connected" is posted only after the whole batch is stored, followed by a
                    // request to recount unread messages.
                    EventBus.getDefault().post(new Pusher("connected"));
                    EventBus.getDefault().post(new Pusher("unreadcount"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    expoGnr.setInCode(false);
                }
            }

            // A failed catch-up is not retried here. The next connect or reconnect triggers
            // another one.
            @Override
            public void onFailure(Call<GeneralResponseD<socketConnect>> call, Throwable t) {

            }
        });
    }

    /**
     * Announces the socket to the server by sending the token through the hub's postTransfer
     * method.
     */
    public void socketConnected(){
        GeneralPrm mdl = GeneralParams.newPrmClass("BusinessF.LoginF.socketConnect_app", PreferenceManager.getToken(mContext), "", "", "", "", "", "", "","","");
        String request_data = new Gson().toJson(mdl);
        try{
            mHubProxy.invoke("postTransfer",request_data,"",PreferenceManager.getToken(mContext));
        }catch (Exception e){
            // Only a closed-socket error restarts the connection. The flags are cleared first so
            // that the connected handler can set them again, and any other exception is swallowed.
            if (e instanceof WebsocketNotConnectedException) {
                is_service_connected = false;
                is_service_connecting = false;
                WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                EventBus.getDefault().post(new Pusher("connecting"));
                // The done callback only logs. The flags and the catch-up are driven by the
                // connected handler once the start succeeds.
                mHubConnection.start(wsTransport).done(new Action<Void>() {
                    @Override
                    public void run(Void aVoid) throws Exception {
                        System.out.println("Done Connecting!");
                    }
                });
            }
        }
    }

    /**
     * Tells the server that a message with this id reached the device.
     */
    public void messageReceived(String message_id){
        // When not connected, the acknowledgement is dropped rather than queued. The catch-up
        // after the next connect acknowledges the newest incoming message of each chat instead.
        if(is_service_connected==false){
            return;
        }
        GeneralPrm mdl = GeneralParams.newPrmClass("BusinessF.chats.message_received", message_id, "", "", "", "", "", "", "","","");
        String request_data = new Gson().toJson(mdl);
        try{
            mHubProxy.invoke("postTransfer",request_data,"",PreferenceManager.getToken(mContext));
        }catch (Exception e){
            if (e instanceof WebsocketNotConnectedException) {
                is_service_connected = false;
                is_service_connecting = false;
                WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                EventBus.getDefault().post(new Pusher("connecting"));
                mHubConnection.start(wsTransport).done(new Action<Void>() {
                    @Override
                    public void run(Void aVoid) throws Exception {
                        System.out.println("Done Connecting!");
                    }
                });
            }
        }
    }

    /**
     * Static, so the UI can mark a message as seen. The caller's context is used only to read the
     * token, and the call is dropped when not connected.
     */
    public static void messageSeen(Context mContext, String message_id){
        if(is_service_connected==false){
            return;
        }

        GeneralPrm mdl = GeneralParams.newPrmClass("BusinessF.chats.set_message_seen", message_id, "", "", "", "", "", "", "","","");
        String request_data = new Gson().toJson(mdl);
        try{
            mHubProxy.invoke("postTransfer",request_data,"",PreferenceManager.getToken(mContext));
        }catch (Exception e){
            // Same recovery as in messageReceived: the flags are cleared and the existing
            // connection is restarted. The seen notice itself is not resent.
            if (e instanceof WebsocketNotConnectedException) {
                is_service_connected = false;
                is_service_connecting = false;
                WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                EventBus.getDefault().post(new Pusher("connecting"));
                mHubConnection.start(wsTransport).done(new Action<Void>() {
                    @Override
                    public void run(Void aVoid) throws Exception {
                        System.out.println("Done Connecting!");
                    }
                });
            }
        }
    }

    /**
     * Unlike the acknowledgements, this does not check is_service_connected. Any exception other
     * than WebsocketNotConnectedException, including a missing proxy before the first start, is
     * swallowed. The server reads sendTextMessage's fields in this order: the recipient (or group)
     * id, the temporary id of the locally stored copy, the text, and "2" for a direct chat or "0"
     * for a group.
     */
    public static void sendMessage( Context mContext,String recipientId, String tmpMessageId, String message, String type){
        // A text-only message leaves all four file fields empty.
        sendMessage(mContext, recipientId, tmpMessageId, message, type, "", "", "", "");
    }

    /**
     * A message with a file also names it: its type ("image", "video", "audio", "document"), the id
     * its upload was answered with, its size and its duration.
     */
    public static void sendMessage(Context mContext, String recipientId, String tmpMessageId, String message, String type,
                                   String fileType, String fileId, String fileSize, String duration) {
        // The last two parameter slots are always empty for a chat message.
        GeneralPrm mdl = GeneralParams.newPrmClass("BusinessF.chats.sendTextMessage", recipientId, tmpMessageId, message, type, fileType, fileId, fileSize, duration,"","");
        String request_data = new Gson().toJson(mdl);

        try{
            mHubProxy.invoke("postTransfer",request_data,"",PreferenceManager.getToken(mContext));
        }catch (Exception e){
            // The message is not resent after the restart. Its locally stored copy keeps its
            // temporary id until the server echoes it back with tmpMessageId, which saveMessage
            // uses to rename it.
            if (e instanceof WebsocketNotConnectedException) {
                is_service_connected = false;
                is_service_connecting = false;
                WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                EventBus.getDefault().post(new Pusher("connecting"));
                mHubConnection.start(wsTransport).done(new Action<Void>() {
                    @Override
                    public void run(Void aVoid) throws Exception {
                        System.out.println("Done Connecting!");
                    }
                });
            }
        }
    }

    /**
     * Builds the connection at most once while one is connected or connecting. All setup is done
     * in onPreExecute, so the proxy and handlers exist before execute returns.
     */
    private void startSignalR( final Context mContext){
        if (is_service_connected) {
            return;
        }
        if (is_service_connecting) {
            return;
        }
        startSignalR = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                Logger logger = new Logger(){
                    @Override
                    public void log(String message, LogLevel level) {
                        Log.d("Log Message : ", message);
                    }
                };
                // Set before anything else so that a concurrent or repeated call returns at the
                // guard above.
                is_service_connecting = true;
                // The token is carried in the connection's query string as hid, so the server can
                // tell which user the socket belongs to.
                mHubConnection = new HubConnection(ServerSetting.url("https://loader.chatapp.example"), "hid=" + PreferenceManager.getToken(mContext), true,logger);
                // All subscriptions are registered on this proxy before start is called below, so
                // they are in place when the hub connects.
                mHubProxy = mHubConnection.createHubProxy("zenredexHub");

                // Results of postTransfer calls are only logged.
                mHubProxy.subscribe("onPostTransferReturn").addReceivedHandler(new Action<JsonElement[]>() {
                    @Override
                    public void run(JsonElement[] msg) throws Exception {
                        Log.d("getVisitorResponse-data", String.valueOf(msg[0]));
                        Log.d("getVisitorResponse-time", String.valueOf(msg[1]));
                    }
                });

                // Argument 1 is a JSON string with a "messages" array string, and argument 2 is a
                // JSON array string of chats. Chats are saved first, and each message whose type
                // is "received" is acknowledged before it is stored with per-row events.
                mHubProxy.subscribe("onReceiveMessage").addReceivedHandler(new Action<JsonElement[]>() {
                    @Override
                    public void run(JsonElement[] jsonElements) throws Exception {

                        Log.d("getVisitorResponse-data", String.valueOf(jsonElements[0]));
                        Log.d("getVisitorResponse-time", String.valueOf(jsonElements[1]));
                        try {

                            JSONArray chats = new JSONArray(jsonElements[2].getAsString());
                            JSONObject data = new JSONObject(jsonElements[1].getAsString());
                            JSONArray messages = new JSONArray(data.getString("messages"));
                            for (int i = 0; i < chats.length(); i++) {
                                saveConversation(chats.getJSONObject(i));
                            }
                            for (int i = 0; i < messages.length(); i++) {
                                if(messages.getJSONObject(i).getString("type").equalsIgnoreCase("received")){
                                    SignalRService.this.messageReceived(messages.getJSONObject(i).getString("id"));
                                }
                                saveMessage(messages.getJSONObject(i), true);
                            }
                            // The sound plays once per delivered batch, not once per message.
                            AppHelper.playSound(mContext, "audio/incoming_message.m4a");
                            EventBus.getDefault().post(new Pusher("unreadcount"));
                        }catch (Exception e){
                            Log.d("signarlR_receive_msg",e.getMessage());
                        }

                    }
                });

                // Argument 1 is the message id and argument 2 a status word. "singletick" maps to
                // 1, "doubletick" to 2 and any other word to 3. A status of 1 changes nothing in
                // the transaction, but the event below is still posted.
                mHubProxy.subscribe("onUpdateMessageStatus").addReceivedHandler(new Action<JsonElement[]>() {
                    @Override
                    public void run(JsonElement[] jsonElements) throws Exception {
                        Log.d("getVisitorResponse-data", String.valueOf(jsonElements[0]));
                        Log.d("getVisitorResponse-time", String.valueOf(jsonElements[1]));
                        int id = jsonElements[1].getAsInt();
                         int status;
                        String tmp_status = jsonElements[2].getAsString();
                        if(tmp_status.equalsIgnoreCase("singletick")){
                            status = 1;
                        }else if(tmp_status.equalsIgnoreCase("doubletick")){
                            status = 2;
                        }else{
                            status = 3;
                        }
                        final  int finalStatus = status;
                        final int finalId = id;
                        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MessagesModel messagesModelDb = realm.where(MessagesModel.class).equalTo("id", finalId).findFirst();

                                    // A status of 3 applies to every message in the same conversation
                                    // with an id up to the given one that is not already 0 or 3.
                                    // For example, an update for id 50 sets 42, 47 and 50 if they
                                    // were at 1 or 2. A missing message for finalId throws here,
                                    // and the catch below reports it.
                                    if (finalStatus==3){
                                        MessagesModel[] messagesModel = realm.where(MessagesModel.class).lessThanOrEqualTo("id", finalId).equalTo("conversationID", messagesModelDb.getConversationID()).notEqualTo("status",0).notEqualTo("status",3).findAll().toArray(new MessagesModel[0]);
                                        if (messagesModel!=null) {
                                            for(int i = 0; i<messagesModel.length; i++){
                                                messagesModel[i].setStatus(finalStatus);
                                            }
                                        }
                                    } else if(finalStatus==2) {
                                        // Delivery only advances a message that is not yet at 2 or
                                        // 3, so an id already read never drops back to delivered.
                                        // A missing row is simply ignored.
                                        MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("id", finalId).notEqualTo("status", 2).notEqualTo("status", 3).findFirst();
                                        if(messagesModel != null) {
                                            messagesModel.setStatus(finalStatus);
                                        }
                                    }
                                }
                            });
                        }catch (Exception ex){
                            // A failed transaction is reported to the server and the event below
                            // is still posted.
                            SignalRService.this.sendError("SignalRService.addReceivedHandler method: " + ex.getMessage(),String.valueOf(PreferenceManager.getID(mContext)),"");
                        }
                        realm.close();
                        // The event carries the new status and the message id so that the open
                        // chat can redraw that row's ticks.
                        EventBus.getDefault().post(new Pusher("new_message_messages_new_row", null, finalStatus, id));

                    }
                });

                // Errors are only reported; the connection flags are left to the lifecycle
                // handlers below.
                mHubConnection.error(new ErrorCallback() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        SignalRService.this.sendError("SignalRService.onError method: " + error.toString(),String.valueOf(PreferenceManager.getID(mContext)),"");
                    }
                });
                // On every successful start, the server is told the socket is up, the flags flip,
                // the UI is told it is updating, and a catch-up is fetched.
                mHubConnection.connected(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("CONNECTED");
                        SignalRService.this.sendError("",String.valueOf(PreferenceManager.getID(mContext)),"SignalRService.socketConnected");
                        is_service_connected = true;
                        is_service_connecting = false;
                        EventBus.getDefault().post(new Pusher("updating"));
                        SignalRService.this.socketConnectedNew();
                    }
                });

                // The library's own reconnect attempt: the flags make startSignalR and the
                // acknowledgement methods treat the socket as not yet usable.
                mHubConnection.reconnecting(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RECONNECTING");
                        is_service_connected = false;
                        is_service_connecting = true;
                        EventBus.getDefault().post(new Pusher("reconnecting"));
                    }
                });

                // Handled like a fresh connect, because messages may have arrived while the socket
                // was down.
                mHubConnection.reconnected(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RECONNECTED");
                        is_service_connected = true;
                        is_service_connecting = false;
                        EventBus.getDefault().post(new Pusher("updating"));
                        SignalRService.this.socketConnectedNew();
                    }
                });

                // Any close but the one onDestroy asks for restarts the same HubConnection over
                // WebSocket. The proxy and its handlers registered above are kept.
                mHubConnection.closed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("DISCONNECTED");
                        SignalRService.this.sendError("",String.valueOf(PreferenceManager.getID(mContext)),"SignalRService.disconnected");
                        is_service_connected = false;
                        is_service_connecting = false;
                        WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                        EventBus.getDefault().post(new Pusher("connecting"));
                        // The done callback only logs. The connected handler sets the flags when
                        // this restart succeeds.
                        mHubConnection.start(wsTransport).done(new Action<Void>() {
                            @Override
                            public void run(Void obj) throws Exception {
                                System.out.println("Done Connecting!");
                            }
                        });
                    }
                });

                // "connecting" is posted before start, so the UI shows the state while the
                // handshake runs.
                WebsocketTransport wsTransport = new WebsocketTransport(mHubConnection.getLogger());
                EventBus.getDefault().post(new Pusher("connecting"));
                mHubConnection.start(wsTransport).done(new Action<Void>() {
                    @Override
                    public void run(Void obj) throws Exception {
                        System.out.println("Done Connecting!");
                    }
                });

                // Every raw frame from the server is logged, including those already handled by
                // the hub subscriptions.
                mHubConnection.received(new MessageReceivedHandler() {
                    @Override
                    public void onMessageReceived(JsonElement json) {
                        System.out.println("RAW received message: " + json.toString());
                    }
                });

            }

            // Nothing runs on the background thread; the result is ignored.
            @Override
            protected Boolean doInBackground(Void... params) {
                AppHelper.LogCat("SignalRService do in background");
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                AppHelper.LogCat("SignalRService on post execute");
            }
        };
        // AsyncTask runs onPreExecute synchronously inside execute, so by the next line the
        // connection has been built and its start requested.
        startSignalR.execute();
        // An empty error with a source name reports a milestone rather than a failure.
        SignalRService.this.sendError("",String.valueOf(PreferenceManager.getID(mContext)),"SignalRService.Start Connecting");
    }

    /**
     * Creates or updates the local conversation for one chat object from the server, and for a new
     * group also its group record, then posts "new_message_conversation". Missing keys end the
     * method through the JSONException catch, reported to the server, with nothing stored.
     */
    private void saveConversation(JSONObject conversation) {
        int recipientID = 0;
        String recipientUsername;
        String recipientImage;
        int owner_user_id = 0;
        int senderId = 0;
        RealmList membersGroupModelsSaved = null;
        String create_datetime = "";
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            boolean isGroup = conversation.getInt("isGroup") == 1;
            String recipientPhone;
            int chatPartnerID;
            create_datetime = conversation.getString("create_datetime");
            if (isGroup) {
                owner_user_id = conversation.getInt("owner_user_id");
                String membersGroupModels = conversation.getString("membersGroupModels");
                // Group members arrive as a JSON string and are parsed by Gson directly into a
                // list of member models.
                membersGroupModelsSaved = new Gson().fromJson(membersGroupModels, new TypeToken<RealmList<MembersGroupModel>>() {
                }.getType());
            } else {
                recipientID = conversation.getInt("recipientID");
                senderId = conversation.getInt("senderId");
            }
            int lastMessageId = conversation.getInt("LastMessageId");
            String lastMessage = conversation.getString("lastMsg");

            if (isGroup) {
                recipientUsername = conversation.getString("name");
                recipientImage = conversation.getString("recipientImage");
                recipientPhone = "";
                chatPartnerID = 0;
            } else {
                // In a direct chat, the unsuffixed fields describe the partner when this user sent
                // the chat, and the "_"-suffixed fields describe the partner otherwise. For
                // example, user 7 in a chat with senderId 7 and recipientID 12 gets partner 12 and
                // takes "name"; for user 12 the partner is 7 and "name_" is used.
                if (senderId == PreferenceManager.getID(mContext)) {
                    recipientUsername = conversation.getString("name");
                    recipientPhone = conversation.getString("recipientPhone");
                    recipientImage = conversation.getString("recipientImage");
                    chatPartnerID = recipientID;
                } else {
                    recipientUsername = conversation.getString("name_");
                    recipientPhone = conversation.getString("recipientPhone_");
                    recipientImage = conversation.getString("recipientImage_");
                    chatPartnerID = senderId;
                }
            }

            String messageDate = conversation.getString("messageDate");
            final int id = conversation.getInt("id");
            String msgStatus = conversation.getString("msgStatus");
            // Same word-to-number mapping as the status update handler: singletick 1, doubletick
            // 2, anything else 3.
            int status;
            if(msgStatus.equalsIgnoreCase("singletick")){
                status = 1;
            }else if(msgStatus.equalsIgnoreCase("doubletick")){
                status = 2;
            }else{
                status = 3;
            }
            int count = conversation.getInt("unreadMessageCounter");

            // A group is matched by groupID using the chat's own id. A direct chat is matched by
            // either participant, and 0 means no local conversation exists yet.
            int conversationID;
            if (isGroup) {
                conversationID = getConversationIdByGroupId(id, realm);
            } else {
                conversationID = getConversationId(recipientID, senderId, realm);
            }


            final int finalRecipientID = chatPartnerID;
            final int finalConversationID = conversationID;
            final boolean finalIsGroup = isGroup;
            final RealmList finalMembersGroupModelsSaved = membersGroupModelsSaved;
            final int finalOwner_user_id = owner_user_id;
            final String finalRecipientUsername = recipientUsername;
            final String finalRecipientImage = recipientImage;
            final String finalCreate_datetime = create_datetime;
            final String finalRecipientPhone = recipientPhone;
            final String finalMessageDate = messageDate;
            final int finalLastMessageId = lastMessageId;
            final String finalLastMessage = lastMessage;
            final int finalStatus = status;
            final int finalCount = count;
            // The event names the existing conversation, or the server id that a new conversation
            // is about to take.
            int eventId = finalConversationID==0 ? id : finalConversationID;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ConversationsModel conversationsModelDb;
                    // A new conversation takes the server's chat id. For a group, the same id is
                    // used for the group record, which is created or replaced with its members,
                    // name, creator and creation date.
                    if (finalConversationID == 0) {
                        conversationsModelDb = new ConversationsModel();
                        conversationsModelDb.setId(id);

                        if (finalIsGroup) {
                            conversationsModelDb.setGroupID(id);

                            GroupsModel groupDB = new GroupsModel();
                            groupDB.setId(id);
                            groupDB.setMembers(finalMembersGroupModelsSaved);
                            // The string "null" marks a group without an image, matching how image
                            // fields are tested later.
                            if (finalRecipientImage != null && !finalRecipientImage.equalsIgnoreCase("")) {
                                groupDB.setGroupImage(finalRecipientImage);
                            } else {
                                groupDB.setGroupImage("null");
                            }
                            groupDB.setGroupName(finalRecipientUsername);
                            groupDB.setCreatorID(finalOwner_user_id);
                            groupDB.setCreatedDate(finalCreate_datetime);
                            realm.copyToRealmOrUpdate(groupDB);
                        }
                    } else {
                        conversationsModelDb = realm.where(ConversationsModel.class).equalTo("id", finalConversationID).findFirst();
                    }
                    // For a direct chat the recipient is the partner worked out above; for a group
                    // it is 0.
                    conversationsModelDb.setRecipientID(finalRecipientID);
                    conversationsModelDb.setLastMessageId(finalLastMessageId);
                    conversationsModelDb.setLastMessage(finalLastMessage);
                    conversationsModelDb.setRecipientUsername(finalRecipientUsername);

                    // The image is only updated for partners whose phone is not a saved contact.
                    // For saved contacts, whatever image is already stored is left alone.
                    if (!UtilsPhone.checkIfContactExist(mContext, finalRecipientPhone)) {
                        if (!finalRecipientImage.equals("null")) {
                            conversationsModelDb.setRecipientImage(finalRecipientImage);
                        } else {
                            conversationsModelDb.setRecipientImage(null);
                        }
                    }
                    conversationsModelDb.setMessageDate(finalMessageDate);
                    conversationsModelDb.setStatus(finalStatus);
                    conversationsModelDb.setRecipientPhone(finalRecipientPhone);
                    conversationsModelDb.setGroup(finalIsGroup);
                    conversationsModelDb.setUnreadMessageCounter(String.valueOf(finalCount));
                    conversationsModelDb.setCreatedOnline(true);
                    // Inserts the new object or writes back the already managed one.
                    realm.copyToRealmOrUpdate(conversationsModelDb);
                }
            });
            // Posted only after the transaction has committed.
            EventBus.getDefault().post(new Pusher("new_message_conversation", eventId));
        } catch (JSONException e) {
            AppHelper.LogCat("save conversation Exception SignalRService" + e.getMessage());
            SignalRService.this.sendError("SignalRService.saveConversation method: " + e.getMessage(),String.valueOf(PreferenceManager.getID(mContext)),"");
        }
        realm.close();
    }


    /**
     * Stores one server message and links it to its conversation. postNewRow is true for live
     * deliveries and false during catch-up. When the message echoes a locally sent copy, that copy
     * is first renamed to the server id and its file moved.
     */
    private void saveMessage(JSONObject message, boolean postNewRow) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            boolean isGroup = message.getInt("isGroup") == 1;
            int recipient_id = 0;
            if (!isGroup) {
                recipient_id = message.getInt("recipientId");
            }
            int senderId = message.getInt("sender_user_id");

            // For a message from someone else, the recipient is this user. For this user's own
            // message, from this or another device, the server's recipientId is kept, which stays
            // 0 for groups.
            if (senderId == PreferenceManager.getID(mContext)) {
                recipient_id = recipient_id;
            } else {
                recipient_id = PreferenceManager.getID(mContext);
            }

            final int id = message.getInt("id");
            int tmpMessageId = 0;
            // Only echoes of this user's own sends carry tmpMessageId. Without it the value stays
            // 0, and the rename step below is skipped unless a row with id 0 exists.
            if (message.has("tmpMessageId"))
                tmpMessageId = message.getInt("tmpMessageId");
            String phone = message.getString("phone");
            String messageBody = message.getString("messageBody");
            int messagesStatus = message.getInt("messageStatus");
            String username = message.getString("senderName");
            String messageImage = message.getString("avatar");
            String date = message.getString("date");
            String file_type = message.getString("file_type");
            // file_id goes into the field matching file_type, and every other field holds the
            // string "null", which later checks treat as no file. A video's thumbnail uses the
            // same id as the video.
            final String videoFile = file_type.equals("video") ? message.getString("file_id") : "null";
            final String videoThumbnail = file_type.equals("video") ? message.getString("file_id") : "null";
            final String imageFile = file_type.equals("image") ? message.getString("file_id") : "null";
            final String audioFile = file_type.equals("audio") ? message.getString("file_id") : "null";
            final String documentFile = file_type.equals("document") ? message.getString("file_id") : "null";
            // The key must be present. A missing duration throws JSONException and the message is
            // not stored.
            message.getString("duration");
            String file_size = message.getString("file_size");
            final int finalRealmMessageID = getMessageId(tmpMessageId, realm);
            // Renames a locally sent copy to its server id. For example, a local row 900001 echoed
            // back as id 532 with image file "abc" has its file copied to the sent-image path for
            // "abc". Row 532 is stored and row 900001 deleted.
            if (finalRealmMessageID != 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm arg_realm) {
                        MessagesModel realmMessage = arg_realm.where(MessagesModel.class).equalTo("id", finalRealmMessageID).findFirst();

                        // Only the first file kind with a value other than "null" is moved. A
                        // failed copy is logged, and the rename of the row still goes ahead.
                        if (!imageFile.equals("null")) {
                            //where image file
                            File oldFile = new File(realmMessage.getImageFile());
                            File file = FilesManager.getFileImageSent(mContext, imageFile);
                            try {
                                FilesManager.copyFile(oldFile, file);
                                oldFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (!videoFile.equals("null")) {
                            //where video file
                            File oldFile = new File(realmMessage.getVideoFile());
                            File file = FilesManager.getFileVideoSent(mContext, videoFile);
                            try {
                                FilesManager.copyFile(oldFile, file);
                                oldFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (!audioFile.equals("null")) {
                            //where audio file
                            File oldFile = new File(realmMessage.getAudioFile());
                            File file = FilesManager.getFileAudioSent(mContext, audioFile);
                            try {
                                FilesManager.copyFile(oldFile, file);
                                oldFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (!documentFile.equals("null")) {
                            //where document file
                            File oldFile = new File(realmMessage.getDocumentFile());
                            File file = FilesManager.getFileDocumentSent(mContext, documentFile);
                            try {
                                FilesManager.copyFile(oldFile, file);
                                oldFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // The id is changed on a detached copy. The copy is stored as a new row
                        // before the old managed row is deleted.
                        MessagesModel tmpMessage = arg_realm.copyFromRealm(realmMessage);
                        tmpMessage.setId(id);
                        arg_realm.copyToRealmOrUpdate(tmpMessage);
                        realmMessage.deleteFromRealm();
                    }
                });
            }

            // Groups are found by chat_id, so the direct lookup result is replaced for them.
            int conversationId = getConversationId(recipient_id, senderId, realm);
            if (isGroup) {
                conversationId = getConversationIdByGroupId(message.getInt("chat_id"), realm);
            }
            // After a rename above, this finds the renamed row, so it is updated instead of stored
            // twice.
            int messageId = getMessageId(id, realm);


            // With no local conversation the message is not stored, but the counter event and
            // badge refresh at the end still run.
            if (conversationId != 0) {
                final int finalConversationId = conversationId;
                final boolean finalIsGroup = isGroup;
                final int finalRecipient_id = recipient_id;
                final int finalSenderId = senderId;
                final int finalId = id;
                final String finalUsername = username;
                final String finalMessageImage = messageImage;
                final String finalDate = date;
                final int finalMessagesStatus = messagesStatus;
                final String finalFile_size = file_size;
                final String finalMessageBody = messageBody;
                final String finalFile_type1 = file_type;
                final String finalPhone = phone;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm arg_realm) {
                        final MessagesModel messagesModel;
                        if (messageId == 0) {
                            messagesModel = new MessagesModel();
                            messagesModel.setId(finalId);
                            // A message without a file has nothing to download, so it can be selected.
                            messagesModel.setFileDownLoad(imageFile.equals("null") && videoFile.equals("null") && audioFile.equals("null") && documentFile.equals("null"));
                        } else {
                            messagesModel = arg_realm.where(MessagesModel.class).equalTo("id", messageId).findFirst();
                        }
                        ConversationsModel conversationsModel = arg_realm.where(ConversationsModel.class).equalTo("id", finalConversationId).findFirst();

                        messagesModel.setUsername(finalUsername);
                        messagesModel.setRecipientID(finalRecipient_id);
                        messagesModel.setDate(finalDate);
                        messagesModel.setStatus(finalMessagesStatus);
                        messagesModel.setGroup(finalIsGroup);
                        messagesModel.setGroupID(conversationsModel.getGroupID());
                        messagesModel.setSenderID(finalSenderId);
                        // Messages from the server count as uploaded, including this user's own
                        // sends.
                        messagesModel.setFileUpload(true);
                        messagesModel.setFileSize(finalFile_size);
                        // The duration is measured from the local file and is 0 when the file is
                        // missing or unreadable.
                        if (audioFile != null &&
                                audioFile.length() > 0 &&
                                !audioFile.equalsIgnoreCase("null")) {
                            messagesModel.setDuration(String.valueOf(getAudioDuration(audioFile)));
                        } else if (videoFile != null &&
                                videoFile.length() > 0 &&
                                !videoFile.equalsIgnoreCase("null")) {
                            messagesModel.setDuration(String.valueOf(getVideoDuration(videoFile)));
                        }

                        messagesModel.setConversationID(finalConversationId);
                        messagesModel.setMessage(finalMessageBody);
                        messagesModel.setImageFile(imageFile);
                        messagesModel.setVideoFile(videoFile);
                        messagesModel.setAudioFile(audioFile);
                        messagesModel.setDocumentFile(documentFile);

                        // For messages that are not videos, the thumbnail field holds the
                        // file_type value instead of a file id.
                        if (videoFile.equalsIgnoreCase("null")) {
                            messagesModel.setVideoThumbnailFile(finalFile_type1);
                        } else {
                            messagesModel.setVideoThumbnailFile(videoThumbnail);
                        }
                        messagesModel.setPhone(finalPhone);
                        RealmList<MessagesModel> messagesModels = conversationsModel.getMessages();
                        // A message stored before (sent again in a catch-up) is already listed.
                        if (!messagesModels.contains(messagesModel))
                            messagesModels.add(messagesModel);
                        arg_realm.copyToRealmOrUpdate(conversationsModel);


                        // A label for the notification's file kind, checked in the same order as
                        // the file move; it stays null for text.
                        String file = null;
                        if (!messagesModel.getImageFile().equals("null")) {
                            file = "Image";
                        } else if (!messagesModel.getVideoFile().equals("null")) {
                            file = "Video";
                        } else if (!messagesModel.getAudioFile().equals("null")) {
                            file = "Audio";
                        } else if (!messagesModel.getDocumentFile().equals("null")) {
                            file = "Document";
                        }
                        // The event carries the local id that was replaced (0 if none) and the id
                        // the message already had (0 if new), so the chat screen can tell a
                        // replacement from a new row.
                        if (postNewRow)
                            EventBus.getDefault().post(new Pusher("new_message_messages_new_row", messagesModel, finalRealmMessageID, messageId));

                        if (finalIsGroup) {
                            // Sent from inside the transaction for every stored group message,
                            // including this user's own and catch-up messages. recipientID carries
                            // the sender.
                            mIntent = new Intent("new_group_message_notification_whatsclone");
                            mIntent.putExtra("conversationID", finalConversationId);
                            mIntent.putExtra("recipientID", finalSenderId);
                            mIntent.putExtra("groupID", conversationsModel.getGroupID());
                            mIntent.putExtra("groupImage", conversationsModel.getRecipientImage());
                            mIntent.putExtra("username", finalUsername);
                            mIntent.putExtra("file", file);
                            mIntent.putExtra("senderPhone", "");
                            mIntent.putExtra("groupName", conversationsModel.getRecipientUsername());
                            mIntent.putExtra("message", finalMessageBody);
                            mIntent.putExtra("app", mContext.getPackageName());
                            SignalRService.this.sendBroadcast(mIntent);
                        } else {
                            // For direct messages, recipientID carries the sender's id and
                            // senderId carries the recipient's.
                            mIntent = new Intent("new_user_message_notification_whatsclone");
                            mIntent.putExtra("conversationID", finalConversationId);
                            mIntent.putExtra("recipientID", finalSenderId);
                            mIntent.putExtra("senderId", finalRecipient_id);
                            mIntent.putExtra("userImage", finalMessageImage);
                            mIntent.putExtra("username", finalUsername);
                            mIntent.putExtra("file", file);
                            mIntent.putExtra("phone", finalPhone);
                            mIntent.putExtra("messageId", finalId);
                            mIntent.putExtra("message", finalMessageBody);
                            mIntent.putExtra("app", mContext.getPackageName());
                            SignalRService.this.sendBroadcast(mIntent);
                        }
                    }
                });

            }
        } catch (JSONException e) {
            AppHelper.LogCat("save message Exception SignalRService" + e.getMessage());
            SignalRService.this.sendError("SignalRService.saveMessage method: " + e.getMessage(),String.valueOf(PreferenceManager.getID(mContext)),"");
        }
        // The Realm is closed and counts refreshed after every call, whether or not a message was
        // stored.
        realm.close();
        EventBus.getDefault().post(new Pusher("MessagesCounter"));
        NotificationsManager.SetupBadger(mContext);
    }


    /**
     * Returns the audio length in milliseconds, as MediaMetadataRetriever reports it. A file in
     * the sent-audio folder is preferred over the download folder. Any failure, such as a missing
     * file or absent metadata, returns 0.
     */
    private int getAudioDuration(String name) {
        int duration = 0;
        try {
            Uri uri;
            if (FilesManager.isFileAudiosSentExists(mContext, FilesManager.getFileAudiosSentPath(mContext, name))) {
                //get conversations audios
                uri = Uri.parse(FilesManager.getFileAudiosSentPath(mContext, name));
            } else {
                //download audios
                uri = Uri.parse(FilesManager.getFileAudioPath(mContext, name));
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mContext, uri);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * Same as getAudioDuration for video, with the sent-video folder checked before the download
     * folder; failures return 0.
     */
    private int getVideoDuration(String name) {
        int duration = 0;
        try {
            Uri uri;
            if (FilesManager.isFileVideosSentExists(mContext, FilesManager.getFileVideosSentPath(mContext, name))) {
                //get conversations videos
                uri = Uri.parse(FilesManager.getFileVideosSentPath(mContext, name));
            } else {
                //get download videos
                uri = Uri.parse(FilesManager.getFileVideoPath(mContext, name));
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mContext, uri);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        }
        return duration;
    }

    private static void stopSocketMonitoring() {
        _stopSocketMonitoring = true;
    }

    /**
     * Returns the local conversation id for a direct chat, or 0 when none matches or the query
     * fails. For example, recipient 12 and sender 7 return the first conversation whose
     * RecipientID is 7 or 12.
     */
    private int getConversationId(int recipient_id, int sender_id, Realm realm) {
        int conversationID;
        try {
            // first conversation whose RecipientID matches either of the two users
            final ConversationsModel conversationsModels = realm.where(ConversationsModel.class).beginGroup().equalTo("RecipientID", recipient_id).or().equalTo("RecipientID", sender_id).endGroup().findFirst();
            if (conversationsModels != null) {
                conversationID = conversationsModels.getId();
            } else {
                conversationID = 0;
            }

        } catch (Exception e) {
            AppHelper.LogCat("Conversation id Exception SignalRService" + e.getMessage());
            conversationID = 0;
        }
        return conversationID;
    }

    /**
     * Returns the local conversation id for a group, or 0 when none exists. A failed query is also
     * reported to the server.
     */
    private int getConversationIdByGroupId(int groupId, Realm realm) {
        int conversationID;
        try {
            final ConversationsModel conversationsModels = realm.where(ConversationsModel.class).equalTo("groupID", groupId).findFirst();
            if (conversationsModels != null) {
                conversationID = conversationsModels.getId();
            } else {
                conversationID = 0;
            }

        } catch (Exception e) {
            AppHelper.LogCat("Conversation id Exception SignalRService" + e.getMessage());
            SignalRService.this.sendError("SignalRService.getConversationIdByGroupId method: " + e.getMessage(),String.valueOf(PreferenceManager.getID(mContext)),"");
            conversationID = 0;
        }
        return conversationID;
    }

    /**
     * Works as an existence check: it returns the id itself when a row with that id exists, and 0
     * otherwise.
     */
    private int getMessageId(int id, Realm realm) {
        int messageID;
        try {
            final MessagesModel messagesModel = realm.where(MessagesModel.class).equalTo("id", id).findFirst();
            if (messagesModel != null) {
                messageID = messagesModel.getId();
            } else {
                messageID = 0;
            }

        } catch (Exception e) {
            AppHelper.LogCat("Conversation id Exception SignalRService" + e.getMessage());
            SignalRService.this.sendError("SignalRService.getMessageId method: " + e.getMessage(),String.valueOf(PreferenceManager.getID(mContext)),"");
            messageID = 0;
        }
        return messageID;
    }

    /**
     * Used both for errors and for connection milestones, which pass an empty error and a source
     * name. Error and source are URL-encoded before sending, while userId is sent as given. The
     * response is ignored, a failed request is dropped, and an encoding error is only logged.
     */
    public void sendError(String error, String userId, String source){
        try {
            String encodedError = URLEncoder.encode(error, "UTF-8");
            String encodedSource = URLEncoder.encode(source, "UTF-8");
            APIService apiService = new APIService(SignalRService.this.getApplicationContext());
            APIAuthentication service = apiService.RootServiceNew(APIAuthentication.class, "https://app.chatapp.example/FormProcessor/PostLogin/");
            GeneralPrm prm = GeneralParams.newPrmClass("BusinessF.UploadDownloadF.saveError", encodedError, userId, encodedSource, "", "", "", "", "","","");
            Call<ResponseBody> request = service.checkStatusNew(prm);
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            AppHelper.LogCat("sending error information to server" + e.getMessage());
        }
    }
}
