/*
 * Shows three store buttons. Each click writes a fixed site address into the static AppConst.url
 * and then starts TradeActivity. The intent carries no extras, so the chosen site reaches
 * TradeActivity only through that shared static, and the address has to be written before the
 * activity starts. The screen also sets HomeActivity's heading to the item12 string.
 */
package com.zenredex.dubai.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;

public class TradeFragment extends Fragment {
    ImageButton awok_button, souq_button, jollychic_button;
    String TAG = "Trade List";
    public TradeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trade, container, false);
        // Writes through HomeActivity's static heading view, so that view must already exist.
        HomeActivity.tvheading.setText(R.string.item12);
        awok_button = (ImageButton) view.findViewById(R.id.awok_button);
        souq_button = (ImageButton) view.findViewById(R.id.souq_button);
        jollychic_button = (ImageButton) view.findViewById(R.id.jollychic_button);
        awok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch covers failures such as getActivity() returning null after detach.
                // They are printed and the click does nothing.
                try {
                    AppConst.url="https://www.awok.com";
                    Intent i = new Intent(TradeFragment.this.getActivity(), TradeActivity.class);
                    TradeFragment.this.getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same sequence as the first button: set the shared address, then start TradeActivity.
        souq_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppConst.url="https://uae.souq.com";
                    Intent i = new Intent(TradeFragment.this.getActivity(), TradeActivity.class);
                    TradeFragment.this.getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same sequence again, with this button's address written before the launch.
        jollychic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppConst.url="http://www.jollychic.com";
                    Intent i = new Intent(TradeFragment.this.getActivity(), TradeActivity.class);
                    TradeFragment.this.getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
    /**
     * The body is empty, so calling it has no effect.
     */
    public void onButtonPressed(Uri uri) {
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
