/*
 * Base activity giving instantFetchLocation: with location permission it takes the newest last
 * known fix among enabled providers, stores it in ResponseString and reports success; otherwise
 * the listener gets false and a message.
 */
package com.ixrimex.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixrimex.Beans.ResponseString;

public class LocationPermissionActivity extends AppCompatActivity {
    /**
     * Request code under which the permission result for this request comes back.
     */
    private static final int LOCATION_REQUEST = 1001;

    public interface OnLocationFetchListener {
        void onFetchLoc(boolean fetched, String message);
    }

    // last known location of the enabled providers, kept in ResponseString for the requests that send it
    public void instantFetchLocation(OnLocationFetchListener listener) {
        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Permission is asked only when both fine and coarse are missing; either one granted is
        // enough to go on.
        if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            // The request is not awaited; failure is reported at once, so the location is read
            // only on a later call after the user allows it.
            ActivityCompat.requestPermissions(this, PERMISSIONS, LOCATION_REQUEST);
            listener.onFetchLoc(false, "Allow Location Permission to continue");
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists enabled providers only, and getLastKnownLocation asks for no
        // new fix, so the result can be old or absent.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps the most recent fix, e.g. gps at time 100 and network at 200 gives network.
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
        if (location == null) {
            listener.onFetchLoc(false, "Unable to fetch Location, Please turn on Location and try again");
            return;
        }
        ResponseString.lastLocation = location;
        ResponseString.setLattitude(String.valueOf(location.getLatitude()));
        ResponseString.setLongitude(String.valueOf(location.getLongitude()));
        ResponseString.setAccuracy(String.valueOf(location.getAccuracy()));
        listener.onFetchLoc(true, "");
    }
}
