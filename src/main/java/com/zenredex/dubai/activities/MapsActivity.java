/*
 * Shows a single place on a map, taken from text extras. onCreate parses the place and sets the
 * toolbar, and onMapReady, which runs once the map fragment is ready, adds the marker and centres
 * the camera on it.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenredex.dubai.R;

/**
 * One place on a map: a marker at the extras "latitude" and "longitude" (text), titled with
 * "placename" and "address", which the toolbar shows too.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    LatLng place;
    String placename, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        placename = getIntent().getStringExtra("placename");
        address = getIntent().getStringExtra("address");
        // Both extras must hold decimal numbers as text: Double.parseDouble throws on null or on
        // any text it cannot parse, and onCreate does not catch it.
        place = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                Double.parseDouble(getIntent().getStringExtra("longitude")));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(placename);
        toolbar.setSubtitle(address);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker's info window shows the place name as its title and the address below it.
        googleMap.addMarker(new MarkerOptions().position(place).title(placename).snippet(address));
        // The camera moves at once, with no animation, to zoom level 15 on the place.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}
