/*
 * Lists expo companies in a vertical RecyclerView. onCreateView sets the shared HomeActivity
 * heading, prepares the list and starts loadExpoCompanies. That method shows a loading dialog and
 * fetches the companies asynchronously through DirectoryAPI. A non-empty response is shown through
 * CompanyAdapter, and the dialog is hidden on success or failure.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.adapters.CompanyAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.models.ExpoCompanyPojo;
import com.zenredex.dubai.models.M;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Company2017Fragment extends Fragment {
    String TAG="Company2017";
    RecyclerView rvcomapny2017;
    ArrayList<ExpoCompanyPojo> companylist=new ArrayList<ExpoCompanyPojo>();
    CompanyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_company2017, container, false);
        // HomeActivity.tvheading is static, so this fragment must be shown inside a HomeActivity
        // that has already created it.
        HomeActivity.tvheading.setText(R.string.expocompanies2017);
        rvcomapny2017=(RecyclerView)view.findViewById(R.id.rvcompany2017);
        rvcomapny2017.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvcomapny2017.setLayoutManager(mLayoutManager);
        loadExpoCompanies();
        return view;
    }


    public void loadExpoCompanies() {
        M.showLoadingDialog(getActivity());
        DirectoryAPI directoryAPI = APIService.createService(DirectoryAPI.class);
        directoryAPI.getExpoCompany2017("", new Callback<List<ExpoCompanyPojo>>() {
            @Override
            public void success(List<ExpoCompanyPojo> expoCompanyPojos, Response response) {
                // An empty response sets no adapter, so the list stays blank. The cast requires
                // the callback's list to be an ArrayList.
                if (expoCompanyPojos.size() > 0) {
                    companylist = (ArrayList<ExpoCompanyPojo>) expoCompanyPojos;
                    adapter = new CompanyAdapter(getActivity(), companylist);
                    rvcomapny2017.setAdapter(adapter);
                }
                // Hiding the dialog after setting the adapter keeps it visible until the rows are
                // bound.
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged; no message reaches the user.
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });

    }
}
