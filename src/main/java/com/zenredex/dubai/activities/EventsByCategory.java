/*
 * Lists the events of one category, ordered as the server returns them, with the device's position
 * sent so distances can be given. onCreate sets up the toolbar and the list, shows the loading
 * dialog and starts an asynchronous request. Both success and failure hide that dialog again, and
 * only success puts an adapter on the list.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.settings.GPSTracker;
import com.zenredex.dubai.adapters.EventAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.EventAPI;
import com.zenredex.dubai.models.EventPojo;
import com.zenredex.dubai.models.M;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The events of the category named in the extras "event_cat_id" and "event_cat_nm", with their
 * distance from the device.
 */
public class EventsByCategory extends AppCompatActivity {

    RecyclerView rvevents;
    /**
     * Log tag used for failed requests.
     */
    String TAG = "EventsByCategory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_by_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("event_cat_nm"));
        setSupportActionBar(toolbar);
        // setSupportActionBar was called just before, so the action bar here is the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        rvevents = findViewById(R.id.rvevents);
        rvevents.setLayoutManager(new LinearLayoutManager(this));

        // The position is read once, when the screen opens, and is not refreshed afterwards.
        GPSTracker gpsTracker = new GPSTracker(this);
        M.showLoadingDialog(this);
        EventAPI api = APIService.createService(EventAPI.class);
        // The category id and both coordinates are sent as text.
        api.getEventsByCategory(getIntent().getStringExtra("event_cat_id"), String.valueOf(gpsTracker.getLatitude()),
                String.valueOf(gpsTracker.getLongitude()), new Callback<List<EventPojo>>() {
                    @Override
                    public void success(List<EventPojo> events, Response response) {
                        // The list is copied into a new ArrayList for the adapter.
                        rvevents.setAdapter(new EventAdapter(EventsByCategory.this, new ArrayList<>(events)));
                        M.hideLoadingDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list keeps no adapter, so it stays empty; the error is
                        // only logged.
                        M.hideLoadingDialog();
                        Log.d(TAG, "fail" + error.getMessage());
                    }
                });
    }
}
