/*
 * Lists the personal events kept in the local table. onResume reloads the table and shows
 * AppConst.elist with each title in its colour and its dates below. A tap puts the chosen event in
 * AppConst.selectedevent, which ViewEventDetail reads when it opens.
 */
package com.zenredex.dubai.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoEventPojo;
import com.zenredex.dubai.sqlite.ExpoEventIUDS;

/**
 * The personal calendar: the events saved with AddNewEvent (tblexpoevent), ordered by start, each
 * titled in its colour. HomeActivity shows it after an event is saved or deleted and from its
 * drawer; a tap opens the event in ViewEventDetail.
 */
public class MyEventsFragment extends Fragment {

    ListView lvevents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_events, container, false);
        // Writes to HomeActivity's static heading, so this screen needs a HomeActivity that has
        // already run onCreate.
        HomeActivity.tvheading.setText(R.string.my_calendar);
        lvevents = (ListView) view.findViewById(R.id.lvmyevents);
        lvevents.setOnItemClickListener((parent, row, position, id) -> {
            // The position indexes AppConst.elist directly, which matches because the adapter
            // below is built on that same list.
            AppConst.selectedevent = AppConst.elist.get(position);
            startActivity(new Intent(getActivity(), ViewEventDetail.class));
        });
        return view;
    }

    /** Reads the table each time the screen shows, so an edit or a delete made meanwhile is seen. */
    @Override
    public void onResume() {
        super.onResume();
        // The value this call returns is not used; the rows come from AppConst.elist.
        new ExpoEventIUDS().getEvents(getActivity());
        // simple_list_item_2 with text1 lets super.getView fill text1, which is then overwritten
        // below.
        lvevents.setAdapter(new ArrayAdapter<ExpoEventPojo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, AppConst.elist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ExpoEventPojo event = getItem(position);
                TextView title = row.findViewById(android.R.id.text1);
                title.setText(event.getTitle());
                // Color.parseColor throws IllegalArgumentException for colour text it cannot
                // parse, so each stored colour must be in a form such as "#RRGGBB".
                title.setTextColor(Color.parseColor(event.getColour()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(event.getStartdate() + " - " + event.getEndate());
                return row;
            }
        });
    }
}
