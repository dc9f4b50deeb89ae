/*
 * Lists bloggers in a vertical RecyclerView. onCreateView sets the shared heading in HomeActivity,
 * prepares the list and starts loadBloggers. loadBloggers shows a loading dialog and requests the
 * bloggers asynchronously through DirectoryAPI. A non-empty response becomes the adapter's data;
 * on success or failure the dialog is then hidden.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.adapters.BloggerAdapter;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.models.BloggerPojo;
import com.zenredex.dubai.models.M;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BloggerFragment extends Fragment {
    String TAG = "Directoy";
    RecyclerView rvbloggers;
    ArrayList<BloggerPojo> bloggerlist = new ArrayList<BloggerPojo>();
    BloggerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        // HomeActivity.tvheading is a static view, so HomeActivity must have created it before
        // this fragment builds its view.
        HomeActivity.tvheading.setText(R.string.expochatblogger);
        rvbloggers = (RecyclerView) view.findViewById(R.id.rvdirectorycategory);
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, which
        // lets it skip relayout of the whole list.
        rvbloggers.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvbloggers.setLayoutManager(mLayoutManager);
        loadBloggers();
        return view;
    }

    public void onButtonPressed(Uri uri) {

    }

    public void loadBloggers() {
        M.showLoadingDialog(getActivity());
        DirectoryAPI directoryAPI = APIService.createService(DirectoryAPI.class);
        directoryAPI.getBloggers("", new Callback<List<BloggerPojo>>() {
            @Override
            public void success(List<BloggerPojo> bloggerpojos, Response response) {
                // An empty response sets no adapter, so the list stays blank. The cast requires
                // the callback's list to be an ArrayList.
                if (bloggerpojos.size() > 0) {
                    bloggerlist = (ArrayList<BloggerPojo>) bloggerpojos;
                    adapter = new BloggerAdapter(getActivity(), bloggerlist);
                    rvbloggers.setAdapter(adapter);
                }
                // The dialog is hidden only after the adapter is set, so it stays up while the
                // rows are bound.
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only hides the dialog and logs the message; nothing is shown to
                // the user.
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
