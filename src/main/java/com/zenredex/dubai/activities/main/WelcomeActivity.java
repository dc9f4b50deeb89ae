package com.zenredex.dubai.activities.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helpers.PreferenceManager;

/**
 * The launcher: a signed-in user (a stored token) goes straight to the home menu.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getToken(this) != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
    }
}
