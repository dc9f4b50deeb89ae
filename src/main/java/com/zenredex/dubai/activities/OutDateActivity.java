/*
 * Shown when the installed app is out of date. It stops the SignalR background service, shows an
 * update message built from three string resources, and opens a store URL for this package when
 * the button is tapped.
 */
package com.zenredex.dubai.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;
import com.zenredex.dubai.services.SignalRService;

public class OutDateActivity extends AppCompatActivity {

    TextView updateMessage;
    TextView updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_out_date);
        // Binding has to follow setContentView, otherwise the lookups cannot find the views.
        ButterKnife.bind(this);
        stopService(new Intent(getApplicationContext(), SignalRService.class));

        updateMessage.setText(getString(R.string.update_app_message) + " " + getString(R.string.app_name) + " " + getString(R.string.update_message_complete));

        updateBtn.setOnClickListener(view -> {
            // The URL resource is a format string whose single argument is this app's package
            // name. The activity finishes after launching it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.rate_helper_google_play_url), getPackageName()))));
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the service again in case it was restarted while this screen was open.
        stopService(new Intent(getApplicationContext(), SignalRService.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
