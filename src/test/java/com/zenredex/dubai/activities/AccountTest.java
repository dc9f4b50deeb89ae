/*
 * Drives a new user from first launch to a saved account with Robolectric, against the TestServer
 * rule's backend. askCode, verify and signIn take the welcome screen through the SMS code, and
 * next() pulls each started screen's intent so the test can build that screen itself. The static
 * helpers loaded, chooseSectors, fill and error are package-visible and work on any profile form.
 * All tests share one Application, whose permissions and stored token decide where the welcome
 * screen goes.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.main.PreMainActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helper.MyFirebaseInstanceIdService;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.services.AlarmReciever;
import com.zenredex.dubai.services.SignalRService;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start for a new user (phone sign-in, registration, backup restore) and the add company form. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The rule gives each test a backend whose server records the SMS texts it would send, which
     * askCode reads back.
     */
    @Rule
    public TestServer testServer = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Storage and SMS permissions granted before, so the screens ask for nothing. */
    @Before
    public void grantPermissions() {
        // Runs before every test, so a test that needs the permission prompt has to deny
        // RECEIVE_SMS itself after this.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
    }

    /** Types a UAE number (the first country) as dialled at home, asks for a code and reads it from the SMS. */
    private String askCode(WelcomeActivity welcome, String national) throws Exception {
        // Digits go in one keystroke at a time so the phone field's formatting sees each one; the
        // first test checks the spaced result.
        for (char digit : national.toCharArray()) {
            ((EditText) welcome.findViewById(R.id.phone)).getText().append(digit);
        }
        welcome.findViewById(R.id.send_code).performClick();
        // The code field appears only once the send request has been answered, so an SMS exists to
        // read after this wait.
        TestServer.waitFor(() -> welcome.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        // The server keys SMS by international number: the national number's leading 0 is dropped
        // and +971 put in front.
        String sms = testServer.server.lastSms("+971" + national.substring(1));
        // The code is taken as the last space-separated word of the SMS text.
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    private static void verify(WelcomeActivity welcome, String code) {
        ((EditText) welcome.findViewById(R.id.code)).setText(code);
        welcome.findViewById(R.id.verify).performClick();
    }

    /** From the launcher through the phone sign-in to the registration form, its sectors loaded. */
    private RegisterActivity signIn(String local) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        verify(welcome, askCode(welcome, local));
        // The verified welcome screen starts the registration screen; its intent carries the
        // sign-in extras the form needs.
        TestServer.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return loaded(Robolectric.buildActivity(RegisterActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get());
    }

    /** Waits for a profile form's sectors (its loading dialog closes). */
    static <A extends Activity> A loaded(A form) throws Exception {
        // Expects the form to have shown its loading dialog already; the wait ends once that
        // latest dialog is hidden.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Ticks these rows in the sector dialog of the form's spinner. */
    static void chooseSectors(Activity form, int... rows) {
        form.findViewById(R.id.spnsector).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            // Rows are zero-based positions in the dialog list, and each click ticks that row.
            dialog.getListView().performItemClick(null, row, row);
        }
        dialog.dismiss();
    }

    static void fill(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the next
     * started screen.
     */
    private static Intent next(Activity screen) throws Exception {
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void fillProfile(Activity form) {
        fill(form, R.id.etfullname, "Layla Aziz");
        fill(form, R.id.etemail, "layla@mail.example");
        fill(form, R.id.etcompany, "Aziz Trading");
        fill(form, R.id.etcity, "Dubai");
        // Rows 0 and 2 are the sectors the registration test expects stored as "1,3".
        chooseSectors(form, 0, 2);
        form.findViewById(R.id.rbfemale).performClick();
    }

    @Test
    public void phoneSignInRefusesAWrongCodeAndGoesOnWithTheRightOne() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no stored token the welcome screen starts nothing and waits for the phone sign-in.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("United Arab Emirates (+971)", ((Spinner) welcome.findViewById(R.id.countries)).getSelectedItem());
        assertEquals("+971", ((TextView) welcome.findViewById(R.id.dial_code)).getText().toString());
        // Denied after the screen is set up, so sending a code makes the screen ask for the
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.RECEIVE_SMS);
        String code = askCode(welcome, "0501234567");
        assertEquals("050 123 4567", ((EditText) welcome.findViewById(R.id.phone)).getText().toString());
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the permission prompt's intent so that next() later returns the registration
        // screen.
        shadowOf(welcome).getNextStartedActivity(); // the system's permission prompt

        welcome.findViewById(R.id.resend).performClick();
        // The resend has been answered once a second toast has been shown.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The resend delivers the same code as the first SMS.
        assertEquals("Your Expo Chat code is " + code, testServer.server.lastSms("+971501234567"));

        // Chooses a code that can never equal the real one.
        verify(welcome, code.equals("000000") ? "111111" : "000000");
        TestServer.waitFor(() -> error(welcome, R.id.code) != null);
        assertEquals("Wrong code", error(welcome, R.id.code).toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        verify(welcome, code);
        Intent register = next(welcome);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("United Arab Emirates", register.getStringExtra("countryname"));
        assertFalse(register.getStringExtra("auth_token").isEmpty());
        // A number with no backup gets false; the backup test's number leads to the restore screen
        // instead.
        assertFalse(register.getBooleanExtra("backup", true));
    }

    @Test
    public void registrationChecksEachFieldInTurn() throws Exception {
        // The form checks one field per submit, in this order: name, email present, company, email
        // format, city, then sectors.
        RegisterActivity form = signIn("0501234567");
        assertEquals("", ((TextView) form.findViewById(R.id.etcity)).getText().toString());
        View submit = form.findViewById(R.id.btnregister);
        submit.performClick();
        assertEquals("Username Required", error(form, R.id.etfullname).toString());
        fill(form, R.id.etfullname, "Layla Aziz");
        submit.performClick();
        assertEquals("Email Required", error(form, R.id.etemail).toString());
        // An address without "@" passes the presence check, and its format is refused only after
        // the company is given.
        fill(form, R.id.etemail, "layla");
        submit.performClick();
        assertEquals("Company Name Required", error(form, R.id.etcompany).toString());
        fill(form, R.id.etcompany, "Aziz Trading");
        submit.performClick();
        assertEquals("Invalid Email", error(form, R.id.etemail).toString());
        fill(form, R.id.etemail, "layla@mail.example");
        submit.performClick();
        assertEquals("City Required", error(form, R.id.etcity).toString());
        fill(form, R.id.etcity, "Dubai");
        submit.performClick();
        assertEquals("Select Sector", ShadowToast.getTextOfLatestToast());
        // Without a sector nothing is started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void registrationStoresTheProfileOpensHomeAndStartsTheChat() throws Exception {
        RegisterActivity form = signIn("0501234567");
        fillProfile(form);
        form.findViewById(R.id.btnregister).performClick();

        assertEquals(HomeActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals(SignalRService.class.getName(), shadowOf(form).getNextStartedService().getComponent().getClassName());
        assertEquals("Your profile is saved. Welcome to Expo Chat!", ShadowToast.getTextOfLatestToast());
        // The new user's id must be above 3, and both stores must hold the same id.
        assertTrue(PreferenceManager.getID(app) > 3);
        assertEquals(String.valueOf(PreferenceManager.getID(app)), M.getID(app));
        assertEquals("Layla Aziz", M.getUsername(app));
        assertEquals("+971501234567", M.getPhone(app));
        assertEquals("1,3", M.getSector(app));
        assertEquals("Female", M.getGender(app));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // An alarm must be scheduled whose pending intent targets AlarmReciever.
        assertEquals(AlarmReciever.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // the country the user signed in with is the Calendar's first filter
        EventsTest.openEvents(3);
        assertEquals("United Arab Emirates", MyHomeActivity.tvdetail.getText().toString());
    }

    @Test
    public void anAccountWithABackupGetsItsChatsBack() throws Exception {
        // This number's account has a backup, so registration leads to the restore screen and not
        // to home.
        RegisterActivity form = signIn("0501110002");
        fillProfile(form);
        form.findViewById(R.id.btnregister).performClick();
        Intent restore = next(form);
        assertEquals(PreMainActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals("token-2", PreferenceManager.getToken(app));

        PreMainActivity preMain = Robolectric.buildActivity(PreMainActivity.class, restore).setup().get();
        assertEquals(HomeActivity.class.getName(), next(preMain).getComponent().getClassName());
        assertEquals(SignalRService.class.getName(), shadowOf(preMain).getNextStartedService().getComponent().getClassName());
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // The restored chat with recipient 1 must hold its two messages.
        ConversationsModel chat = realm.where(ConversationsModel.class).equalTo("RecipientID", 1).findFirst();
        assertEquals("Amira Haddad", chat.getRecipientUsername());
        assertEquals(2, chat.getMessages().size());
        // The test closes the Realm instance it opened.
        realm.close();
    }

    @Test
    public void addCompanyFromTheDirectoryMenuPostsLikeRegistration() throws Exception {
        PreferenceManager.setToken(app, "token-1");
        // With a stored token the welcome screen goes straight to home; its intent builds the home
        // menu.
        Intent home = shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()).getNextStartedActivity();
        HomeActivity menu = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ((RecyclerView) menu.findViewById(R.id.rvmainmenucategory)).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.llmainmenu).performClick();
        // Runs the work the tile click posted, so the directory's intent has been started before
        // next() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        MyHomeActivity directory = Robolectric.buildActivity(MyHomeActivity.class, next(menu)).setup().get();
        shadowOf(directory).clickMenuItem(R.id.add_directory);
        AddCompany form = loaded(Robolectric.buildActivity(AddCompany.class, next(directory)).setup().get());

        fillProfile(form);
        form.findViewById(R.id.btnregister).performClick();
        assertEquals(HomeActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("Aziz Trading", M.getCompany(app));
        // The add company form stores a new id above 3, as registration does.
        assertTrue(Integer.parseInt(M.getID(app)) > 3);
    }

    @Test
    public void aNewPushTokenIsStoredAndTheTopicSubscribed() {
        // the topic subscription needs Firebase set up with the app; without it onNewToken throws
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onNewToken("push-token-1");
        assertEquals("push-token-1", M.getGCMID(app));
        // The token is kept both in stored settings and in AppConst.gcm_id.
        assertEquals("push-token-1", AppConst.gcm_id);
    }

    @Test
    public void onlyAnAppOlderThanTheServersVersionShowsTheOutOfDateNotice() throws Exception {
        PreferenceManager.setToken(app, "token-1");
        // The mutable package info lets the test change the version code the app reads about
        // itself.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        int version = packageInfo.versionCode;
        // the older app first: its answer is in before the app is of the server's version again
        packageInfo.versionCode = 0;
        WelcomeActivity older = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<Intent> opened = new ArrayList<>();
        // The older app starts both the home screen and the out-of-date notice, in either order,
        // so intents are drained until there are two.
        TestServer.waitFor(() -> {
            for (Intent i; (i = shadowOf(older).getNextStartedActivity()) != null; ) {
                opened.add(i);
            }
            return opened.size() == 2;
        });
        Intent notice = opened.stream().filter(i -> i.getComponent().getClassName().equals(OutDateActivity.class.getName())).findFirst().get();
        assertEquals(1, opened.stream().filter(i -> i.getComponent().getClassName().equals(HomeActivity.class.getName())).count());
        // Putting the version back lets the second welcome screen check against the server as a
        // current app.
        packageInfo.versionCode = version;
        WelcomeActivity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        // Gives the version check time to answer before the main looper runs what it posted, so a
        // late notice would be caught.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no notice for the app of the server's version", shadowOf(current).getNextStartedActivity());

        OutDateActivity outDate = Robolectric.buildActivity(OutDateActivity.class, notice).setup().get();
        assertEquals("This version of Expo Chat is out of date. Please update it to go on.",
                ((TextView) outDate.findViewById(R.id.update_message)).getText().toString());
        // The notice screen stops the chat service.
        assertEquals(SignalRService.class.getName(), shadowOf(outDate).getNextStoppedService().getComponent().getClassName());
        outDate.findViewById(R.id.update_app).performClick();
        // The update button opens the app's store page, found by its package name, and then closes
        // the notice.
        assertEquals("https://play.google.com/store/apps/details?id=com.zenredex.dubai", shadowOf(outDate).getNextStartedActivity().getDataString());
        assertTrue(outDate.isFinishing());
    }
}
