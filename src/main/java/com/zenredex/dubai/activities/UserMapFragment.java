/*
 * Shows nearby users as markers on a Google map centred on the device's last known location.
 * onCreateView inflates the layout, forwards create and resume to the MapView and builds a
 * GoogleApiClient for the fused location API. When the client connects, onConnected stores the
 * last location in latitude and longitude and calls getnearbyfriends. Its Retrofit callback
 * replaces gridlist and calls loadMap, which waits for the map and adds one marker per user that
 * has a position. The client is reconnected in onStart and disconnected in onStop, and the MapView
 * is paused, resumed and destroyed along with the fragment.
 */
package com.zenredex.dubai.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenredex.dubai.R;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.UserAPI;
import com.zenredex.dubai.helpers.Files.cache.ImageLoader;
import com.zenredex.dubai.helpers.Files.cache.MemoryCache;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.M;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    View view;
    String TAG = "DirectoryMap";
    GoogleApiClient mGoogleApiClient;
    private GoogleMap googleMap;
    MapView mMapView;
    /**
     * Null until onConnected finds a location; getnearbyfriends and loadMap read both, and loadMap
     * unboxes them into a LatLng, so they must be set before either runs.
     */
    Double latitude, longitude;
    /**
     * Replaced by the server's list on each non-empty response; loadMap iterates whatever it holds
     * at the time the map becomes ready.
     */
    ArrayList<JoinModel> gridlist = new ArrayList<>();
    /**
     * Created in onCreateView and passed to ImageLoader.getbitmap, so profile pictures can be
     * shared across marker redraws within this fragment's view.
     */
    private MemoryCache memoryCache;

    public UserMapFragment() {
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
        view = inflater.inflate(R.layout.fragment_directory_map, container, false);
        memoryCache = new MemoryCache();
        StrictMode.ThreadPolicy savedPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(savedPolicy).permitDiskWrites().build());
        StrictMode.setThreadPolicy(savedPolicy);
        mMapView = (MapView) view.findViewById(R.id.dirmapView);
        // The MapView only renders once it has received onCreate and onResume, so both are
        // forwarded here before any getMapAsync call; it is paused, resumed and destroyed with
        // the fragment.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        buildGoogleApiClient();
        return view;
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous: onConnected or onConnectionFailed is called later, and only
        // onConnected starts the location lookup.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first connect comes from buildGoogleApiClient; this reconnects a client that onStop
        // disconnected, which also triggers onConnected and a fresh fetch.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart connects again.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Matches the onCreate forwarded in onCreateView, so the map is released together with the
        // fragment's view rather than the fragment itself.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // If neither fine nor coarse location is granted, coarse is requested with request code 2
        // and the method returns; the lookup runs again only on a later onConnected, such as after
        // onStop and onStart reconnect the client.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            return;
        }
        // The fused provider can return null when it has no recent fix, which leads to the toast
        // instead of a fetch.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {

            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            getnearbyfriends();
        } else {
            Toast.makeText(getActivity(), "No location detected", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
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

    public void getnearbyfriends() {
        M.showLoadingDialog(getActivity());
        UserAPI api = APIService.createService(UserAPI.class);
        // Coordinates are sent longitude first, then latitude, each turned into a string by
        // concatenation, so 25.2 becomes "25.2"; the user id from PreferenceManager is sent the
        // same way alongside the fixed "200" and "0".
        api.nearByUser(longitude + "", latitude + "", "200", PreferenceManager.getID(getActivity()) + "", "0", new Callback<List<JoinModel>>() {
            @Override
            public void success(List<JoinModel> nearbyusers, Response response) {
                // A null or empty result leaves gridlist and the map as they were; the loading
                // dialog is hidden on this path and on failure alike.
                if (nearbyusers != null && nearbyusers.size() > 0) {
                    gridlist.clear();
                    gridlist = (ArrayList<JoinModel>) nearbyusers;
                    loadMap();
                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d("", "fail" + error.getMessage());
            }

        });
    }


    public void loadMap() {
        // getMapAsync calls back once the map is ready; each call redraws from scratch, so
        // repeated fetches replace markers rather than adding to them.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.clear();
                // Without either location permission no markers are drawn at all, not just the
                // my-location layer.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);

                for (JoinModel model : gridlist) {

                    System.out.println("name---" + model.getUsername());
                    System.out.println("image---http://media.example/app/backend/image/profile/" + model.getProfile_pic());
                    System.out.println("lati---" + model.getLatitude());

                    // Skip users without a known position
                    if (!"0.0".equals(model.getLatitude()) && !"".equals(model.getLatitude())) {
                        // Only the latitude string is checked against "0.0" and the empty string;
                        // the longitude is parsed as it comes, and Double.valueOf turns "25.1972"
                        // into 25.1972.
                        LatLng latLng = new LatLng(Double.valueOf(model.getLatitude()), Double.valueOf(model.getLongitude()));
                        BitmapDescriptor bd = null;
                        String name = model.getUsername();
                        String compsec = model.getCompany_name() + "\n" + model.getSector_name() + "\n" + model.getDesignation();
                        // Two fallbacks lead to the default icon: a user with no picture name, and
                        // a picture that getbitmap could not supply and returned as null.
                        if (!model.getProfile_pic().equalsIgnoreCase("")) {
                            String url = "http://media.example/app/backend/image/profile/" + model.getProfile_pic();
                            Bitmap bitmap = ImageLoader.getbitmap(memoryCache, url, model.getProfile_pic(), getActivity(), model.getUserID(), "ur", "rpr");
                            if (bitmap != null) {
                                bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                            } else {
                                bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_default_user);
                            }
                        } else {
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_default_user);
                        }
                        // Anchor (0.5, 1) puts the icon's bottom centre on the user's position;
                        // the snippet shows company, sector and designation on three lines.
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(name)
                                .anchor(0.5f, 1)
                                .snippet(compsec + "")
                                .icon(bd));

                    }

                    // Inside the loop, so the camera animates once per listed user, each time to
                    // the same device position at zoom 18.
                    LatLng latLng = new LatLng(latitude, longitude);
                    // Zoom to the current location
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }
            }
        });
    }


}
