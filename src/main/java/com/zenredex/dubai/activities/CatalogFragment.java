/*
 * Shows catalogs in a two-column grid. onCreateView sets the shared HomeActivity heading, prepares
 * the grid, starts getCatalog and then empties AppConst.catlist. getCatalog shows a loading dialog
 * and fetches the catalog list asynchronously through BusinessTradingAPI. A non-empty result is
 * shown with CatalogAdapter, and the dialog is hidden on success or failure.
 */
package com.zenredex.dubai.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.adapters.CatalogAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.BusinessTradingAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.CatalogPojo;
import com.zenredex.dubai.models.M;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CatalogFragment extends Fragment {
    String TAG = "Catalog";
    RecyclerView rvcat;
    ArrayList<CatalogPojo> cataloglist = new ArrayList<CatalogPojo>();
    CatalogAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        HomeActivity.tvheading.setText(R.string.item12);
        rvcat = (RecyclerView) view.findViewById(R.id.rvcatalog);
        rvcat.setHasFixedSize(true);
        // The span count of 2 places catalogs two per row; for example, five catalogs fill three
        // rows, the last holding one.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvcat.setLayoutManager(mLayoutManager);
        getCatalog();
        // This runs right after the request is sent and before its callback, so the shared list is
        // emptied each time this view is built. The null check covers a list that was never
        // created.
        if (AppConst.catlist != null) {
            AppConst.catlist.clear();
        }
        return view;
    }

    public void onButtonPressed(Uri uri) {

    }

    public void getCatalog() {
        M.showLoadingDialog(getActivity());
        BusinessTradingAPI businessTradingAPI = APIService.createService(BusinessTradingAPI.class);
        businessTradingAPI.catalogList("", new Callback<List<CatalogPojo>>() {
            @Override
            public void success(List<CatalogPojo> catalogPojos, Response response) {
                // An empty response leaves the grid without an adapter. The cast requires the
                // returned list to be an ArrayList.
                if (catalogPojos.size() > 0) {
                    cataloglist = (ArrayList<CatalogPojo>) catalogPojos;
                    adapter = new CatalogAdapter(getActivity(), cataloglist);
                    rvcat.setAdapter(adapter);
                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the grid stays empty and the error is only written to the log.
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });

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
