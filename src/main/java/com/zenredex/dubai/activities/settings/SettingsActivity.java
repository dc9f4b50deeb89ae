/*
 * Builds the settings screen from the stored preferences and writes every change back as soon as
 * it happens; there is no save step. The checkbox mirrors the Enter-sends flag. The swatch shows
 * the stored wallpaper colour, and picking a colour in the dialog both stores it and repaints the
 * swatch. The last row opens the profile editor.
 */
package com.zenredex.dubai.activities.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.thebluealliance.spectrum.SpectrumDialog;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.EditProfile;
import com.zenredex.dubai.helpers.AppHelper;

/**
 * Settings (home tile 4): the chat preferences kept by PreferenceSettingsManager, and the way to
 * edit the profile.
 */
public class SettingsActivity extends AppCompatActivity {

    private View wallpaperColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        CheckBox enterSend = findViewById(R.id.enter_send);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the same value back.
        enterSend.setChecked(PreferenceSettingsManager.enter_send(this));
        enterSend.setOnCheckedChangeListener((button, checked) -> PreferenceSettingsManager.setEnter_send(this, checked));
        wallpaperColor = findViewById(R.id.wallpaper_color);
        // Color.parseColor throws on text it cannot read; every value stored from this screen
        // comes from the format call below.
        wallpaperColor.setBackgroundColor(Color.parseColor(PreferenceSettingsManager.getDefault_wallpaper(this)));
        findViewById(R.id.wallpaper).setOnClickListener(v -> new SpectrumDialog.Builder(this)
                .setColors(R.array.wallpaper_colors)
                .setDismissOnColorSelected(true)
                .setOnColorSelectedListener((positiveResult, color) -> {
                    if (positiveResult) {
                        // The mask drops the alpha byte before formatting. For example, 0xFF3F51B5
                        // is stored as "#3F51B5", which parseColor reads back as opaque.
                        PreferenceSettingsManager.setDefault_wallpaper(this, String.format("#%06X", color & 0xFFFFFF));
                        wallpaperColor.setBackgroundColor(color);
                    }
                }).build().show(getSupportFragmentManager(), "wallpaper"));
        findViewById(R.id.edit_profile).setOnClickListener(v -> AppHelper.LaunchActivity(this, EditProfile.class));
    }
}
