/*
 * Shows the subcatalogs of one catalog in a vertical list. The fragment must be created with
 * arguments holding "catalog_name", used as the shared HomeActivity heading, and "catalog_id",
 * sent to subcatalogListByCatalogId. A non-empty response replaces the static AppConst.subcatlist
 * and is shown through SubcatalogAdapter. The loading dialog wraps the request and is hidden on
 * success or failure.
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
import com.zenredex.dubai.adapters.SubcatalogAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.BusinessTradingAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.SubcatalogPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CatalogList extends Fragment {
    String TAG = "CatalogList";
    RecyclerView rvcatalog;
    View view;
    ArrayList<SubcatalogPojo> subcataloglist = new ArrayList<SubcatalogPojo>();
    public SubcatalogAdapter adapter;
    String cat_id, cat_name;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This enables options menu callbacks for this fragment; this class itself adds no menu
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.content_catalog_list, container, false);
        rvcatalog = (RecyclerView) view.findViewById(R.id.rvcatalog);
        rvcatalog.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvcatalog.setLayoutManager(mLayoutManager);
        // getArguments() is used without a null check, so this fragment is only valid when created
        // with an arguments Bundle.
        cat_name = getArguments().getString("catalog_name");
        HomeActivity.tvheading.setText(cat_name);
        getSubCatalog();
        return view;
    }

    public void getSubCatalog() {
        // The id is read when the request is made, so getSubCatalog depends on the same arguments
        // Bundle as onCreateView.
        cat_id = getArguments().getString("catalog_id");
        Log.d(TAG, "id:" + cat_id);
        M.showLoadingDialog(getActivity());
        BusinessTradingAPI businessTradingAPI = APIService.createService(BusinessTradingAPI.class);
        businessTradingAPI.subcatalogListByCatalogId(cat_id, new Callback<List<SubcatalogPojo>>() {
            @Override
            public void success(List<SubcatalogPojo> subcatalogPojos, Response response) {
                // An empty response leaves AppConst.subcatlist and the list view unchanged.
                if (subcatalogPojos.size() > 0) {
                    subcataloglist = (ArrayList<SubcatalogPojo>) subcatalogPojos;
                    // The list is created first so that the clear() below always has an object to
                    // act on.
                    if (AppConst.subcatlist == null) {
                        AppConst.subcatlist = new ArrayList<SubcatalogPojo>();
                    }
                    // clear() empties the old list object, which affects any other code still
                    // holding it. The field then points to the response list, which is shared with
                    // subcataloglist and the adapter.
                    AppConst.subcatlist.clear();
                    AppConst.subcatlist = subcataloglist;
                    if (AppConst.subcatlist != null) {
                        adapter = new SubcatalogAdapter(getActivity(), AppConst.subcatlist);
                        rvcatalog.setAdapter(adapter);
                    }
                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed and the error is only logged; the list keeps
                // whatever it showed before.
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });

    }
}
