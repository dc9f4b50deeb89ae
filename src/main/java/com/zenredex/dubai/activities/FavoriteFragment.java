/*
 * Shows the favourited events and companies in two lists, read from local tables through the IUDS
 * helpers. onCreateView sets up both lists and the heading, and onResume builds their adapters, so
 * the data is read again whenever the screen comes back.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.adapters.DirectoryAdapter;
import com.zenredex.dubai.adapters.EventAdapter;
import com.zenredex.dubai.sqlite.DirectoryIUDS;
import com.zenredex.dubai.sqlite.EventIUDS;

/**
 * My Favorite (home tile 6): the events and companies starred on their detail screens, read from
 * the local tables; a tap opens their detail.
 */
public class FavoriteFragment extends Fragment {

    RecyclerView rvevents, rvdirectory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Writes to MyHomeActivity's static heading, so MyHomeActivity must already have run
        // onCreate, as it has when it hosts this screen.
        MyHomeActivity.tvheading.setText(R.string.my_favorite);
        rvevents = (RecyclerView) view.findViewById(R.id.rvfavevents);
        rvevents.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvdirectory = (RecyclerView) view.findViewById(R.id.rvfavdirectory);
        rvdirectory.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /** Reads the tables each time the screen shows, so a star taken off in a detail is seen. */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes new adapters from fresh reads of both tables.
        rvevents.setAdapter(new EventAdapter(getActivity(), new EventIUDS().getEvents(getActivity())));
        rvdirectory.setAdapter(new DirectoryAdapter(getActivity(), new DirectoryIUDS().getDirectory(getActivity())));
    }
}
