package com.zenredex.dubai.activities.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.EventFragment;

/**
 * Hosts the screen of a home menu tile; the tile id comes as the Intent action.
 */
public class MyHomeActivity extends AppCompatActivity {

    public static TextView tvheading;
    public static TextView tvdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        tvheading = (TextView) findViewById(R.id.tvheading);
        tvdetail = (TextView) findViewById(R.id.tvdetail);
        // The toolbar carries the menus of the hosted screens.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState == null && "5".equals(getIntent().getAction())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new EventFragment()).commit();
        }
    }
}
