/*
 * Lists the companies of one directory category, or those matching a company-name search, using
 * arguments put in its Bundle by DirectoryFragment. onCreateView reads the arguments and picks one
 * of two requests; both send a DirectoryPojo query to get_companies_app, with the chosen country
 * name placed in the address field. A non-empty result is stored in the shared AppConst.dirlist
 * and shown in a vertical list. Google API location callbacks, once a client is built and
 * connected with permission, store the last known location and reload the category listing. The
 * map menu item swaps in DirectoryMapFragment.
 */
package com.zenredex.dubai.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.adapters.DirectoryAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.DirectoryPojo;
import com.zenredex.dubai.models.M;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DirectoryList extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Created only in buildGoogleApiClient; while it is null, onStart skips the reconnect.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Filled from the last known location in onConnected.
     */
    Double latitude,longitude;
    public DirectoryAdapter adapter;
    String dir_catid,company_name,dir_catnm,dir_type ;
    String dir_country_name;
    RecyclerView rvdirectory;
    View view;
    String TAG="DirectoryList";
    /**
     * Holds the latest non-empty result of either request; AppConst.dirlist is set to the same
     * list.
     */
    ArrayList<DirectoryPojo> dirlist=new ArrayList<>();
    public DirectoryList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.content_directory_list, container, false);
        rvdirectory=(RecyclerView)view.findViewById(R.id.rvdirectory);
        rvdirectory.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        rvdirectory.setLayoutManager(layoutManager);

        // The caller must supply every argument read here; dir_company_name must be present, even
        // if empty, because its length is read below.
        dir_catnm=getArguments().getString("dir_cat_nm");
        MyHomeActivity.tvheading.setText(dir_catnm);
        // Restores the full heading height that DirectoryFragment reduced to 80 pixels.
        MyHomeActivity.tvheading.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        MyHomeActivity.tvheading.requestLayout();
        dir_type=getArguments().getString("dir_cat_type");
        dir_country_name=getArguments().getString("dir_country_name");
        company_name=getArguments().getString("dir_company_name");

        // An empty company name means browsing a category rather than searching
        if(company_name.length()<1)
        {
            getDirectory();
        }
        else
        {
            getDirectoryBySearch();
        }

        return view;
    }


    /**
     * Registers this fragment for both connection callbacks and connects at once; the outcome
     * arrives in onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reconnects on return to the foreground, but only if a client has been built and is not
        // already connected.
        if (mGoogleApiClient != null)
        {
            if (!mGoogleApiClient.isConnected())
            {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Either fine or coarse permission is enough; with neither, coarse is requested (code 2)
        // from the activity, which receives the result, and this call returns without a location.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            return;
        }
    // The last known location can be null, for example before any fix; then a toast appears and
    // nothing reloads.
    Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    if(mLastLocation!=null) {
        latitude = mLastLocation.getLatitude();
        longitude = mLastLocation.getLongitude();
        // getDirectory always reads dir_cat_id, so this reloads the category listing even when the
        // fragment was opened for a search.
        getDirectory();
    }
    else
    {
        Toast.makeText(getActivity(),"No location detected",Toast.LENGTH_LONG).show();
    }
}
    /**
     * Failed and suspended connections are ignored, so no message is shown.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
    @Override
    public void onConnectionSuspended(int cause) {
    }

    public void getDirectoryBySearch()
    {

        M.showLoadingDialog(getActivity());
        DirectoryAPI directoryAPI = APIService.createServiceNew(DirectoryAPI.class);
        DirectoryPojo query=new DirectoryPojo();
        query.setCompany_name(company_name);
        // The country filter applies only to a real country: null, "" or "Any Country" (any letter
        // case) sends no address, while "India" sends address "India".
        if(dir_country_name!=null && !dir_country_name.equalsIgnoreCase("") && !dir_country_name.equalsIgnoreCase("Any Country"))
            query.setAddress(dir_country_name);
        GeneralParams params = new GeneralParams();
        // The query object goes where DirectoryFragment's category request passes an empty string;
        // the token comes from preferences.
        params =params.newPrmClass("BusinessF.companies.get_companies_app", PreferenceManager.getToken(getActivity()),query,
                "","","","",
                "","","","");

        directoryAPI.directoryByCatNew(
                params,
                new Callback<GeneralResponseD<List<DirectoryPojo>>>() {
                    @Override
                    public void success(GeneralResponseD<List<DirectoryPojo>> baseModel, Response response) {
                        // An empty result keeps whatever list was shown before; the loading dialog
                        // is hidden either way.
                        if(baseModel.getD().size()>0)
                        {
                            dirlist=(ArrayList<DirectoryPojo>)baseModel.getD();
                            if (AppConst.dirlist==null)
                            AppConst.dirlist=new ArrayList<>();
                            // This clear empties the previous shared list object, and anyone still
                            // holding it sees it empty, before the reference is moved to the new
                            // response list.
                            AppConst.dirlist.clear();

                            AppConst.dirlist=dirlist;

                            if(AppConst.dirlist!=null)
                            {
                                adapter=new DirectoryAdapter(getActivity(),AppConst.dirlist);
                                rvdirectory.setAdapter(adapter);
                            }

                        }
                        M.hideLoadingDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        M.hideLoadingDialog();
                        Log.d(TAG,"fail"+error.getMessage());
                    }
                }
        );
    }

    public void getDirectory()
    {
        // Read on every call; a search from DirectoryFragment passes "0" here.
        dir_catid=getArguments().getString("dir_cat_id");
        Log.d(TAG,"id:"+dir_catid);
        M.showLoadingDialog(getActivity());
        DirectoryAPI directoryAPI = APIService.createServiceNew(DirectoryAPI.class);
        DirectoryPojo query=new DirectoryPojo();
        query.setCompany_cat_id(dir_catid);
        // As in the search, "Any Country" means no country filter.
        if(dir_country_name!=null && !dir_country_name.equalsIgnoreCase("") && !dir_country_name.equalsIgnoreCase("Any Country")) {
            query.setAddress(dir_country_name);
        }
        GeneralParams params = new GeneralParams();
        params =params.newPrmClass("BusinessF.companies.get_companies_app", PreferenceManager.getToken(getActivity()),query,
                "","","","",
                "","","","");

        directoryAPI.directoryByCatNew(
                params,
                new Callback<GeneralResponseD<List<DirectoryPojo>>>() {
                    @Override
                    public void success(GeneralResponseD<List<DirectoryPojo>> baseModel, Response response) {
                        if(baseModel.getD().size()>0)
                        {
                            dirlist=(ArrayList<DirectoryPojo>)baseModel.getD();
                            if (AppConst.dirlist==null)
                                AppConst.dirlist=new ArrayList<>();
                            AppConst.dirlist.clear();

                            AppConst.dirlist=dirlist;

                            if(AppConst.dirlist!=null)
                            {
                                adapter=new DirectoryAdapter(getActivity(),AppConst.dirlist);
                                rvdirectory.setAdapter(adapter);
                            }

                        }
                        M.hideLoadingDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        M.hideLoadingDialog();
                        Log.d(TAG,"fail"+error.getMessage());
                    }
                }
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // super runs first and the menu is then cleared, so only menu_directory items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_directory,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.item_map:
                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                // On Back, this fragment's view is created again, so onCreateView runs and fetches
                // the list again.
                ft.replace(R.id.content_frame,new DirectoryMapFragment());
                ft.addToBackStack(null);
                ft.commit();
                return true;

            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
}
