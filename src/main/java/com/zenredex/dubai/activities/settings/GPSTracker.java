package com.zenredex.dubai.activities.settings;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the GPS or else the network provider; 0, 0 when there is
 * none or the location permission is not granted.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && manager.isProviderEnabled(provider)) {
                    location = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException notGranted) {
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
