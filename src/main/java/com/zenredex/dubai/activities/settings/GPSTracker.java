/*
 * Reads the last fix the system already holds, once, in the constructor; nothing asks for a new
 * fix and later calls never change the result. GPS is tried only with the fine permission, and the
 * network provider is tried only if GPS gave nothing and either location permission is held. The
 * three getters read that single stored Location, so a tracker must be built again to pick up a
 * newer position.
 */
package com.zenredex.dubai.activities.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's location as the LocationManager last knew it when this tracker was made: from the
 * GPS provider (with the fine permission), else from the network provider. Without a location
 * permission or a fix there is none: canGetLocation() is false and the coordinates are 0.0.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without a location service the field stays null, so canGetLocation() is false and both
        // coordinates read 0.0.
        if (manager == null) {
            return;
        }
        if (fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Coarse permission is enough for the network provider, so a coarse-only app still reaches
        // this fallback.
        if (location == null && (fine || coarse) && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
