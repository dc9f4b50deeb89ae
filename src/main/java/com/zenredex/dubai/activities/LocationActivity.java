/*
 * Lets the user pick a location and hands it back to the activity that opened it. choose() records
 * the place, looks up an address and updates the toolbar and, once the map exists, the marker.
 * onCreate chooses the device's position before the map is ready, and onMapReady calls choose
 * again to draw that place. A map tap chooses again, and the send button returns whatever was
 * chosen last.
 */
package com.zenredex.dubai.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.settings.GPSTracker;

import java.io.IOException;
import java.util.List;

/**
 * Picks a place to share in a chat: the device's location to begin with, or the place tapped on the
 * map. The send button returns it (request code 25) as "LATLNG", with "ADDRESS" when the geocoder
 * knows one.
 */
public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Toolbar toolbar;
    private GoogleMap map;
    private LatLng place;
    private String address;

    public static void startLocationActivity(Activity activity) {
        // The caller sees the result in onActivityResult under request code 25.
        activity.startActivityForResult(new Intent(activity, LocationActivity.class), 25);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.send_location);
        toolbar.setNavigationOnClickListener(v -> finish());
        GPSTracker gps = new GPSTracker(this);
        // The map is still null here, so only the place, the address and the subtitle are set.
        choose(new LatLng(gps.getLatitude(), gps.getLongitude()));
        findViewById(R.id.send_location).setOnClickListener(v -> {
            // LatLng is Parcelable, so it goes into the Intent as it is.
            Intent result = new Intent().putExtra("LATLNG", place);
            if (address != null) {
                result.putExtra("ADDRESS", address);
            }
            setResult(RESULT_OK, result);
            finish();
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::choose);
        // Draws the marker and moves the camera for the place chosen before the map was ready.
        choose(place);
    }

    /** Makes this the place to send: its address (or coordinates) in the toolbar, a marker on the map. */
    private void choose(LatLng latLng) {
        place = latLng;
        // Cleared first, so a place without a geocoder result never keeps the previous place's
        // address.
        address = null;
        try {
            // Asks for at most one result; an IOException or an empty list leaves the address
            // null.
            List<Address> found = new Geocoder(this).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no address
        }
        // Without an address the subtitle shows the raw coordinates, for example "1.5, 2.25".
        toolbar.setSubtitle(address != null ? address : latLng.latitude + ", " + latLng.longitude);
        if (map != null) {
            // Cleared so that only the chosen place has a marker.
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng).title(address));
            // Zoom level 15 is used on every pick.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }
}
