/*
 * Shows directory entries as markers on a Google map centered on the device's last known location.
 * onCreateView builds the view and a location client. When that client connects, onConnected reads
 * the last location into latitude and longitude and only then calls getDirectory, so the camera
 * target exists before the map callback uses it. getDirectory loads the map asynchronously and
 * draws one marker per entry of AppConst.dirlist that has usable coordinates. Tapping a marker's
 * info window opens DirectoryDetail, with the chosen entry passed through AppConst.selDirectory.
 */
package com.zenredex.dubai.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.DirectoryPojo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class DirectoryMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Set in the map-ready callback and null until then.
     */
    private GoogleMap googleMap;
    GoogleApiClient mGoogleApiClient;
    /**
     * Last known device position, null until onConnected finds a fix; getDirectory is only called
     * after both are set, since the camera code unboxes them.
     */
    Double latitude=null,longitude=null;
    MapView mMapView;
    View view;
    String TAG="DirectoryMap";

    /**
     * Holds the reference to AppConst.dirlist taken when the map is ready; marker tags are indexes
     * into this list, so the info-window listener looks entries up here.
     */
    ArrayList<DirectoryPojo> dirlist=new ArrayList<>();

    public DirectoryMapFragment() {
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

        // The MapView must receive onCreate with the saved state before any other lifecycle call
        // or getMapAsync.
        mMapView = (MapView) view.findViewById(R.id.dirmapView);
        mMapView.onCreate(savedInstanceState);

        // The MapView only draws if the fragment forwards its lifecycle calls, so it is resumed
        // here right after being created, and paused, resumed and destroyed with the fragment.
        mMapView.onResume();

        // The client is built from the fragment's activity and reports back to this fragment, so
        // the fragment must be attached here.
        buildGoogleApiClient();

        return view;
    }



    /**
     * Creates a client for the fused location API and starts connecting; onConnected or
     * onConnectionFailed on this fragment is called when the attempt finishes.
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
        // Reconnects the client that onStop disconnected, and skips the call while it is already
        // connected.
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
        // The map is paused before the fragment's own pause, the reverse of the order in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView lives in the fragment's view, so it is destroyed together with that view.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Proceeds when either fine or coarse location is granted. With neither, it asks for
        // coarse location only, with request code 2, and returns, so this call reads no location
        // and loads no map.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);


            return;
        }
        // Returns the cached last fix, which can be null when the device has no recent location.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();

            // Markers and camera are set up only once a location exists; with no fix the map stays
            // unloaded and only the toast shows.
            getDirectory();
        } else {

            Toast.makeText(getActivity(), "No location detected", Toast.LENGTH_LONG).show();

        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Loads the map, and in its ready callback replaces all markers, centers the camera on the
     * saved latitude and longitude, and wires the info-window taps; latitude and longitude must
     * already be set.
     */
    public void getDirectory(){

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // Removes markers from any earlier call, so repeated calls do not stack
                // duplicates.
                googleMap.clear();

                // setMyLocationEnabled needs a location permission, so without one the callback
                // stops here with no markers drawn.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                googleMap.setMyLocationEnabled(true);
                dirlist=AppConst.dirlist;
                if(dirlist!=null){
                    // position counts every entry, including skipped ones, so each tag equals the
                    // entry's index in dirlist.
                    int position=0;
                    for(DirectoryPojo directoryPojo:dirlist){
                        String lat=directoryPojo.getLatitude();
                        String lng=directoryPojo.getLongitude();
                        // Skips entries whose coordinates are empty or exactly the text "0.0";
                        // other spellings of zero, such as "0", still pass.
                        if(lat.length()>0&&lng.length()>0&&!lat.equals("0.0")&&!lng.equals("0.0")){
                            Double d_lat=Double.valueOf(lat);
                            Double d_lng=Double.valueOf(lng);
                            String title=directoryPojo.getPlace_name();
                            LatLng latLng=new LatLng(d_lat,d_lng);

                            // server entries are tagged with their index, others with "g" + index
                            if(!directoryPojo.getId().equals("NA")){
                                Marker marker =googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
                                marker.setTag(position);
                            }else{
                                Marker marker =googleMap.addMarker(new MarkerOptions().position(latLng).title(title));
                                marker.setTag("g"+position);
                            }

                        }
                        position++;
                    }
                }

                // Centers on the device rather than on the markers.
                LatLng latLng=new LatLng(latitude,longitude);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Tags are Integer for server entries and String for the rest, so toString
                        // gives either "5" or "g5", and the first character tells which kind it
                        // is.
                        String mraker_id=marker.getTag().toString();
                        char char_mark=mraker_id.charAt(0);

                        String status;

                        // Example: tag 5 unboxes to index 5 with status "server"; tag "g2" drops
                        // the "g", parses to 2, and gives status "google".
                        if(Character.isDigit(char_mark)){
                            int pos= (int) marker.getTag();
                            AppConst.selDirectory=dirlist.get(pos);
                            status="server";
                        }else{
                            String markid= mraker_id.substring(1);
                            Integer i=Integer.valueOf(markid);
                            AppConst.selDirectory=dirlist.get(i);
                            status="google";
                        }

                        // The chosen entry travels through AppConst.selDirectory; the intent
                        // carries only the status string.
                        Intent intent=new Intent(getActivity(), DirectoryDetail.class);
                        intent.putExtra("status",status);
                        startActivity(intent);
                    }
                });

            }

        });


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
}
