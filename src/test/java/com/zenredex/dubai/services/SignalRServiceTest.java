/*
 * Robolectric tests of SignalRService against the TestServer hub, with a second SignalR client
 * acting as user 2. signIn stores user 1's token and id and hooks ShadowMediaPlayer so that every
 * sound the app opens is recorded. User 2's hub handlers fill inbox and ticks, and an EventBus
 * subscriber fills posted. Results are read from Realm through count, from recorded broadcasts and
 * from the home screen, always by polling with TestServer.waitFor because the service works on its
 * own threads. stop destroys the service and closes user 2's connection, so no test leaves a live
 * socket for the next.
 */
package com.zenredex.dubai.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.messages.ChatTest;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.Files.backup.RealmBackupRestore;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.Pusher;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmQuery;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.WebsocketTransport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

/**
 * The chat service of user 1 against the hub of the backend replacement; user 2 (Omar) is a second
 * hub client driven by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalRServiceTest {

    @Rule
    public TestServer testServer = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Data sources handed to the app's MediaPlayer, one per sound. These lists are thread-safe
     * because hub and service callbacks write to them while the test reads.
     */
    private final List<String> sounds = new CopyOnWriteArrayList<>();
    /** The messages user 2's client got (its own sent copies and those sent to it), and its status updates. */
    private final List<JSONObject> inbox = new CopyOnWriteArrayList<>();
    /**
     * Status updates seen by user 2, each a "messageId status" string such as "1 doubletick".
     */
    private final List<String> ticks = new CopyOnWriteArrayList<>();
    /**
     * Filled only while a test is registered on the EventBus.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Null until a test creates the service. stop() checks for null, and a test that destroys the
     * service itself sets it back to null.
     */
    private ServiceController<SignalRService> service;
    private HubConnection otherConnection;
    private HubProxy other;

    @Before
    public void signIn() {
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        // Robolectric asks this provider about every data source a MediaPlayer opens. The reply of
        // a 250 ms duration with no preparation delay lets playback go ahead, and each call
        // records one sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(250, 0);
        });
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        if (otherConnection != null) {
            otherConnection.stop();
        }
    }

    @Test
    public void connectingStoresTheChatsAndMessagesWaitingOnTheServer() throws Exception {
        connectOther();
        // User 2 sends while user 1's service is not running, so the messages wait on the server.
        // The values are the recipient, a negative temporary id, the text and "2", in the order
        // SignalRService.sendMessage uses.
        otherCalls("BusinessF.chats.sendTextMessage", "1", "-1", "Are you at the expo?", "2");
        otherCalls("BusinessF.chats.sendTextMessage", "1", "-2", "Hall 4, stand 12", "2");
        // The server's echo of both copies to user 2 shows that they are stored before the service
        // starts.
        TestServer.waitFor(() -> inbox.size() == 2);

        startService();
        // On connecting, the service catches up. Both messages land in conversation 1 from sender
        // 2, and the conversation row carries the sender's name, status 1 and an unread counter
        // stored as the string "2".
        TestServer.waitFor(() -> count(MessagesModel.class, q -> q.equalTo("conversationID", 1).equalTo("senderID", 2)) == 2);
        assertEquals(1, count(ConversationsModel.class, q -> q.equalTo("RecipientID", 2)
                .equalTo("RecipientUsername", "Omar Nasser").equalTo("Status", 1).equalTo("UnreadMessageCounter", "2")));
        // Catching up also acknowledges delivery, so user 2 gets a double tick for message 1 and
        // then for message 2.
        TestServer.waitFor(() -> ticks.size() == 2);
        assertEquals(Arrays.asList("1 doubletick", "2 doubletick"), ticks);
    }

    @Test
    public void aMessageAfterTheHubCameBackIsStoredAcknowledgedAndAnnounced() throws Exception {
        // The home screen is built before the service so that its Chat tile counter can be
        // watched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        startService();
        // the hub goes down for a while: the service connects again by itself once it is back
        int port = testServer.server.port();
        testServer.server.stop();
        TestServer.waitFor(() -> !SignalRService.is_service_connected);
        Thread.sleep(1000);
        testServer.server = BackendServer.start(port);
        TestServer.waitFor(() -> SignalRService.is_service_connected);
        connectOther();
        otherCalls("BusinessF.chats.sendTextMessage", "1", "-1", "Welcome to Dubai", "2");

        // the sound plays once the message is stored and announced; the Chat tile then counts it
        TestServer.waitFor(() -> sounds.size() == 1 && "1".equals(chatTileCounter(home).getText().toString()));
        // The message is stored under server id 1 as sent by user 2.
        assertEquals(1, count(MessagesModel.class, q -> q.equalTo("id", 1).equalTo("senderID", 2).equalTo("message", "Welcome to Dubai")));
        assertTrue(ticks.contains("1 doubletick"));
        // broadcast() returns the first recorded broadcast with this action, and a missing
        // broadcast fails the test.
        Intent notification = broadcast("new_user_message_notification_whatsclone");
        assertEquals("Welcome to Dubai", notification.getStringExtra("message"));
        assertEquals("Omar Nasser", notification.getStringExtra("username"));
        // The badge counts the one unread message.
        assertEquals(1, broadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", 0));
    }

    @Test
    public void seenByTheOtherUserMarksOnlyThatChat() throws Exception {
        startService();
        connectOther();
        send(3, "Hello Sara");   // user 3 is not connected: the message stays at one tick
        send(2, "Hello Omar");
        // the server's copies replace the ones kept under temporary ids, one message per chat
        TestServer.waitFor(() -> count(MessagesModel.class, q -> q.equalTo("status", 1)) == 2);
        assertEquals(1, count(MessagesModel.class, q -> q.equalTo("id", 1).equalTo("conversationID", 1)));
        assertEquals(1, count(MessagesModel.class, q -> q.equalTo("id", 2).equalTo("conversationID", 2)));
        assertEquals(2, count(MessagesModel.class, q -> q));

        // User 2 must have received the message before it can acknowledge it.
        TestServer.waitFor(() -> inbox.size() == 1);
        // Acknowledging raises message 2 to status 2 and marking it seen raises it to 3. Message
        // 1, sent to user 3, stays at status 1, which shows that an update touches only the
        // message it names.
        otherCalls("BusinessF.chats.message_received", "2");
        TestServer.waitFor(() -> count(MessagesModel.class, q -> q.equalTo("id", 2).equalTo("status", 2)) == 1);
        otherCalls("BusinessF.chats.set_message_seen", "2");
        TestServer.waitFor(() -> count(MessagesModel.class, q -> q.equalTo("id", 2).equalTo("status", 3)) == 1);
        assertEquals(1, count(MessagesModel.class, q -> q.equalTo("id", 1).equalTo("status", 1)));
    }

    @Test
    public void aCatchUpTheServerRefusesStoresNothingAndClearsInCode() throws Exception {
        PreferenceManager.setToken(app, "token-9");
        // Without startCommand no hub connection is made, and the catch-up is called directly with
        // token-9, which the backend refuses.
        service = Robolectric.buildService(SignalRService.class).create();
        // The inCode flag is set by hand, and the test waits for the service to clear it as the
        // sign that the catch-up has finished, even after a refusal.
        expoGnr.setInCode(true);
        service.get().socketConnectedNew();
        TestServer.waitFor(() -> !expoGnr.getInCode());
        assertEquals(0, count(ConversationsModel.class, q -> q));
    }

    @Test
    public void aDestroyedServiceDoesNotConnectAgain() throws Exception {
        startService();
        // Registering captures the Pusher events posted while the service is destroyed.
        EventBus.getDefault().register(this);
        service.destroy();
        service = null;
        EventBus.getDefault().unregister(this);
        // stopping the hub connection runs its closed handler, which must not announce and start a new one
        assertFalse(posted.contains("connecting"));
    }

    @Test
    public void aMessageSentAgainInACatchUpIsListedOnce() throws Exception {
        connectOther();
        otherCalls("BusinessF.chats.sendTextMessage", "1", "-1", "Are you at the expo?", "2");
        TestServer.waitFor(() -> inbox.size() == 1);
        // no hub connection, so nothing is acknowledged and the next catch-up sends the message again
        PreferenceManager.setToken(app, null);
        service = Robolectric.buildService(SignalRService.class).create();
        PreferenceManager.setToken(app, "token-1");
        // Both catch-ups receive the same unacknowledged message. Each one is waited out through
        // inCode before the next starts.
        for (int i = 0; i < 2; i++) {
            expoGnr.setInCode(true);
            service.get().socketConnectedNew();
            TestServer.waitFor(() -> !expoGnr.getInCode());
        }
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Conversation 1 must hold the message once, even though it arrived twice.
        assertEquals(1, realm.where(ConversationsModel.class).equalTo("id", 1).findFirst().getMessages().size());
        realm.close();
    }

    /** The actions of the Pusher events posted while a test listens. */
    public void onEvent(Pusher event) {
        posted.add(event.getAction());
    }

    private void startService() throws Exception {
        // startCommand passes no flags and start id 1. The test then waits for the hub connection
        // rather than assuming that creating the service connects it.
        service = Robolectric.buildService(SignalRService.class).create().startCommand(0, 1);
        TestServer.waitFor(() -> SignalRService.is_service_connected);
    }

    /** Connects user 2 to the hub, keeping what it is sent. */
    private void connectOther() throws Exception {
        // Connects to the test server's URL with token-2 in the query string, so the hub treats
        // this client as user 2. Log output is discarded.
        otherConnection = new HubConnection(testServer.server.url(), "hid=token-2", true, (message, level) -> {
        });
        other = otherConnection.createHubProxy("zenredexHub");
        // The second argument is a JSON string whose "messages" field holds a JSON array, and only
        // the array's first message is kept.
        other.subscribe("onReceiveMessage").addReceivedHandler(args -> inbox.add(
                new JSONArray(new JSONObject(args[1].getAsString()).getString("messages")).getJSONObject(0)));
        // args[1] is the message id and args[2] the status name, joined as "id status".
        other.subscribe("onUpdateMessageStatus").addReceivedHandler(args -> ticks.add(args[1].getAsInt() + " " + args[2].getAsString()));
        CountDownLatch open = new CountDownLatch(1);
        otherConnection.start(new WebsocketTransport(otherConnection.getLogger())).done(v -> open.countDown());
        // Fails the test if the WebSocket has not opened within ten seconds, instead of hanging.
        assertTrue(open.await(10, TimeUnit.SECONDS));
    }

    /** User 2 calls a chat method of the hub, as SignalRService does. */
    private void otherCalls(String method, String... values) {
        // The method and values go into ChatTest's prm envelope as JSON and are passed to
        // postTransfer with user 2's token last.
        other.invoke("postTransfer", new Gson().toJson(ChatTest.prm(method, values)), "", "token-2");
    }

    /** Stores a new chat with its first message under a temporary id and sends it, as the chat screen does. */
    private void send(int recipient, String text) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // The temporary id is the negated getMessageLastId value, and the conversation id comes
        // from the same helper class. In seenByTheOtherUserMarksOnlyThatChat the two calls give
        // conversations 1 and 2.
        int tmpId = -RealmBackupRestore.getMessageLastId();
        int conversationId = RealmBackupRestore.getConversationLastId();
        realm.executeTransaction(r -> {
            MessagesModel message = new MessagesModel();
            message.setId(tmpId);
            message.setSenderID(1);
            message.setRecipientID(recipient);
            message.setConversationID(conversationId);
            message.setMessage(text);
            message.setImageFile("null");
            message.setVideoFile("null");
            message.setAudioFile("null");
            message.setDocumentFile("null");
            ConversationsModel conversation = new ConversationsModel();
            conversation.setId(conversationId);
            conversation.setRecipientID(recipient);
            // copyToRealmOrUpdate returns the managed conversation, so the message is added to its
            // managed list inside the transaction.
            r.copyToRealmOrUpdate(conversation).getMessages().add(message);
        });
        realm.close();
        // The transaction has already committed, so the stored message exists when the service
        // handles the send.
        SignalRService.sendMessage(app, String.valueOf(recipient), String.valueOf(tmpId), text, "2");
    }

    private static TextView chatTileCounter(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.rvmainmenucategory);
        // Position 0 of the home menu grid is the Chat tile, and its counter view shows the unread
        // count.
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.counter);
    }

    private Intent broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static <E> long count(Class<E> type, UnaryOperator<RealmQuery<E>> where) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            // The operator narrows the query, and q -> q counts every row. A Realm is opened for
            // each count and closed in finally, so polling leaves no instance open.
            return where.apply(realm.where(type)).count();
        } finally {
            realm.close();
        }
    }
}
