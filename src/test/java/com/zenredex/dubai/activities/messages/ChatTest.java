/*
 * Drives the chat screens under Robolectric against a local test server. Each test seeds the Realm
 * store, signs in through PreferenceManager, and reaches MyHomeActivity the way a user does,
 * through the welcome screen and the first home tile. A second SignalR hub client, run by the test
 * as user 2, sends and acknowledges messages through the hub's postTransfer method. What that
 * client receives piles up in shared lists that waitFor polls. SignalRService is started only by
 * the tests that need live traffic, and stop() tears down every screen, the service and the hub
 * client after each test.
 */
package com.zenredex.dubai.activities.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.LocationActivity;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.adapters.recyclerView.messages.MessagesAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;

import io.realm.Realm;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The chat tile and the chat screen of user 1 (Amira), or of user 3 (Sara) for the seed's groups, on the
 * backend replacement; user 2 (Omar) is a second hub client driven by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * TestServer; its server url is used by both the hub client and call().
     */
    @Rule
    public TestServer testServer = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that build() creates is kept here so stop() can destroy the screens in the
     * order they were started; a test that tears a screen down itself must remove it from the list
     * first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The texts Omar's client got, and its status updates ("id tick"). */
    final List<String> inbox = new CopyOnWriteArrayList<>();
    /**
     * Both lists are CopyOnWriteArrayList because the hub client's handlers add to them on the
     * client's own threads while the test thread reads them inside waitFor.
     */
    private final List<String> ticks = new CopyOnWriteArrayList<>();
    /**
     * Set only by startService(), so it stays null in tests that never start the service, and
     * stop() checks for that.
     */
    private ServiceController<SignalRService> service;
    /**
     * The connection and proxy of user 2's client; both stay null unless connectOmar() ran.
     */
    private HubConnection omarConnection;
    private HubProxy omar;

    /**
     * Runs before each test: the app acts as user 1, and users 1 and 2 are stored as contacts;
     * signInToTheGroups() later overwrites this sign-in.
     */
    @Before
    public void signIn() {
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        store(contact(1, "Amira Haddad"), contact(2, "Omar Nasser"));
    }

    /**
     * Screens go first, then the service, then the hub client; each of the last two is skipped
     * when the test never created it.
     */
    @After
    public void stop() {
        screens.forEach(ActivityController::destroy);
        if (service != null) {
            service.destroy();
        }
        if (omarConnection != null) {
            omarConnection.stop();
        }
    }

    @Test
    public void chatsAndContactsTabsOpenAChat() throws Exception {
        // Conversation 4 has the later date and an unread counter of "2", so it is expected in row
        // 0 with its counter shown. User 3 of conversation 7 is not a stored contact and is
        // therefore expected only in the chats tab.
        store(conversation(7, 3, "Sara Malik", "See you", "2024-05-01T09:00:00.000+04:00", "0"),
                conversation(4, 2, "Omar Nasser", "Hall 4, stand 12", "2024-05-02T10:30:00.000+04:00", "2"),
                message(10, 4, 2, "Are you at the expo?", 2), message(11, 4, 2, "Hall 4, stand 12", 2));
        MyHomeActivity chat = chatTile();
        assertEquals("Chat", MyHomeActivity.tvheading.getText().toString());
        RecyclerView chats = tab(chat, 0);
        assertEquals(List.of("Omar Nasser", "Sara Malik"), texts(chats, R.id.chat_name));
        assertEquals(List.of("Hall 4, stand 12", "See you"), texts(chats, R.id.chat_message));
        assertEquals("2", ((TextView) chats.getChildAt(0).findViewById(R.id.chat_counter)).getText().toString());
        // Users 1 and 2 are both stored contacts, yet only user 2 is expected, so the signed-in
        // user must be left out of the contacts tab.
        assertEquals(List.of("Omar Nasser"), texts(tab(chat, 1), R.id.chat_name));

        // Row 0 of tab 0 is conversation 4, so the started intent must carry its id and user 2 as
        // recipient.
        MessagesActivity screen = open(chat, 0, 0);
        Intent extras = screen.getIntent();
        assertEquals(4, extras.getIntExtra("conversationID", 0));
        assertEquals(2, extras.getIntExtra("recipientID", 0));
        assertEquals(List.of("Are you at the expo?", "Hall 4, stand 12"), messages(screen));
        // read now: the tab counts no unread message
        assertEquals(View.GONE, tab(chat, 0).getChildAt(0).findViewById(R.id.chat_counter).getVisibility());
    }

    @Test
    public void openingAChatShowsTheNameAndLastSeen() throws Exception {
        // Sara is not among the stored contacts: the server tells who she is
        store(conversation(7, 3, "Sara Malik", "See you", "2024-05-01T09:00:00.000+04:00", "0"));
        // User 3 reports a last seen to the handler first, so the server has one for the screen to
        // fetch; it was just set, hence "today".
        call("BusinessF.Tbl_userF.Update_user_last_seen", "token-3");
        MessagesActivity screen = open(chatTile(), 0, 0);
        // Name and status arrive from the server asynchronously, so the test polls instead of
        // asserting at once.
        waitFor(() -> text(screen, R.id.toolbar_title).equals("Sara Malik")
                && text(screen, R.id.toolbar_status).startsWith("last seen today at "));
    }

    @Test
    public void aGroupOfTheHubTakesMessagesBothWays() throws Exception {
        // Switches to user 3 and waits for the two groups to be stored before user 2's client
        // connects and the tile opens.
        signInToTheGroups();
        connectOmar();
        MyHomeActivity chat = chatTile();
        // Sent to group 101 while the chat tile is in front, the message must raise exactly one
        // notification, whose id equals the group id.
        omarCalls("BusinessF.chats.sendTextMessage", "101", "", "Welcome to the team", "0");
        // the chat tile shows: the message is notified
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        assertEquals("Omar Nasser : Welcome to the team", notifications.getNotification(101).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(List.of("Expo Volunteers Team", "Hall 3 Stand Crew"), texts(tab(chat, 0), R.id.chat_name));

        MessagesActivity group = open(chat, 0, 0);
        // The title is cut after ten characters, "Expo Volun", followed by "... ".
        assertEquals("Expo Volun... ", text(group, R.id.toolbar_title));
        assertEquals("2 members", text(group, R.id.toolbar_status));
        assertEquals(List.of("Welcome to the team"), messages(group));
        // Opening the group must mark message 1 as seen, which reaches user 2 as the status update
        // "1 seen".
        waitFor(() -> ticks.contains("1 seen"));
        type(group, "On my way");
        group.findViewById(R.id.send_button).performClick();
        // Waits both for user 2 to receive the text and for a stored message under the server's id
        // 2.
        waitFor(() -> inbox.contains("On my way") && count("id", 2) == 1);
        // User 2 acknowledges message 2 first as received, then as seen. Each acknowledgement must
        // update the stored status, and after the second one both message 1 and message 2 hold
        // status 3.
        omarCalls("BusinessF.chats.message_received", "2");
        waitFor(() -> count("status", 2) == 1);
        omarCalls("BusinessF.chats.set_message_seen", "2");
        waitFor(() -> count("status", 3) == 2);
    }

    @Test
    public void aContactWithoutANameShowsItsPhone() throws Exception {
        // The username is the literal text "null", and the title must fall back to the phone. The
        // screen is launched straight from an intent, bypassing the tabs.
        store(new Gson().fromJson("{\"id\":7,\"username\":\"null\",\"phone\":\"+971501110007\"}", ContactsModel.class));
        assertEquals("+971501110007", text(launch(new Intent().putExtra("recipientID", 7)), R.id.toolbar_title));
    }

    @Test
    public void sendATextAndShareALocation() throws Exception {
        // Row 0 of tab 1 is user 2, the only contact listed. The service starts after the screen
        // exists and before user 2 connects.
        MessagesActivity screen = open(chatTile(), 1, 0);
        startService();
        connectOmar();
        type(screen, "Hello Omar");
        screen.findViewById(R.id.send_button).performClick();
        waitFor(() -> inbox.contains("Hello Omar"));
        // the server's copy comes back: the row is the stored message under the server's id, one tick
        waitFor(() -> adapter(screen).getItem(0).getId() == 1 && adapter(screen).getItem(0).getStatus() == 1);
        assertEquals(List.of("Hello Omar"), messages(screen));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // An enabled GPS provider with this last known position is the only position the test
        // gives, so the coordinates that are sent can come only from it.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The attach menu opens a panel; after 500 ms of looper time its attach_camera button must
        // start the picker for a result.
        shadowOf(screen).clickMenuItem(R.id.attach_file);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.findViewById(R.id.attach_camera).performClick();
        // The started intent is built as a real LocationActivity, and its result is handed back to
        // the chat screen as an OK result, because Robolectric does not carry results between
        // screens by itself.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        picker.findViewById(R.id.send_location).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The location is the second text user 2 receives and arrives as JSON; its row shows
        // latitude and longitude joined by a comma and a space.
        waitFor(() -> inbox.size() == 2);
        JSONObject location = new JSONObject(inbox.get(1));
        assertEquals("$ZenreDexLoc$", location.getString("prefix"));
        assertEquals(55.2708, location.getDouble("longitude"), 1e-9);
        assertEquals(List.of("Hello Omar", "25.2048, 55.2708"), messages(screen));
    }

    @Test
    public void aMessageInTheOpenChatIsShownAndSeen() throws Exception {
        // The first message arrives while no chat is open, so the service alone must store it.
        // Waiting for the stored copy keeps the tile from opening before the message exists.
        startService();
        connectOmar();
        omarSends("Are you at the expo?");
        waitFor(() -> count("senderID", 2) == 1);
        MessagesActivity screen = open(chatTile(), 0, 0);
        assertEquals(List.of("Are you at the expo?"), messages(screen));

        // This one comes while the chat is open and must be appended live.
        omarSends("Hall 4, stand 12");
        waitFor(() -> messages(screen).size() == 2);
        assertEquals("Hall 4, stand 12", messages(screen).get(1));
        // Being shown in the open chat marks message 2 as seen; user 2 is told, and both stored
        // messages end with status 3.
        waitFor(() -> ticks.contains("2 seen"));
        assertEquals(2, count("status", 3));
    }

    @Test
    public void emojiPanel() throws Exception {
        MessagesActivity screen = open(chatTile(), 1, 0);
        TextView input = screen.findViewById(R.id.MessageWrapper);
        // Focus is set on the input by hand because the emoji clicks must land in the focused
        // field.
        shadowOf(screen).setCurrentFocus(input);
        screen.findViewById(R.id.emoticonBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup panel = screen.findViewById(R.id.emojicons);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // In the panel's first child, index 0 is the delete view and index 1 is the emoji grid.
        GridView grid = (GridView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        // Positions 1 and 9 append two emoji, each two UTF-16 units long.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 9, 9);
        assertEquals("\uD83D\uDE02\uD83D\uDC4D", input.getText().toString());
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        // The delete view removes the last emoji whole, both of its units, rather than a single
        // char.
        assertEquals("\uD83D\uDE02", input.getText().toString());
        screen.findViewById(R.id.keyboradBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void searchInAConversation() throws Exception {
        // Conversation 4 holds three messages, two of which contain "expo" in different case.
        // Conversation 7 holds one more, which shows that the search stays inside the open chat.
        store(conversation(4, 2, "Omar Nasser", "The expo opens at 10", "2024-05-02T10:30:00.000+04:00", "0"),
                message(10, 4, 2, "Are you at the EXPO?", 3), message(11, 4, 1, "Hall 4, stand 12", 3),
                message(12, 4, 2, "The expo opens at 10", 3),
                conversation(7, 3, "Sara Malik", "Expo day", "2024-05-01T09:00:00.000+04:00", "0"), message(13, 7, 3, "Expo day", 3));
        MessagesActivity screen = open(chatTile(), 0, 0);
        // Searching swaps the toolbar for the search bar, and closing it swaps them back.
        shadowOf(screen).clickMenuItem(R.id.search_messages);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_bar_search_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        ((TextView) screen.findViewById(R.id.search_input)).setText("expo ");
        // "EXPO?" matches although it has no space after the word, so the query must be trimmed
        // and matched without regard to case. Message 11 and conversation 7's message are left
        // out.
        assertEquals(List.of("Are you at the EXPO?", "The expo opens at 10"), messages(screen));
        // nothing matches: the list stays as it was
        ((TextView) screen.findViewById(R.id.search_input)).setText("Sara");
        assertEquals(List.of("Are you at the EXPO?", "The expo opens at 10"), messages(screen));
        screen.findViewById(R.id.close_btn_search_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void connectionBanner() throws Exception {
        MessagesActivity screen = open(chatTile(), 1, 0);
        // network() waits for a banner different from the previous one, so these three must differ
        // in turn; two equal banners in a row would time out. A connected EDGE mobile network must
        // still show the waiting banner.
        assertEquals("No connection", network(screen, NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("Connected", network(screen, NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("Waiting for the network…", network(screen, NetworkInfo.State.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
    }

    @Test
    public void leavingAChatUpdatesLastSeen() throws Exception {
        // Before the chat is opened, the server has no last seen for user 1 when asked with user
        // 2's token.
        assertEquals("", call("BusinessF.Tbl_userF.get_user_last_seen", "token-2", "1").getString("last_seen"));
        MessagesActivity screen = open(chatTile(), 1, 0);
        // The back arrow only finishes the screen. Its controller is then removed from screens and
        // driven through pause, stop and destroy here, so those lifecycle calls run and stop()
        // does not destroy it a second time.
        screen.findViewById(R.id.arrow_back).performClick();
        assertTrue(screen.isFinishing());
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // optString tolerates a missing field, and call() throws only unchecked exceptions, so it
        // can run inside the BooleanSupplier.
        waitFor(() -> !call("BusinessF.Tbl_userF.get_user_last_seen", "token-2", "1").optString("last_seen").isEmpty());
    }

    @Test
    public void aSentMessageJoinsItsChatOrStartsOne() throws Exception {
        // User 3 already has conversation 5 and user 2 has none, so user 2's messages must start
        // conversation 6.
        store(contact(3, "Sara Malik"), conversation(5, 3, "Sara Malik", "See you", "2024-05-01T09:00:00.000+04:00", "0"));
        MessagesActivity omar = launch(new Intent().putExtra("recipientID", 2));
        send(omar, "First");
        send(omar, "Second");
        MessagesActivity sara = launch(new Intent().putExtra("recipientID", 3));
        send(sara, "Third");
        // The first two texts join the new conversation 6 and the third joins 5; local ids must
        // count down from -1 across all three sends.
        assertEquals(List.of(6, 6, 5), stored(MessagesModel::getConversationID, "First", "Second", "Third"));
        assertEquals(List.of(-1, -2, -3), stored(MessagesModel::getId, "First", "Second", "Third"));
        // The started conversation must point at user 2, keep the newer text as its last message
        // and hold both messages.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        ConversationsModel started = realm.where(ConversationsModel.class).equalTo("id", 6).findFirst();
        assertEquals(2, started.getRecipientID());
        assertEquals("Second", started.getLastMessage());
        assertEquals(2, started.getMessages().size());
        assertEquals("Third", realm.where(ConversationsModel.class).equalTo("id", 5).findFirst().getLastMessage());
        realm.close();
    }

    // ---- the screens ----

    MyHomeActivity chatTile() {
        // The welcome screen starts the home screen; that started intent is built into a real
        // HomeActivity.
        Intent home = shadowOf(build(WelcomeActivity.class, null)).getNextStartedActivity();
        HomeActivity menu = build(HomeActivity.class, home);
        RecyclerView tiles = menu.findViewById(R.id.rvmainmenucategory);
        // The first home tile is the chat tile. Its click is given 500 ms of looper time before
        // the activity it started is read.
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llmainmenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MyHomeActivity chat = build(MyHomeActivity.class, shadowOf(menu).getNextStartedActivity());
        // Idling lets the pager and its tab fragments be created before tab() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The list of a tab: 0 the chats, 1 the contacts. */
    private static RecyclerView tab(MyHomeActivity chat, int index) {
        ((ViewPager) chat.findViewById(R.id.chat_pager)).setCurrentItem(index);
        // Idling lets the pager attach the chosen page before its view is read. The order of
        // getFragments() must match the tab positions.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = chat.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return (RecyclerView) tabs.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** Taps a row of a tab and opens the chat it starts. */
    MessagesActivity open(MyHomeActivity chat, int tab, int row) {
        // The clicked row must start MessagesActivity; that intent is then built as a real screen.
        tab(chat, tab).getChildAt(row).performClick();
        return launch(shadowOf(chat).getNextStartedActivity());
    }

    MessagesActivity launch(Intent intent) {
        // setClass lets any intent, even one carrying only extras, start MessagesActivity.
        MessagesActivity screen = build(MessagesActivity.class, intent.setClass(app, MessagesActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Starts a screen that stop() destroys. */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible before it
        // is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void type(MessagesActivity screen, String text) {
        ((TextView) screen.findViewById(R.id.MessageWrapper)).setText(text);
    }

    /** Types and sends a message, and waits until it is stored. */
    private static void send(MessagesActivity screen, String text) throws Exception {
        type(screen, text);
        screen.findViewById(R.id.send_button).performClick();
        // Each text is sent once per test, so exactly one stored row with it means the send was
        // stored.
        waitFor(() -> count("message", text) == 1);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are read, in child order, so rows outside the laid-out area are
            // missed.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static MessagesAdapter adapter(MessagesActivity screen) {
        return (MessagesAdapter) ((RecyclerView) screen.findViewById(R.id.listMessages)).getAdapter();
    }

    /** The texts of the chat's rows. */
    static List<String> messages(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.listMessages);
        // Forces a measure and a 1000 by 5000 layout so the adapter's rows are bound as children
        // before texts() reads them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return texts(list, R.id.message_text);
    }

    /** The banner after the network turns to this state: waits for one other than the banner before (which goes first). */
    private static String network(MessagesActivity screen, NetworkInfo.State state, int type, int subType) throws Exception {
        String before = banner(screen);
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The given state, type and subtype become the active network, and the broadcast tells the
        // screen that connectivity changed.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, subType, true, state));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !banner(screen).isEmpty() && !banner(screen).equals(before));
        return banner(screen);
    }

    /** The text of the newest snackbar, "" when none shows. */
    private static String banner(MessagesActivity screen) {
        List<View> found = new ArrayList<>();
        // The whole decor view is searched depth first, and the last match found counts as the
        // banner.
        collect(screen.getWindow().getDecorView(), R.id.snackbar_text, found);
        return found.isEmpty() ? "" : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, int id, List<View> found) {
        // The view itself is checked before its children, so matches come out in depth-first
        // order.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Runs the main looper (its clock going on) until the condition holds, for the server's replies and the screen's delays. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of real time. Each round advances the looper clock 50 ms and sleeps
        // at least 20 ms, so a wait runs at most about 500 rounds and moves the clock up to about
        // 25 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a success at the last moment passes and a timeout
        // fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    // ---- the data ----

    static void store(Object... objects) {
        // Each call opens and closes its own Realm instance; copyToRealmOrUpdate updates objects
        // whose primary key is already stored instead of adding them again.
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(objects)));
        realm.close();
    }

    /** A user in the phone book, as a contacts sync stores one. */
    static ContactsModel contact(int id, String name) {
        // Built by Gson from JSON. The phone is a fixed prefix followed by the id, so ids 1 to 9
        // get distinct phones, and Exist, Linked and Activate are set to 1.
        return new Gson().fromJson("{\"id\":" + id + ",\"username\":\"" + name + "\",\"phone\":\"+97150111000" + id
                + "\",\"Exist\":1,\"Linked\":1,\"Activate\":1}", ContactsModel.class);
    }

    static ConversationsModel conversation(int id, int recipient, String name, String last, String date, String unread) {
        ConversationsModel c = new ConversationsModel();
        c.setId(id);
        c.setRecipientID(recipient);
        c.setRecipientUsername(name);
        c.setLastMessage(last);
        c.setMessageDate(date);
        // The unread counter is kept as a String; "0" and "2" are the values the tests use.
        c.setUnreadMessageCounter(unread);
        return c;
    }

    static MessagesModel message(int id, int conversation, int sender, String text, int status) {
        MessagesModel m = new MessagesModel();
        m.setId(id);
        m.setConversationID(conversation);
        m.setSenderID(sender);
        m.setMessage(text);
        m.setStatus(status);
        // All messages share one fixed date.
        m.setDate("2024-05-02T10:30:00.000+04:00");
        return m;
    }

    static long count(String field, Object value) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            // The overload of equalTo is picked by the value's type; any value that is not an
            // Integer fails the String cast.
            return value instanceof Integer ? realm.where(MessagesModel.class).equalTo(field, (Integer) value).count()
                    : realm.where(MessagesModel.class).equalTo(field, (String) value).count();
        } finally {
            realm.close();
        }
    }

    /** A value of each stored message with these texts. */
    private static List<Object> stored(Function<MessagesModel, Object> value, String... texts) {
        List<Object> values = new ArrayList<>();
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        for (String text : texts) {
            // Each text must already be stored once, or findFirst gives null to the function.
            values.add(value.apply(realm.where(MessagesModel.class).equalTo("message", text).findFirst()));
        }
        realm.close();
        return values;
    }

    // ---- the other user and the server ----

    /** Signs in Sara (user 3) instead, starts the service and waits until the catch-up stored her groups 101 and 102 (she left 102). */
    public void signInToTheGroups() throws Exception {
        // Replaces the sign-in made in signIn() with user 3.
        PreferenceManager.setToken(app, "token-3");
        PreferenceManager.setID(app, 3);
        store(contact(3, "Sara Malik"));
        startService();
        // The wait ends when exactly two groups are stored, the ones the service's catch-up must
        // fetch.
        waitFor(() -> {
            Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
            try {
                return realm.where(GroupsModel.class).count() == 2;
            } finally {
                realm.close();
            }
        });
    }

    void startService() throws Exception {
        // The service is created and given one start command with flags 0 and start id 1, and the
        // wait holds until its static connected flag is set.
        service = Robolectric.buildService(SignalRService.class).create().startCommand(0, 1);
        waitFor(() -> SignalRService.is_service_connected);
    }

    /** Connects Omar (user 2) to the hub, keeping the texts and ticks he is sent. */
    void connectOmar() throws Exception {
        // The query string carries user 2's token; the logger passed in discards everything.
        omarConnection = new HubConnection(testServer.server.url(), "hid=token-2", true, (message, level) -> {
        });
        omar = omarConnection.createHubProxy("zenredexHub");
        // args[1] is a JSON object whose "messages" field holds a JSON array as text; only the
        // messageBody of its first entry is kept.
        omar.subscribe("onReceiveMessage").addReceivedHandler(args -> inbox.add(
                new JSONArray(new JSONObject(args[1].getAsString()).getString("messages")).getJSONObject(0).getString("messageBody")));
        // A status update is kept as "id status", such as "2 seen".
        omar.subscribe("onUpdateMessageStatus").addReceivedHandler(args -> ticks.add(args[1].getAsInt() + " " + args[2].getAsString()));
        CountDownLatch open = new CountDownLatch(1);
        // The start is forced onto the websocket transport, and the latch fails the test if it
        // does not complete within 10 s.
        omarConnection.start(new WebsocketTransport(omarConnection.getLogger())).done(v -> open.countDown());
        assertTrue(open.await(10, TimeUnit.SECONDS));
    }

    void omarSends(String text) {
        // The values are passed as given, in prm's first four positions.
        omarCalls("BusinessF.chats.sendTextMessage", "1", "", text, "2");
    }

    /** Omar calls a chat method of the hub, as SignalRService does. */
    void omarCalls(String method, String... values) {
        // The prm goes as JSON, followed by an empty string and user 2's token.
        omar.invoke("postTransfer", new Gson().toJson(prm(method, values)), "", "token-2");
    }

    /** A request's prm: the method with these values, the rest of the ten "". */
    public static GeneralParams prm(String method, String... values) {
        // copyOf pads to ten with nulls, which setAll turns into "". For example, prm("m", "2")
        // gives "2" followed by nine "".
        String[] v = Arrays.copyOf(values, 10);
        Arrays.setAll(v, i -> v[i] == null ? "" : v[i]);
        return GeneralParams.newPrmClass(method, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
    }

    /** An ashx call to the server, as another phone makes it: its "d". */
    JSONObject call(String method, String... values) {
        try {
            // A plain HTTP POST of the prm JSON to the handler, as another phone would send it; no
            // hub connection is involved.
            HttpURLConnection http = (HttpURLConnection) new URL(testServer.server.url() + "/processRequestAsync.ashx").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(new Gson().toJson(prm(method, values)).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                // The reply body is read as UTF-8 JSON, and only its "d" object is returned.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("d");
            }
        } catch (Exception e) {
            // Every failure is wrapped as unchecked, so call() can be used inside waitFor's
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}
