/*
 * Shows a two-column grid of users returned by a remote search that combines a typed keyword with
 * an optional country filter and an optional sector filter. Pressing Enter or tapping the search
 * button reads the keyword. Each filter button loads its list from the expoGnr cache, or from the
 * server when nothing is cached, and shows it in a picker dialog. A pick stores the chosen id and
 * name and reruns the search with the last submitted keyword. Each successful search replaces
 * userlist and attaches a new UserAdapter to the grid, while the fields search, country_id and
 * sector_id carry the current query between these calls.
 */
package com.zenredex.dubai.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.settings.GPSTracker;
import com.zenredex.dubai.adapters.UserAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.CountryAPI;
import com.zenredex.dubai.expochatapi.SectorAPI;
import com.zenredex.dubai.expochatapi.UserAPI;
import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.SectorPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Writes to the static tvheading and tvdetail views of MyHomeActivity, so those must already be
 * initialised when onCreateView runs.
 */
public class AllUsersActivity extends Fragment {
    RecyclerView lv;
    GPSTracker gps;
    EditText etsearch;
    Button btnsearch, btnfilter,btnfiltercountry;
    UserAdapter userAdapter;
    String selecteduser;
    List<JoinModel> userlist = new ArrayList<JoinModel>();
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    double longitude = 0, latitude = 0;
    String strLatitude, strLongitude;
    boolean myfriends = false;
    /**
     * Last keyword submitted through the button or Enter. Filter picks reuse it rather than
     * reading the text field again, so unsubmitted edits in the field are not sent.
     */
    String search = "";
    SharedPreferences prefs;
    String deviceid, myuserid, distance;
    /**
     * The id "0" means no sector filter and is the id of the "Any Sector" entry. If both ids are
     * "0" and the keyword is empty, the search handlers refuse to search.
     */
    String sector_id="0";
    String country_id="0";
    /**
     * Chooses what a filter pick reruns: "1" calls getnearbyfriends and anything else calls
     * searchuser. Both of those methods leave it at "2".
     */
    String api = "1";
    String country_name = "Any Country";
    String sector_name = "Any Sector";
    /**
     * Parallel lists, once filled by getSector: index i in the id list and index i in the name
     * list describe the same sector, and index 0 is the "0"/"Any Sector" entry, so a dialog
     * position maps straight to both.
     */
    ArrayList<String> sectoridlist = new ArrayList<String>();
    ArrayList<String> sectornamelist = new ArrayList<String>();
    /**
     * Parallel country lists, built by getCountries the same way, with "0"/"Any Country" at index
     * 0.
     */
    ArrayList<String> countryidlist = new ArrayList<String>();
    ArrayList<String> countrynamelist = new ArrayList<String>();
    private ProgressDialog progress;
    /**
     * Only posts animateView to the main-thread handler and then ends. onDestroy interrupts it.
     */
    Thread animationThread;

    public static AllUsersActivity newInstance() {
        return new AllUsersActivity();
    }

    public AllUsersActivity()
    {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_list_activity_peer_all_message, container, false);
        context = getActivity();


        ImageView ProfileImageBack = (ImageView) rootView.findViewById(R.id.businessPartners);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ProfileImageBack.getLayoutParams();
        // The size is set in pixels, 1080 by 1080, whatever the screen density.
        p.height = 1080;
        p.width = 1080;
        ProfileImageBack.setLayoutParams(p);
        ProfileImageBack.requestLayout();
        // The Handler is created here on the main thread, so animateView posted from the worker
        // thread runs later on the main thread, after onCreateView has returned and getView() can
        // find the image.
        final Handler mHandler = new Handler();
        animationThread = new Thread (new Runnable() {

            @Override
            public void run() {
                mHandler.post(animateView);
            }
        });
        animationThread.start();

        etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        btnsearch = (Button) rootView.findViewById(R.id.btnsearch);
        btnfilter = (Button) rootView.findViewById(R.id.btnfilter);
        btnfiltercountry = (Button) rootView.findViewById(R.id.btnfiltercountry);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        distance = prefs.getString("distance", "200");
        lv = (RecyclerView) rootView.findViewById(R.id.ConversationsList);
        lv.setHasFixedSize(true);
        // Two columns per row.
        lv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        lv.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration stops changed items from cross-fading when the adapter reports
        // changes.
        lv.getItemAnimator().setChangeDuration(0);
        gps = new GPSTracker(context);

        deviceid = M.getDeviceid(context);
        myuserid = M.getID(context);

        System.out.println("userid---" + myuserid);


        // Puts this screen's title into MyHomeActivity's shared heading and fixes its height at 80
        // pixels.
        MyHomeActivity.tvheading.setText(R.string.item2);
        MyHomeActivity.tvheading.getLayoutParams().height = 80;
        MyHomeActivity.tvheading.requestLayout();

        MyHomeActivity.tvdetail.setVisibility(View.VISIBLE);
        // Shows the current filter names, which read "Any Country / Any Sector" on first display.
        updateTvdetail();


        myfriends = false;
        // Coordinates are kept as strings and are empty when no location is available. The search
        // request does not send them.
        if (gps.canGetLocation()) {
            strLatitude = String.valueOf(gps.getLatitude());
            strLongitude = String.valueOf(gps.getLongitude());
        } else {
            strLatitude = "";
            strLongitude = "";
        }
        // Makes no request. It only leaves api at "2", so later filter picks call searchuser.
        getnearbyfriends();

        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSector();
            }
        });

        btnfiltercountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCountries();
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search = etsearch.getText().toString();
                System.out.println("search----" + search + "---sectorid---" + sector_id);
                // A search needs a keyword or at least one filter. With neither, the toast is
                // shown and any results on screen are removed instead.
                if (search.length() < 1 && sector_id.equalsIgnoreCase("0") && country_id.equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Enter any search word", Toast.LENGTH_LONG).show();
                    // userAdapter is null until the first successful search, so the list is
                    // cleared only once a grid adapter exists.
                    if (userAdapter != null) {
                        userlist.clear();
                        userAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The list is the shown adapter's, so the grid is told it emptied.
                    if (userlist.size() > 0) {
                        userlist.clear();
                        userAdapter.notifyDataSetChanged();
                    }
                    searchuser(search);
                }
            }
        });


        etsearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_UP) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Same checks as the search button, so Enter and the button behave alike.
                    // Returning true consumes the key so the field does not also handle Enter.
                    search = etsearch.getText().toString();
                    if (search.length() < 1 && sector_id.equalsIgnoreCase("0") && country_id.equalsIgnoreCase("0")) {
                        Toast.makeText(context, "Enter any search word", Toast.LENGTH_LONG).show();
                        if (userAdapter != null) {
                            userlist.clear();
                            userAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if (userlist.size() > 0) {
                            userlist.clear();
                            userAdapter.notifyDataSetChanged();
                        }
                        searchuser(search);
                    }
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Joins the two filter names. For example, a sector pick with no country chosen gives "Any
     * Country / " followed by that sector's name.
     */
    private void updateTvdetail() {
        MyHomeActivity.tvdetail.setText(country_name + " / " + sector_name);
    }

    /**
     * Asks only when the GPS provider is off. A disabled network provider alone does not bring up
     * the dialog.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog cannot be dismissed with Back or an outside tap. Yes opens the system location
     * settings screen and No just closes it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Assigns "1" and then "2", so api ends as "2" and filter picks go to searchuser.
     */
    public void getnearbyfriends() {
        api = "1";
        api = "2";
    }

    public void searchuser(String searchkey) {

        // Marks searching as the active mode, so later filter picks rerun this method.
        api = "2";
        // Every callback path below hides this loading dialog again.
        M.showLoadingDialog(getActivity());
        UserAPI apiservice = APIService.createServiceNew(UserAPI.class);
        GeneralParams p = new GeneralParams();
        // Parameters are positional: the procedure name and the session token come first, then
        // country_id, sector_id and the keyword, with the remaining slots sent as empty strings.
        // With no filters chosen, both ids are sent as "0".
        p = p.newPrmClass("BusinessF.Tbl_userF.get_nearby_users",
                com.zenredex.dubai.helpers.PreferenceManager.getToken(getActivity()),country_id,sector_id,searchkey,
                "","","","","","");
        // The filter ids and the keyword are read at call time. context, userlist and lv are read
        // later, when the callback fires.
        apiservice.searchNew(p, new Callback<GeneralResponseD<List<JoinModel>>>() {
            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d("", "fail" + error.getMessage());
                Toast.makeText(context, "Search failed, please try again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(GeneralResponseD<List<JoinModel>> d, Response response) {

                if (d != null) {
                    // userlist.clear() empties the list held by the current adapter before
                    // userlist is pointed at the response's list, so the old adapter's data is
                    // dropped.
                    if (d.getD().size() > 0) {
                        userlist.clear();
                        userlist = d.getD();
                        System.out.println("here...." + d.getD().size());
                        userAdapter = new UserAdapter(getActivity(), (ArrayList<JoinModel>) userlist);
                        userAdapter.notifyDataSetChanged();
                    } else {
                        // Guards against a null userlist, so the empty-result path ends with an
                        // empty list for the new adapter.
                        if (userlist == null) {
                            userlist = new ArrayList<JoinModel>();
                        }
                        userlist.clear();
                        userAdapter = new UserAdapter(getActivity(), (ArrayList<JoinModel>) userlist);
                        userAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (userlist == null) {
                        userlist = new ArrayList<JoinModel>();
                    }
                    userlist.clear();
                    userAdapter = new UserAdapter(getActivity(), (ArrayList<JoinModel>) userlist);
                    userAdapter.notifyDataSetChanged();
                }
                // A fresh adapter is attached on every success, with an empty list when the
                // response is null or has no rows. On failure a filter pick keeps the previous
                // results shown; the search button and Enter have emptied them already.
                lv.setAdapter(userAdapter);
                M.hideLoadingDialog();
            }
        });
    }


    /**
     * Uses the list cached in expoGnr when there is one. The server is asked for countries only
     * until a non-empty response has been cached.
     */
    public void getCountries() {
        List<CountryPojo> list = expoGnr.getCountries();
        if (list != null) {
            countryidlist.clear();
            countrynamelist.clear();
            // Index 0 is the "Any Country" entry with id "0", which clears the country filter when
            // picked.
            countryidlist.add("0");
            countrynamelist.add("Any Country");
            for (CountryPojo pojo : list) {
                countryidlist.add(pojo.getCountry_id());
                countrynamelist.add(pojo.getCountry_name());
            }
            opencountrydialog();
        } else {
            M.showLoadingDialog(getActivity());
            CountryAPI apiService = APIService.createServiceNew(CountryAPI.class);
            GeneralParams p = new GeneralParams();
            p = p.newPrmClass("BusinessF.Tbl_countryF.get_all_countries_app", "", "",
                    "", "", "", "", "" ,"", "","");
            apiService.getcountryNew(p, new Callback<GeneralResponseD<List<CountryPojo>>>() {
                @Override
                public void success(GeneralResponseD<List<CountryPojo>> d, Response response) {
                    countryidlist.clear();
                    countrynamelist.clear();
                    // An empty response caches nothing and opens no dialog, so the next tap asks
                    // the server again.
                    if (d.getD().size() > 0) {
                        expoGnr.setCountris(d.getD());
                        countryidlist.add("0");
                        countrynamelist.add("Any Country");
                        for (CountryPojo pojo : d.getD()) {
                            countryidlist.add(pojo.getCountry_id());
                            countrynamelist.add(pojo.getCountry_name());
                        }
                        opencountrydialog();
                    }
                    M.hideLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    M.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Same flow as getCountries, using the sector cache and the sector lists.
     */
    public void getSector() {
        List<SectorPojo> list = expoGnr.getSectors();
        if (list!= null) {
            sectoridlist.clear();
            sectornamelist.clear();
            sectoridlist.add("0");
            sectornamelist.add("Any Sector");
            for (SectorPojo pojo : list) {
                sectoridlist.add(pojo.getSector_id());
                sectornamelist.add(pojo.getSector_name());
            }
            opensectordialog();
        } else {
            M.showLoadingDialog(getActivity());
            SectorAPI apiService = APIService.createServiceNew(SectorAPI.class);
            GeneralParams p = new GeneralParams();
            p = p.newPrmClass("BusinessF.Tbl_sectorF.get_all_sectors_app", "", "",
                    "", "", "", "", "" ,"", "","");
            apiService.getsectorNew(p, new Callback<GeneralResponseD<List<SectorPojo>>>() {
                @Override
                public void success(GeneralResponseD<List<SectorPojo>> d, Response response) {
                    sectoridlist.clear();
                    sectornamelist.clear();
                    if (d.getD().size() > 0) {
                        expoGnr.setSectors(d.getD());
                        sectoridlist.add("0");
                        sectornamelist.add("Any Sector");
                        for (SectorPojo pojo : d.getD()) {
                            sectoridlist.add(pojo.getSector_id());
                            sectornamelist.add(pojo.getSector_name());
                        }
                        opensectordialog();
                    }
                    M.hideLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    M.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Must be called after countryidlist and countrynamelist are filled, because a picked position
     * indexes both.
     */
    public void opencountrydialog() {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.setContentView(R.layout.custom_spinner_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvheading = (TextView) myDialog.findViewById(R.id.txtheader);
        tvheading.setText("Countries");
        ListView spinnerlist = (ListView) myDialog.findViewById(R.id.spinnerlist);

        // Shows names only. The click position is mapped back to an id through the parallel
        // countryidlist.
        ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, countrynamelist);

        spinnerlist.setAdapter(adapter);
        spinnerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the pick, updates the heading and reruns the query at once with the last
                // submitted keyword. Unlike the search button, it makes no empty-query check, so
                // choosing "Any Country" with no sector and no keyword still sends a request.
                myDialog.dismiss();
                country_id = countryidlist.get(i);
                country_name = countrynamelist.get(i);
                updateTvdetail();
                if (api.equalsIgnoreCase("1")) {
                    getnearbyfriends();

                } else {

                    searchuser(search);
                }
            }
        });
        myDialog.show();
    }

    /**
     * Sector version of opencountrydialog. Its header text is left unchanged.
     */
    public void opensectordialog() {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.setContentView(R.layout.custom_spinner_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvheading = (TextView) myDialog.findViewById(R.id.txtheader);
        ListView spinnerlist = (ListView) myDialog.findViewById(R.id.spinnerlist);

        ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, sectornamelist);

        spinnerlist.setAdapter(adapter);
        spinnerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                myDialog.dismiss();
                // Position i indexes both sector lists. For example, position 0 resets the filter
                // to "0" and "Any Sector".
                sector_id = sectoridlist.get(i);
                sector_name = sectornamelist.get(i);
                updateTvdetail();
                if (api.equalsIgnoreCase("1")) {
                    getnearbyfriends();
                } else {

                    searchuser(search);
                }
            }
        });
        myDialog.show();
    }

    /**
     * Runs on the main thread through the handler and starts the rotation animation on the
     * background image. getView() must be non-null by then.
     */
    Runnable animateView = new Runnable() {
        public void run() {
            ImageView ProfileImageBack = (ImageView) getView().findViewById(R.id.businessPartners);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_bgpartners);
            ProfileImageBack.startAnimation(animation);
        }
    };


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        animationThread.interrupt();
    }
}
