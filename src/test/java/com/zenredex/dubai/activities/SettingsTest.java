package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.WelcomeActivity;
import com.zenredex.dubai.activities.settings.PreferenceSettingsManager;
import com.zenredex.dubai.activities.settings.SettingsActivity;
import com.zenredex.dubai.helpers.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (home tile 4) for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TestServer testServer = new TestServer();

    /** Opens the home menu and taps the Settings tile. */
    static SettingsActivity openSettings() {
        PreferenceManager.setToken(RuntimeEnvironment.getApplication(), "token-1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvmainmenucategory);
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.llmainmenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void chatPreferencesAreKept() {
        SettingsActivity settings = openSettings();
        CheckBox enterSend = settings.findViewById(R.id.enter_send);
        assertFalse(enterSend.isChecked());
        assertEquals("#AAAAAA", PreferenceSettingsManager.getDefault_wallpaper(settings));

        enterSend.performClick();
        settings.findViewById(R.id.wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        ((ViewGroup) custom.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceSettingsManager.enter_send(settings));
        assertEquals("#E3F2FD", PreferenceSettingsManager.getDefault_wallpaper(settings));
        assertTrue(((CheckBox) openSettings().findViewById(R.id.enter_send)).isChecked());
    }
}
