/*
 * Hosts the screen for one home menu tile in content_frame, chosen by the tile id given as the
 * Intent action. onCreate sets the toolbar and publishes its heading and detail views through
 * static fields, which the hosted screens then write to.
 */
package com.zenredex.dubai.activities.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.AllUsersActivity;
import com.zenredex.dubai.activities.DirectoryFragment;
import com.zenredex.dubai.activities.EventFragment;
import com.zenredex.dubai.activities.FavoriteFragment;
import com.zenredex.dubai.fragments.ChatTabsFragment;

/**
 * Hosts the screen of a home menu tile; the tile id comes as the Intent action. The screens write
 * the heading and detail lines of its toolbar and put their menus in it.
 */
public class MyHomeActivity extends AppCompatActivity {

    public static TextView tvheading;
    public static TextView tvdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar's own title is hidden; tvheading shows the heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvheading = (TextView) findViewById(R.id.tvheading);
        tvdetail = (TextView) findViewById(R.id.tvdetail);
        // A screen is built even on recreation, but it is used only on first creation; after a
        // recreation the fragment manager restores the one already shown.
        Fragment screen = screenOf(getIntent().getAction());
        // For an unknown id nothing is added, so content_frame stays empty.
        if (savedInstanceState == null && screen != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commit();
        }
    }

    /** The screen of the tile with this id, or null for a tile it does not host. */
    private static Fragment screenOf(String action) {
        // A null action becomes "null" and gets null back, the same as an id that is not listed,
        // such as "4".
        switch (String.valueOf(action)) {
            case "1":
                return new ChatTabsFragment();
            case "2":
                return new AllUsersActivity();
            case "3":
                return new DirectoryFragment();
            case "5":
                return new EventFragment();
            case "6":
                return new FavoriteFragment();
            default:
                return null;
        }
    }
}
