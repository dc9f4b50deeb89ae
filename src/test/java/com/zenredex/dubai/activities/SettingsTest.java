/*
 * Opens Settings as a signed-in user and checks what it keeps. openSettings stores a token, builds
 * HomeActivity from the intent WelcomeActivity starts, taps the fourth menu tile and builds
 * SettingsActivity from the intent that tap starts. The tests check that chat preferences survive
 * reopening the screen, that the database export shares a FileProvider URI, and that profile edits
 * sent to TestServer end up in M's stored values. The profile tests reuse AccountTest's helpers,
 * and the token stored decides whether the edit succeeds.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.activities.settings.PreferenceSettingsManager;
import com.zenredex.dubai.activities.settings.SettingsActivity;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.M;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Settings (home tile 4) for a signed-in user: the chat preferences and the profile; and the database export. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TestServer testServer = new TestServer();

    /** Opens the home menu and taps the Settings tile. */
    static SettingsActivity openSettings() {
        // The token is stored first; with it, the activity WelcomeActivity starts is used as
        // HomeActivity's intent.
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvmainmenucategory);
        // The view holder exists only because setup has laid out the grid; adapter position 3,
        // counting from zero, is the fourth tile.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.llmainmenu).performClick();
        // Lets the posted click handling run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void chatPreferencesAreKept() {
        SettingsActivity settings = openSettings();
        CheckBox enterSend = settings.findViewById(R.id.enter_send);
        // Defaults on a fresh install: enter-to-send is off and the wallpaper is "#AAAAAA".
        assertFalse(enterSend.isChecked());
        assertEquals("#AAAAAA", PreferenceSettingsManager.getDefault_wallpaper(settings));

        enterSend.performClick();
        settings.findViewById(R.id.wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wallpaper dialog's custom panel holds a group whose child 1 is stored as "#E3F2FD".
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ((ViewGroup) custom.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceSettingsManager.enter_send(settings));
        assertEquals("#E3F2FD", PreferenceSettingsManager.getDefault_wallpaper(settings));
        // A second SettingsActivity reads the stored preference, so this shows the check was saved
        // and not only drawn.
        assertTrue(((CheckBox) openSettings().findViewById(R.id.enter_send)).isChecked());
    }

    @Test
    public void theDatabaseExportGoesOutThroughTheFileProvider() {
        SettingsActivity settings = openSettings();
        // The export runs inside TestServer.withFileUrisBarred, and the shared stream is then
        // expected to be a FileProvider URI.
        TestServer.withFileUrisBarred(() -> AppHelper.ExportRealmDatabase(settings));
        // The started activity is a chooser, and the send intent it wraps is in EXTRA_INTENT.
        Intent export = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The export first copies the database as dubai.realm into the external cache directory.
        File copy = new File(settings.getExternalCacheDir(), "dubai.realm");
        assertTrue(copy.isFile());
        // Builds the URI for that copy with the same authority and expects exactly it as the
        // stream.
        assertEquals(FileProvider.getUriForFile(settings, "com.example.android.fileprovider", copy), export.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editProfileSendsTheGenderAndKeepsSectorIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        M.setUsername("Amira Haddad", app);
        M.setEmail("amira@mail.example", app);
        M.setCompany("Haddad Events", app);
        M.setCity("Dubai", app);
        // Sectors are stored as comma-separated ids; "2,3" is shown in the spinner as the names
        // "Construction, Trading".
        M.setSector("2,3", app);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.edit_profile).performClick();
        // The profile screen is passed through AccountTest.loaded before any of its fields is
        // read.
        EditProfile edit = AccountTest.loaded(Robolectric.buildActivity(EditProfile.class, shadowOf(settings).getNextStartedActivity()).setup().get());
        assertEquals("Construction, Trading", ((Spinner) edit.findViewById(R.id.spnsector)).getSelectedItem());

        AccountTest.fill(edit, R.id.etfullname, "Amira H. Haddad");
        edit.findViewById(R.id.rbfemale).performClick();
        // Adds the sector at position 0 (id 1) to the stored 2 and 3, so the saved value becomes
        // "1,2,3".
        AccountTest.chooseSectors(edit, 0);
        edit.findViewById(R.id.btnedit).performClick();
        // The server's reply arrives on another thread, so the test polls for the toast before it
        // reads the stored values.
        TestServer.waitFor(() -> "Edit Profile Successfully...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Amira H. Haddad", M.getUsername(app));
        assertEquals("Female", M.getGender(app));
        assertEquals("1,2,3", M.getSector(app));

        // Built with no intent, the screen fills itself from M's stored values and shows all three
        // sector names.
        EditProfile again = AccountTest.loaded(Robolectric.buildActivity(EditProfile.class).setup().get());
        assertEquals("Technology, Construction, Trading", ((Spinner) again.findViewById(R.id.spnsector)).getSelectedItem());
        // The server does not accept this token, so the same edit now ends with the failure toast.
        PreferenceManager.setToken(app, "signed-out-elsewhere");
        again.findViewById(R.id.btnedit).performClick();
        TestServer.waitFor(() -> "Edit Profile Failed...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSectorWhoseNameHoldsACommaIsSaved() throws Exception {
        JsonObject food = new JsonObject();
        food.addProperty("sector_id", "9");
        food.addProperty("sector_name", "Food, Beverage");
        ((JsonObject) ReflectionHelpers.getField(testServer.server, "data")).getAsJsonArray("sectors").add(food);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.setToken(app, "token-1");
        M.setUsername("Amira Haddad", app);
        M.setEmail("amira@mail.example", app);
        M.setCompany("Haddad Events", app);
        M.setCity("Dubai", app);
        M.setSector("2", app);
        EditProfile edit = AccountTest.loaded(Robolectric.buildActivity(EditProfile.class).setup().get());
        // Position 8 is the sector just added; the result "2,9" shows that ids are stored rather
        // than the name split at its comma.
        AccountTest.chooseSectors(edit, 8);
        edit.findViewById(R.id.btnedit).performClick();
        TestServer.waitFor(() -> "Edit Profile Successfully...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2,9", M.getSector(app));
    }
}
