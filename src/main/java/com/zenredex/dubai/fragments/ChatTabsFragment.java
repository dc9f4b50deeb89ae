/*
 * Hosts a ViewPager of two tabs; TabsAdapter supplies the pages, and TabLayout takes their labels
 * from it.
 */
package com.zenredex.dubai.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.adapters.others.TabsAdapter;

/**
 * Home tile 1: the chats and the contacts as two tabs (TabsAdapter).
 */
public class ChatTabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tabs, container, false);
        // Writes to the activity's static heading view, which must already exist when this view is
        // created.
        MyHomeActivity.tvheading.setText(R.string.chat);
        ViewPager pager = view.findViewById(R.id.chat_pager);
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        pager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.chat_tabs)).setupWithViewPager(pager);
        return view;
    }
}
