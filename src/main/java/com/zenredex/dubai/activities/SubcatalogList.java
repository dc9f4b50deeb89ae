/*
 * Lists the products of one subcatalog. The name and id come from the fragment arguments
 * "subcatalog_name" and "subcatalog_id", so the arguments must be set before the view is created.
 * onCreateView puts the name in HomeActivity's static heading and calls getProduct. getProduct
 * fetches the products by id, stores a non-empty result in the shared static AppConst.productlist
 * and binds a ProductAdapter over it.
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
import com.zenredex.dubai.adapters.ProductAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.BusinessTradingAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.ProductPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubcatalogList extends Fragment {
    String TAG = "SubcatalogList";
    public SubcatalogList() {
    }
    RecyclerView rvsubcatalog;
    ArrayList<ProductPojo> productlist =new ArrayList<>();
    public ProductAdapter adapter;
/**
 * Both values are read from getArguments(): the name in onCreateView and the id in getProduct.
 */
String subcat_id,subcat_name;
    View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.content_subcatalog_list, container, false);
        rvsubcatalog =(RecyclerView) view.findViewById(R.id.rvsubcatalog);
        rvsubcatalog.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvsubcatalog.setLayoutManager(layoutManager);
        // getArguments() must be non-null here, or the call throws NullPointerException.
        subcat_name =getArguments().getString("subcatalog_name");
        // Writes through HomeActivity's static heading view, so it depends on that view already
        // being set.
        HomeActivity.tvheading.setText(subcat_name);
        getProduct();
        return view;
    }

    public void getProduct(){
        subcat_id = getArguments().getString("subcatalog_id");
        Log.d(TAG,"subcatalog_id:"+subcat_id);
        M.showLoadingDialog(getActivity());
        APIService.createService(BusinessTradingAPI.class).productListBySubcatalogId(subcat_id, new Callback<List<ProductPojo>>() {
            @Override
            public void success(List<ProductPojo> productPojos, Response response) {
                // An empty result leaves the RecyclerView without a new adapter, and
                // AppConst.productlist is left unchanged.
                if(productPojos.size()>0){
                    // The cast holds only when the callback delivers an ArrayList.
                    productlist = (ArrayList<ProductPojo>) productPojos;
                    if(AppConst.productlist ==null)
                        AppConst.productlist = new ArrayList<ProductPojo>();
                    // clear() empties the old shared list object in place, so anything still
                    // holding it sees it empty. The field is then pointed at the new list.
                    AppConst.productlist.clear();
                    AppConst.productlist =productlist;
                    if(AppConst.productlist!=null) {
                        adapter = new ProductAdapter(getActivity(), AppConst.productlist);
                        rvsubcatalog.setAdapter(adapter);
                    }
                }
                M.hideLoadingDialog();
            }
            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is closed and the message logged, and the list stays
                // as it was.
                M.hideLoadingDialog();
                Log.d(TAG,"fail"+error.getMessage());
            }
        });

    }
}
