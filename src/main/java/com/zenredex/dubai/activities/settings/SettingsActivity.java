package com.zenredex.dubai.activities.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
