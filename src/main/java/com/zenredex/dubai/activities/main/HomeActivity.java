package com.zenredex.dubai.activities.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.MainmenuFragment;

/**
 * The home screen. Its fragments write the heading and move the drawer icon through the static views.
 */
public class HomeActivity extends AppCompatActivity {

    public static TextView tvheading;
    public static ImageView ivdrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tvheading = (TextView) findViewById(R.id.tvheading);
        ivdrawer = (ImageView) findViewById(R.id.ivdrawer);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MainmenuFragment()).commit();
        }
    }
}
