/*
 * Shows the home menu as a three-column grid of fixed entries and adjusts the shared heading and
 * drawer icon owned by HomeActivity. One second after the view is built, it fills the shared
 * country and sector caches in expoGnr, but only for caches that are still empty. The fragment
 * subscribes to the default EventBus in onCreateView and unsubscribes in onDestroy. While
 * subscribed, an "unreadcount" event redraws the grid through the adapter. It also empties
 * AppConst.dirlist each time the view is created.
 */
package com.zenredex.dubai.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.adapters.MainmenuAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.CountryAPI;
import com.zenredex.dubai.expochatapi.SectorAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.MainmenuPojo;
import com.zenredex.dubai.models.SectorPojo;
import com.zenredex.dubai.models.users.Pusher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainmenuFragment extends Fragment {

    RecyclerView rvmainmenu;
    String TAG = "Mainmenu";
    /**
     * Backs the adapter; loadMainmenu replaces the whole list rather than editing it.
     */
    ArrayList<MainmenuPojo> mainmenulist = new ArrayList<>();
    /**
     * Set by loadMainmenu; onEventMainThread uses it, so it must exist before an "unreadcount"
     * event is handled.
     */
    MainmenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is rebuilt, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.main_menu, container, false);
        // Writes to static views on HomeActivity, so HomeActivity must have created them before
        // this fragment's view is built.
        HomeActivity.tvheading.setText("EXPO CHAT");

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // xdpi is cast to an int; for example 320.0 gives 320, so the start margin below becomes
        // 50 + 160 = 210 pixels.
        int dpi = (int) displayMetrics.xdpi;
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) HomeActivity.ivdrawer.getLayoutParams();
        // setMarginStart only exists from API 17, so older devices keep the drawer icon's existing
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(50 + (dpi / 2));
        }
        HomeActivity.ivdrawer.setLayoutParams(params);

        rvmainmenu = (RecyclerView) view.findViewById(R.id.rvmainmenucategory);

        rvmainmenu.setHasFixedSize(true);
        // With three columns, the eight entries fill two full rows plus two cells of a third row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvmainmenu.setLayoutManager(layoutManager);
        loadMainmenu();

        if (AppConst.dirlist != null) {
            AppConst.dirlist.clear();
        }

        // Both fetches are posted to the main thread's looper with the same one-second delay, so
        // they run back to back after the view is returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCountries();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSectors();
            }
        }, 1000);
        return view;
    }

    public void loadMainmenu() {
        ArrayList<MainmenuPojo> list = new ArrayList<>();
        list.add(new MainmenuPojo("1", "Chat", "db_chat"));
        list.add(new MainmenuPojo("2", "Find Business Partners", "db_partners"));
        list.add(new MainmenuPojo("3", "Companies", "db_directory"));
        list.add(new MainmenuPojo("4", "Settings", "db_settings"));
        list.add(new MainmenuPojo("5", "Calendar", "db_calendar"));
        list.add(new MainmenuPojo("6", "My Favorite", "db_favorite"));
        // This blank "-1" entry takes the first cell of the third row, which puts "Tell a Friend"
        // in the second cell.
        list.add(new MainmenuPojo("-1", " ", ""));
        list.add(new MainmenuPojo("7", "Tell a Friend", "db_friend"));
        mainmenulist = list;
        adapter = new MainmenuAdapter(getActivity(), mainmenulist);
        rvmainmenu.setAdapter(adapter);
    }

    // Refresh the menu when the unread count changes
    public void onEventMainThread(Pusher pusher) {
        // The action must not be null, because a switch on a null String throws
        // NullPointerException.
        String action = pusher.getAction();
        switch (action) {
            case "unreadcount":
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void getCountries() {
        // A request is made only while the cache is null. Because success stores only non-empty
        // lists, an empty reply or a failure leaves the cache null, so the next call asks again.
        if (expoGnr.getCountries() == null) {
            CountryAPI api = APIService.createServiceNew(CountryAPI.class);
            api.getcountryNew(GeneralParams.newPrmClass("BusinessF.Tbl_countryF.get_all_countries_app", "", "", "", "", "", "", "", "", "", ""), new retrofit.Callback<GeneralResponseD<List<CountryPojo>>>() {
                @Override
                public void success(GeneralResponseD<List<CountryPojo>> getCountryResponse, Response response) {
                    if (getCountryResponse.getD().size() > 0) {
                        expoGnr.setCountris(getCountryResponse.getD());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    public void getSectors() {
        // Uses the same fetch-once pattern as getCountries, applied to the sector cache.
        if (expoGnr.getSectors() == null) {
            SectorAPI api = APIService.createServiceNew(SectorAPI.class);
            api.getsectorNew(GeneralParams.newPrmClass("BusinessF.Tbl_sectorF.get_all_sectors_app", "", "", "", "", "", "", "", "", "", ""), new Callback<GeneralResponseD<List<SectorPojo>>>() {
                @Override
                public void success(GeneralResponseD<List<SectorPojo>> getSectorResponse, Response response) {
                    if (getSectorResponse.getD().size() > 0) {
                        expoGnr.setSectors(getSectorResponse.getD());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
