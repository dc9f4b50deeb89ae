/*
 * Robolectric tests of the contacts sync. A fake contacts provider, PhoneContacts, is installed
 * under the contacts authority, and the sync starts by binding SyncService the way the sync
 * framework does. Results are read from Realm's ContactsModel rows, from the app's raw contacts in
 * the provider and from the contacts tab. Before each test, user 1 is signed in, contacts
 * permissions are granted and the test registers on the EventBus. sync() waits for exactly one new
 * PusherContacts event and requires it to be updatedContactsList. contactsTab follows the app's
 * own navigation from the welcome screen through the home menu to the Chat screen's second page.
 */
package com.zenredex.dubai.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.models.users.contacts.PusherContacts;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

/**
 * The contacts sync of user 1 (Amira), started by the sync framework through the app's SyncService,
 * against the phone's contacts ({@link PhoneContacts}) and the backend replacement; the contacts tab
 * of the Chat tile.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    @Rule
    public TestServer testServer = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Installed fresh before each test, and add(name, number) puts one phone book entry into it.
     */
    private PhoneContacts phone;
    /** The actions of the PusherContacts events posted. */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() {
        PreferenceManager.setToken(app, "token-1");
        PreferenceManager.setID(app, 1);
        // Both permissions are granted so that the sync may read the phone book and write the
        // app's raw contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        phone = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PusherContacts event) {
        // Called by the EventBus for every PusherContacts event while the test is registered.
        events.add(event.getAction());
    }

    @Test
    public void aSyncStoresThePhoneBookWithTheRegisteredUsersLinked() throws Exception {
        // Two of these entries belong to registered users of the backend and one does not.
        phone.add("Omar", "050 111 0002");
        phone.add("Sara Malik", "+971 50 111 0003");
        phone.add("Plumber", "+971 55 000 0000");
        // The tab is built before the sync, so its later list shows the sync's result reaching a
        // screen that is already open.
        RecyclerView tab = contactsTab();
        sync();

        assertEquals(3, count(q -> q));
        // Registered users keep their server id, get Linked 1, and take a normalized number and an
        // image from the server. The unregistered entry gets a negative id, Linked 0 and Exist 1.
        assertEquals(1, count(q -> q.equalTo("id", 2).equalTo("Linked", 1).equalTo("username", "Omar")
                .equalTo("phone", "+971501110002").equalTo("image", "user_omar.png")));
        assertEquals(1, count(q -> q.equalTo("id", 3).equalTo("Linked", 1)));
        assertEquals(1, count(q -> q.lessThanOrEqualTo("id", -1).equalTo("Linked", 0).equalTo("Exist", 1).equalTo("username", "Plumber")));
        // Only linked users get a raw contact of the app's account in the phone book, listed here
        // by number.
        assertEquals("+971501110002 +971501110003", rawContactNumbers());
        // The stored phone book size equals the three entries read.
        assertEquals(3, app.getSharedPreferences("settings", 0).getInt("phonebooksize", 0));
        // Runs queued main-thread work so that the tab's list shows the stored contacts.
        shadowOf(Looper.getMainLooper()).idle();
        // only registered users are offered: a tap opens the chat with the user
        assertEquals(List.of("Omar", "Sara Malik"), names(tab));
        tab.getChildAt(0).performClick();
        // The started Intent opens the chat with recipientID 2, the first linked user.
        assertEquals(2, shadowOf((Activity) tab.getContext()).getNextStartedActivity().getIntExtra("recipientID", 0));
    }

    @Test
    public void refusingTheContactsPermissionClearsTheStoredContacts() throws Exception {
        phone.add("Omar", "050 111 0002");
        sync();
        // After a sync, the permission is denied and a rationale is flagged, so opening the tab
        // shows the explanation dialog, whose negative button refuses.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        contactsTab();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the button closes the dialog at once; the stored contacts go in an async transaction
        TestServer.waitFor(() -> count(q -> q) == 0);
    }

    @Test
    public void numbersMatchInEveryNotationAndKeepTheirIdsOverSyncs() throws Exception {
        // Each notation is matched after normalizing: a 00 prefix with dashes gives user 4, and a
        // local leading 0 gives user 2.
        phone.add("Khalid", "00971-50-111-0004");
        phone.add("Omar office", "0501110002");
        phone.add("Lina", "+971 50 111 0006");   // Lina's number is +96890110006
        phone.add("Short", "110002");            // too short to stand for a number
        sync();
        assertEquals(1, count(q -> q.equalTo("id", 4).equalTo("username", "Khalid")));
        assertEquals(1, count(q -> q.equalTo("id", 2).equalTo("username", "Omar office")));
        // The remaining two entries, Lina and Short, stay unlinked.
        assertEquals(2, count(q -> q.equalTo("Linked", 0)));

        // A second sync over the same phone book keeps four rows and adds no duplicate raw
        // contacts, so ids and links stay the same across syncs.
        sync();
        assertEquals(4, count(q -> q));
        assertEquals("+971501110002 +971501110004", rawContactNumbers());
    }

    @Test
    public void aPhoneBookThatCannotBeReadIsReported() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Started without sync(), because a failing read is reported as
        // updatedContactsListThrowable and not as updatedContactsList.
        startSync();
        TestServer.waitFor(() -> events.contains("updatedContactsListThrowable"));
        assertEquals(0, count(q -> q));
    }

    /** Opens the Chat tile of the home menu and its contacts tab. */
    private RecyclerView contactsTab() {
        // WelcomeActivity forwards to the home screen, and its Intent is reused so that
        // HomeActivity gets the same extras.
        Intent home = shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()).getNextStartedActivity();
        HomeActivity menu = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView tiles = menu.findViewById(R.id.rvmainmenucategory);
        // Taps the Chat tile at grid position 0.
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llmainmenu).performClick();
        // Advances the main looper clock by 500 ms, which runs work posted with a delay of up to
        // that, so the next activity has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MyHomeActivity chat = Robolectric.buildActivity(MyHomeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((ViewPager) chat.findViewById(R.id.chat_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = chat.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The second child fragment's root view is the contacts list.
        return (RecyclerView) tabs.getChildFragmentManager().getFragments().get(1).getView();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only the rows that are laid out are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_name)).getText().toString());
        }
        return names;
    }

    /** Starts a sync as the sync framework does: it binds the app's sync service and calls its adapter. */
    private void startSync() throws Exception {
        // Posing as the system uid makes startSync see its caller as the framework.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        // Passes no sync context, the contacts authority, an account of the app's type and empty
        // extras.
        adapter.startSync(null, ContactsContract.AUTHORITY, new Account("Expo Chat", "com.zenredex.dubai"), new Bundle());
    }

    private void sync() throws Exception {
        // The event count before starting marks the next event as this sync's result, so a sync
        // that reports a failure fails here.
        int done = events.size() + 1;
        startSync();
        TestServer.waitFor(() -> events.size() == done);
        assertEquals("updatedContactsList", events.get(done - 1));
    }

    private static long count(UnaryOperator<RealmQuery<ContactsModel>> where) {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        try {
            return where.apply(realm.where(ContactsModel.class)).count();
        } finally {
            realm.close();
        }
    }

    /** The numbers of the app's raw contacts in the phone's contacts, in order. */
    private String rawContactNumbers() {
        StringBuilder numbers = new StringBuilder();
        // Selects data1 from rows of the app's mimetype whose raw contact belongs to the app's
        // account type, sorted by number.
        try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "mimetype = ? AND raw_contact_id IN (SELECT _id FROM raw_contacts WHERE account_type = ?)",
                new String[]{"vnd.android.cursor.item/com.zenredex.dubai", "com.zenredex.dubai"}, "data1")) {
            while (c.moveToNext()) {
                // Joins the numbers with single spaces and puts no space before the first.
                numbers.append(numbers.length() == 0 ? "" : " ").append(c.getString(0));
            }
        }
        return numbers.toString();
    }
}
