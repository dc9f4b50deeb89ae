/*
 * Tests calls between two clients of TestServer's signalling socket: the app's SignalRService,
 * signed in as user 1, and the socket.io client omar, signed in with token-2, which the test
 * scripts. signIn loads contacts 0, 2 and 3 into Realm and waits for the service's socket id
 * before it connects omar. call opens user 2's chat, picks Voice or Video from the call menu and
 * builds CallActivity from the intent that starts. omar's handlers act on omarAnswer and omarCalls
 * and record what arrives in omarGot, which the tests poll with TestServer.waitFor. Call history
 * is checked by counting CallsModel and CallsInfoModel rows.
 */
package com.zenredex.dubai.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.messages.MessagesActivity;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.calls.CallsInfoModel;
import com.zenredex.dubai.models.calls.CallsModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

/**
 * Calls between the app, signed in as user 1 (Amira), and user 2 (Omar), whose phone is a second
 * signalling client driven by the test: it takes, rejects or ignores calls and plays the other
 * peer's part of the offer and answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * A minimal session description with one send-and-receive audio line; for video calls, a video
     * line is appended when it is sent.
     */
    private static final String OMAR_SDP = "v=0\r\na=msid-semantic: WMS omar\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=sendrecv\r\n";

    @Rule
    public TestServer testServer = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();
    /** What Omar's phone got: event names, and the type of each "message". */
    private final List<String> omarGot = new CopyOnWriteArrayList<>();
    /**
     * Holds every activity controller the test built, so stop can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> screens = new CopyOnWriteArrayList<>();
    private ServiceController<SignalRService> service;
    private Socket omar;
    private String omarSocketId;
    /**
     * The last startNewCall payload omar received; call resets it to null so that waits see only
     * the current call.
     */
    private JSONObject omarRinging;
    /** What Omar does with a call: "take", "reject" or "" (lets it ring). */
    private String omarAnswer = "take";
    /** True while Omar is the one calling. */
    private boolean omarCalls;

    @Before
    public void signIn() throws Exception {
        // Token and user id are stored before the service is created, so it connects as user 1.
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        service = Robolectric.buildService(SignalRService.class).create().startCommand(0, 1);
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        UsersContacts contacts = new UsersContacts(realm, app, new APIService(app));
        for (int id : new int[]{0, 2, 3}) {
            // The empty success handler only triggers the fetch; errors are printed rather than
            // failing the test here.
            contacts.getContactInfo(id).subscribe(c -> {
            }, Throwable::printStackTrace);
        }
        // Three contact rows and a stored socket id show that both the fetches and the service's
        // connection are done.
        TestServer.waitFor(() -> count(ContactsModel.class, q -> q) == 3 && PreferenceManager.getSocketID(app) != null);
        // This Realm instance is closed here; count opens its own for every query.
        realm.close();
        connectOmar();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            // Screens are torn down before the service is destroyed and omar disconnects.
            screen.pause().stop().destroy();
        }
        service.destroy();
        omar.disconnect();
    }

    @Test
    public void omarTakesAVoiceThenAVideoCallAndBothAreInTheHistory() throws Exception {
        CallActivity call = call(false);
        assertEquals("Voice call", call.callTitle.getText().toString());
        assertEquals("+971501110002", call.callerPhoneField.getText().toString());
        assertEquals(app.getString(R.string.calling), call.callStatus.getText().toString());
        TestServer.waitFor(() -> omarRinging != null);
        // The ringing payload carries the caller's phone and user id, and isVideo is false for a
        // voice call.
        assertEquals("+971501110001", omarRinging.getString("phone"));
        assertEquals(1, omarRinging.getInt("userId"));
        assertFalse(omarRinging.getBoolean("isVideo"));

        // The pulsator only shows on voice calls; video calls show videoCallLayout instead.
        TestServer.waitFor(() -> connected(call) && call.voicePulsator.getVisibility() == View.VISIBLE);
        // The clock is shown as minutes and two-digit seconds, for example "0:03".
        TestServer.waitFor(() -> call.callTimer.getText().toString().matches("\\d+:\\d\\d"));
        call.micToggle.performClick();
        // Each press swaps the mic icon, and the second press restores the active icon.
        assertEquals(R.drawable.ic_mic_off_white_24dp, shadowOf(call.micToggle.getDrawable()).getCreatedFromResId());
        call.micToggle.performClick();
        assertEquals(R.drawable.ic_mic_white_active_24dp, shadowOf(call.micToggle.getDrawable()).getCreatedFromResId());
        call.hangUpBtn.performClick();
        // Hanging up finishes the screen at once; omar then receives "hangUp".
        assertTrue(call.isFinishing());
        TestServer.waitFor(() -> omarGot.contains("hangUp"));

        CallActivity video = call(true);
        assertEquals("Video call", video.callTitle.getText().toString());
        assertEquals(View.VISIBLE, video.videoCallLayout.getVisibility());
        TestServer.waitFor(() -> omarRinging != null && omarRinging.optBoolean("isVideo") && connected(video));
        // This time omar ends the call, by sending hangUp with the app's socket id.
        omar.emit("hangUp", new JSONObject().put("callerSocketId", PreferenceManager.getSocketID(app)));
        TestServer.waitFor(video::isFinishing);

        // One history row per recipient and call type, with counter 1 after a single call.
        assertEquals(1, count(CallsModel.class, q -> q.equalTo("from", 1).equalTo("to", 2)
                .equalTo("type", "VOICE_CALL").equalTo("counter", 1)));
        assertEquals(1, count(CallsModel.class, q -> q.equalTo("to", 2).equalTo("type", "VIDEO_CALL").equalTo("counter", 1)));
        // each call keeps the length its clock showed
        assertEquals(2, count(CallsInfoModel.class, q -> q));
        // No row keeps "00:00", because both calls were connected long enough for the clock to
        // move.
        assertEquals(0, count(CallsInfoModel.class, q -> q.equalTo("duration", "00:00")));
        assertEquals(0, count(CallsModel.class, q -> q.equalTo("duration", "00:00")));
    }

    @Test
    public void aCallFromOmarOpensTheScreenThatTakesIt() throws Exception {
        // With omarCalls set, omar replies to the app's "init" with its own "init", which makes
        // the app send the offer.
        omarCalls = true;
        omar.emit("startNewCall", new JSONObject().put("to", PreferenceManager.getSocketID(app)).put("type", "init")
                .put("phone", "+971501110002").put("image", "user_omar.png").put("userId", 2).put("isVideo", false));
        Intent[] ringing = new Intent[1];
        // The incoming call screen is started from the application, so it is read from the
        // application's shadow; the array carries the intent out of the lambda.
        TestServer.waitFor(() -> (ringing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(ringing[0].getBooleanExtra("IS_ACCEPTED_CALL", false));
        // The screen is told which socket is calling, so its replies go to omar.
        assertEquals(omarSocketId, ringing[0].getStringExtra("CALLER_SOCKET_ID"));
        CallActivity call = open(ringing[0]);
        assertEquals("+971501110002", call.callerPhoneField.getText().toString());

        // omar answers the app's offer, so seeing "message:offer" shows the app took the caller's
        // side of the exchange.
        TestServer.waitFor(() -> connected(call) && omarGot.contains("message:offer"));
        omar.emit("hangUp", new JSONObject().put("callerSocketId", PreferenceManager.getSocketID(app)));
        TestServer.waitFor(call::isFinishing);
        // The test expects no CallsModel row for this call from omar.
        assertEquals(0, count(CallsModel.class, q -> q));
    }

    @Test
    public void rejectedAndUndeliveredCallsCloseTheScreenAndCountInTheHistory() throws Exception {
        // omar replies "reject" to every ring.
        omarAnswer = "reject";
        for (int i = 0; i < 2; i++) {
            CallActivity call = call(false);
            TestServer.waitFor(call::isFinishing);
        }
        // one history row with both calls, neither of which was talked
        assertEquals(1, count(CallsModel.class, q -> q.equalTo("to", 2).equalTo("counter", 2).equalTo("duration", "00:00")));
        assertEquals(2, count(CallsInfoModel.class, q -> q.equalTo("to", 2).equalTo("duration", "00:00")));

        // Sara (3) is not connected: the server turns the call back
        CallActivity toSara = call(false, 3, 240 * 1000);
        TestServer.waitFor(toSara::isFinishing);
        assertEquals(1, count(CallsModel.class, q -> q.equalTo("to", 3).equalTo("counter", 1)));
    }

    @Test
    public void anUnansweredCallEndsAfterItsTimeOutAndBackNeedsTwoPresses() throws Exception {
        // omar lets it ring, and the 300 ms timeout ends the call and sends omar a hangUp.
        omarAnswer = "";
        CallActivity unanswered = call(false, 2, 300);
        TestServer.waitFor(unanswered::isFinishing);
        TestServer.waitFor(() -> omarGot.contains("hangUp"));

        // Cleared so the hangUp check below cannot pass on the earlier call's hangUp.
        omarGot.clear();
        omarAnswer = "take";
        CallActivity call = call(false);
        TestServer.waitFor(() -> connected(call));
        call.onBackPressed();
        // The toast uses a custom view whose first child holds its text.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("Press again to end the call.", toast.getText().toString());
        assertFalse(call.isFinishing());
        call.onBackPressed();
        assertTrue(call.isFinishing());
        TestServer.waitFor(() -> omarGot.contains("hangUp"));
    }

    /** Calls Omar from his chat's menu (Call, then Voice or Video) and opens the call screen it starts. */
    private CallActivity call(boolean video) throws Exception {
        // Defaults to user 2 with a 240,000 ms (4 minute) timeout, long enough that it never fires
        // during a test.
        return call(video, 2, 240 * 1000);
    }

    private CallActivity call(boolean video, int recipientId, long timeOut) throws Exception {
        ActivityController<MessagesActivity> chat = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(app, MessagesActivity.class).putExtra("recipientID", recipientId)).setup();
        screens.add(chat);
        omarRinging = null;
        shadowOf(chat.get()).clickMenuItem(R.id.call);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, video ? 1 : 0, 0);
        Intent[] started = new Intent[1];
        // Keeps polling past other started intents until one targets CallActivity.
        TestServer.waitFor(() -> (started[0] = shadowOf(chat.get()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(CallActivity.class.getName()));
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, started[0]);
        // Set on the instance before setup, so the value is in place before the screen's lifecycle
        // runs.
        screen.get().autoHangupDelay = timeOut;
        screens.add(screen);
        return screen.setup().get();
    }

    private CallActivity open(Intent intent) {
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private static boolean connected(CallActivity call) {
        // A call counts as connected only when the status reads "Connected" and the timer is
        // visible.
        return "Connected".equals(call.callStatus.getText().toString()) && call.callTimer.getVisibility() == View.VISIBLE;
    }

    /** Omar's phone: takes, rejects or ignores calls, and makes the offer or the answer as the app asks. */
    private void connectOmar() throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives omar its own connection apart from the service's; the query token signs
        // it in as the second user.
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        options.query = "token=token-2";
        omar = IO.socket(testServer.server.url(), options);
        // The server sends each client its socket id in an "id" event.
        omar.on("id", args -> omarSocketId = (String) args[0]);
        omar.on("hangUp", args -> omarGot.add("hangUp"));
        omar.on("startNewCall", args -> {
            omarGot.add("startNewCall");
            omarRinging = (JSONObject) args[0];
            if (!omarAnswer.isEmpty()) {
                // Replies to the caller's socket: "init" to take the call, null to reject it; an
                // empty omarAnswer sends nothing, so the call keeps ringing.
                omarSends(omarRinging.optString("from"), omarAnswer.equals("take") ? "init" : null);
            }
        });
        omar.on("message", args -> {
            JSONObject message = (JSONObject) args[0];
            String type = message.optString("type");
            String from = message.optString("from");
            omarGot.add("message:" + type);
            if (type.equals("init") && omarCalls) {
                omarSends(from, "init");
            } else if (type.equals("init") || type.equals("offer")) {
                // The video line is added only when the ringing call was a video call.
                String sdp = omarRinging != null && omarRinging.optBoolean("isVideo")
                        ? OMAR_SDP + "m=video 9 UDP/TLS/RTP/SAVPF 100\r\na=sendrecv\r\n" : OMAR_SDP;
                // An "init" gets an offer and an "offer" gets an answer, each followed by one host
                // candidate.
                String kind = type.equals("init") ? "offer" : "answer";
                omarSends(from, kind, "type", kind, "sdp", sdp);
                omarSends(from, "candidate", "label", 0, "id", "audio",
                        "candidate", "candidate:1 1 udp 2122260223 127.0.0.1 40002 typ host");
            }
        });
        omar.connect();
        // Tests emit to omarSocketId, so setup waits until the server has sent it.
        TestServer.waitFor(() -> omarSocketId != null);
    }

    /** Sends a message of this type (payload: keys and values) to the socket to; a null type rejects the call. */
    private void omarSends(String to, String type, Object... payload) {
        try {
            // A null type sends a "reject" event in place of a message.
            if (type == null) {
                omar.emit("reject", new JSONObject().put("to", to));
                return;
            }
            JSONObject values = new JSONObject();
            // The payload alternates keys and values, so it must have an even length with a String
            // at every even index.
            for (int i = 0; i < payload.length; i += 2) {
                values.put((String) payload[i], payload[i + 1]);
            }
            omar.emit("message", new JSONObject().put("to", to).put("type", type).put("payload", values));
        } catch (Exception e) {
            // Wrapped as unchecked, so socket handlers and lambdas can call this without declaring
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a fresh Realm for every query so it sees the latest committed rows, and closes it even
     * if the query throws.
     */
    private static <E> long count(Class<E> type, UnaryOperator<RealmQuery<E>> where) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            return where.apply(realm.where(type)).count();
        } finally {
            realm.close();
        }
    }
}
