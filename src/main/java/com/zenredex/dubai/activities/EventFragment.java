/*
 * Lists events for one country next to a Caldroid month calendar, inside MyHomeActivity, whose
 * static heading and detail views it rewrites. onCreateView resolves the starting country from the
 * logged-in user's Realm contact, adds the calendar, shows any cached events and then requests
 * fresh ones. Each response replaces the shared AppConst.eventlist, and updateView rebuilds the
 * adapter and refreshes the calendar from it. The options menu opens AddNewEvent or a country
 * picker; the picker uses expoGnr's cached countries or fetches and caches them, and a pick
 * reloads events for that country name. country_name is the state shared by the header, the picker
 * and the request.
 */
package com.zenredex.dubai.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilix.roomorama.caldroid.CaldroidListener;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.settings.GPSTracker;
import com.zenredex.dubai.adapters.EventAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.CountryAPI;
import com.zenredex.dubai.expochatapi.EventAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.EventPojo;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventFragment extends Fragment {

    /**
     * Public and static, and pointed by updateView at AppConst.eventlist itself, so it shares that
     * list object rather than holding a copy.
     */
    public static ArrayList<EventPojo> list=new ArrayList<>();
    TextView tvmonth;
    EventAdapter adapter;
    RecyclerView rvevents;
        LinearLayout llcalendar;
    private CaldroidSampleCustomFragment caldroidFragment;
    String TAG="Calendar";
    /**
     * The two lists are filled in parallel, with index 0 holding the "Any Country" entry and id
     * "0", so a dialog position means the same country in both. Only the name list is read when a
     * pick is made.
     */
    ArrayList<String> countryidlist=new ArrayList<>();
    ArrayList<String> countrynamelist=new ArrayList<>();

    /**
     * Null until a contact is found, then the contact's country id, replaced by the name when a
     * cached country matches. Its value is both the header text and the first filter field sent by
     * loadEvents.
     */
    public String country_name=null;

    public EventFragment() {
    }
    GPSTracker gpsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gpsTracker = new GPSTracker(getActivity());
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);

        rvevents = (RecyclerView) view.findViewById(R.id.rveventsfav);
        rvevents.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvevents.setLayoutManager(layoutManager);
        llcalendar=(LinearLayout)view.findViewById(R.id.llcalenar);

        tvmonth=(TextView)view.findViewById(R.id.tvmonth);
        tvmonth.setVisibility(View.GONE);

        // The logged-in user is looked up in Realm by the numeric id stored in preferences; with
        // no matching contact, country_name stays null.
        ContactsModel contactsModel= WhatsCloneApplication.getRealmDatabaseInstance().where(ContactsModel.class).equalTo("id",Integer.valueOf(PreferenceManager.getID(getActivity()))).findFirst();
        if(contactsModel!=null){
            country_name=contactsModel.getCountry_id();
            // The contact holds the country's id; the header and the filter take its name, as the
            // country dialog gives them.
            for (CountryPojo country : expoGnr.getCountries() != null ? expoGnr.getCountries() : new ArrayList<CountryPojo>()) {
                if (country.getCountry_id().equals(country_name)) {
                    country_name = country.getCountry_name();
                }
            }
        }

        MyHomeActivity.tvheading.setText(R.string.item4);
        // LayoutParams heights are in pixels, and requestLayout applies the new height.
        MyHomeActivity.tvheading.getLayoutParams().height = 80;
        MyHomeActivity.tvheading.requestLayout();
        MyHomeActivity.tvdetail.setVisibility(View.VISIBLE);
        updateTvdetail();
        // The order matters: updateView calls caldroidFragment.refreshView, so the calendar
        // fragment must exist first. Cached events appear at once, and loadEvents replaces them
        // when the server answers.
        updateCalendarView(savedInstanceState);
        updateView();
        loadEvents();
        return view;
    }

    private void updateTvdetail() {
        MyHomeActivity.tvdetail.setText(country_name);
    }

    private void loadEvents() {
        EventAPI eventAPI = APIService.createServiceNew(EventAPI.class);
        GeneralParams params = new GeneralParams();
        // The request names the server method, carries the user's token and sends country_name as
        // the only filter; the other slots are empty.
        GeneralPrm prms = params.newPrmClass("BusinessF.events.get_total_events",PreferenceManager.getToken(getActivity()),country_name,"","", "", "", "", "", "", "");
        eventAPI.getEventsNew(prms, new Callback<GeneralResponseD<List<EventPojo>>>() {
            @Override
            public void success(GeneralResponseD<List<EventPojo>> response, Response response2) {
                // A non-empty result replaces AppConst.eventlist with the response list itself;
                // clearing first empties only the old list object, which the static list field may
                // still point at. An empty result leaves the cached list empty. Both cases then
                // rebuild the view and hide the loading dialog, while a failure only hides it and
                // logs the message.
                if(response.getD().size()>0){
                    if(AppConst.eventlist==null){
                        AppConst.eventlist=new ArrayList<EventPojo>();
                    }
                    AppConst.eventlist.clear();
                    AppConst.eventlist = (ArrayList<EventPojo>)response.getD();
                    updateView();
                }
                else {
                    if(AppConst.eventlist==null){
                        AppConst.eventlist=new ArrayList<EventPojo>();
                    }
                    AppConst.eventlist.clear();
                    updateView();
                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d(TAG, "fail"+ error.getMessage());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items the host activity added, so only the event menu is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_event, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i=item.getItemId();
        // The add item is consumed here; the filter item opens the picker and then falls through
        // to the superclass.
        if(i==R.id.add_new_event){
            AppHelper.LaunchActivity(getActivity(),AddNewEvent.class);
            return true;
        }
        else if(i==R.id.filter_event_country){
            getCountries();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * With cached countries the lists are rebuilt and the dialog opens at once. Otherwise a
     * loading dialog is shown, all countries are fetched and cached through setCountris, and the
     * dialog opens only if the result is non-empty. An empty result leaves both lists empty and
     * opens nothing.
     */
    public void getCountries() {
        List<CountryPojo> list = expoGnr.getCountries();
        if (list != null) {
            countryidlist.clear();
            countrynamelist.clear();
            countryidlist.add("0");
            countrynamelist.add("Any Country");
            for (CountryPojo item : list) {
                countryidlist.add(item.getCountry_id());
                countrynamelist.add(item.getCountry_name());
            }
            opencountrydialog();
        }
        else {
            M.showLoadingDialog(getActivity());
            CountryAPI mCountryAPI = APIService.createServiceNew(CountryAPI.class);
            GeneralParams params = new GeneralParams();
            GeneralPrm prms =params.newPrmClass("BusinessF.Tbl_countryF.get_all_countries_app", "", "", "", "", "", "", "", "", "", "");
            mCountryAPI.getcountryNew(prms, new Callback<GeneralResponseD<List<CountryPojo>>>() {
                @Override
                public void success(GeneralResponseD<List<CountryPojo>> response, Response response2) {
                    countryidlist.clear();
                    countrynamelist.clear();
                    if(response.getD().size()>0){
                        expoGnr.setCountris(response.getD());
                        countryidlist.add("0");
                        countrynamelist.add("Any Country");
                      for (CountryPojo item : response.getD()) {
                          countryidlist.add(item.getCountry_id());
                          countrynamelist.add(item.getCountry_name());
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
     * The dialog has no title, fills the screen width and has a transparent background. Picking a
     * row sets country_name to that row's name, refreshes the header and reloads events. For
     * example, position 0 sends "Any Country" as the filter.
     */
    public void opencountrydialog(){
        Dialog myDialog;
        myDialog=new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.setContentView(R.layout.custom_spinner_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tx=(TextView)myDialog.findViewById(R.id.txtheader);
        tx.setText("Countries");
        ListView listView=(ListView)myDialog.findViewById(R.id.spinnerlist);
        ArrayAdapter adapter=new ArrayAdapter(getActivity(),R.layout.spinner_item,countrynamelist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                country_name=countrynamelist.get(position);
                updateTvdetail();
                loadEvents();
            }
        });
        myDialog.show();
    }

    private void updateCalendarView(Bundle savedInstanceState) {
        caldroidFragment=new CaldroidSampleCustomFragment();
        // Saved state is restored from its key when there is any. Otherwise the calendar starts at
        // the current month: Calendar.MONTH counts from 0, so one is added to give the 1-based
        // month that getMonthName also expects.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putBoolean("showNavigationArrows", true);
            caldroidFragment.setArguments(args);
        }
        // The calendar goes into a container inside this fragment's view, through this fragment's
        // own fragment manager, so it goes with that view.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.llcalenar, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                Log.d(TAG,"click:"+view.getTag());

                // A day cell's tag is shown as a toast only when it is non-blank.
                if(view.getTag()!=null&&view.getTag().toString().trim().length()>0){
                    Toast.makeText(getActivity(), view.getTag()+"",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // The month arrives 1-based, so onChangeMonth(3, y) writes "March y" in an English
                // locale.
                String text = "" + getMonthName(month) + " " + year;
                tvmonth.setText(text);

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {
                caldroidFragment.getLeftArrowButton();
            }

        };
        caldroidFragment.setCaldroidListener(listener);

    }

    /**
     * Reading the static cache means events loaded by another screen are shown too.
     */
    public void updateView() {
        // A null cached list leaves the current adapter in place; otherwise a new adapter is built
        // on every call, and the calendar redraws its dots from the list.
        list=AppConst.eventlist;
        if(list!=null) {
            Log.d(TAG,"size"+list.size());
            adapter = new EventAdapter(getActivity(), list);
            rvevents.setAdapter(adapter);
            caldroidFragment.refreshView();
        }
    }




    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Takes a 1-based month: month 1 reads index 0 of the locale's month names.
     */
    public String getMonthName(int month) {
        String[] months=new DateFormatSymbols().getMonths();
        return months[month - 1];
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


}
