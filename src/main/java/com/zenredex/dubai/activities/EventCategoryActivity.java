/*
 * Lists event categories. onCreate sets up the toolbar and a vertical RecyclerView, then
 * getEventCategory fetches the categories from the server and hands them to EventCatAdapter. A
 * loading dialog covers the request and is hidden on both success and failure. An empty reply
 * leaves the list without an adapter.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.adapters.EventCatAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.EventAPI;
import com.zenredex.dubai.models.EventCategoryPojo;
import com.zenredex.dubai.models.M;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventCategoryActivity extends AppCompatActivity {

    RecyclerView rvcategory;
    EventCatAdapter adapter;
    String TAG="Event Category";

    /**
     * Starts empty and is replaced by the fetched list on a non-empty reply.
     */
    ArrayList<EventCategoryPojo> ecatlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvcategory = (RecyclerView) findViewById(R.id.rveventcategory);
        // Item changes do not change the RecyclerView's own size, so it can skip measuring itself
        // again.
        rvcategory.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvcategory.setLayoutManager(llm);

        getEventCategory();
    }

    private void getEventCategory() {
        M.showLoadingDialog(EventCategoryActivity.this);
        EventAPI api = APIService.createService(EventAPI.class);
        // Besides the callback, the request's only argument is an empty string.
        api.eventCategory("", new Callback<List<EventCategoryPojo>>() {
            @Override
            public void success(List<EventCategoryPojo> categoryPojos, Response response) {
                if (categoryPojos.size() > 0) {

                    ecatlist= (ArrayList<EventCategoryPojo>) categoryPojos;

                   // The adapter is created only here, after data arrives, so each non-empty fetch
                   // builds a new one.
                   adapter = new EventCatAdapter(EventCategoryActivity.this, ecatlist);
                   rvcategory.setAdapter(adapter);
                }

                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });

    }

}
