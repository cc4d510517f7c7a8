// Stand-in for the AirLocation library (served by no registry here), on the platform LocationManager: with a location
// permission it hands the callbacks the newest last-known location of the enabled providers, or else the next fix of an
// enabled provider. Without one it asks for it (when told to) and tries again once granted. It never asks to turn on
// location (the "optimization"), so onActivityResult has nothing to do.
package mumayank.com.airlocationlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AirLocation {
    private static final int REQUEST_CODE = 1235;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final Callbacks callbacks;
    private boolean permissionRequested;

    public AirLocation(Activity activity, boolean shouldWeRequestPermissions, boolean shouldWeRequestOptimization,
                       Callbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        if (hasPermission()) {
            locate();
        } else if (shouldWeRequestPermissions) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        } else {
            callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted);
        }
    }

    private boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation") // requestSingleUpdate: the call that exists on every API level the app runs on
    private void locate() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        String live = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            // the passive provider only hears fixes others ask for
            if (live == null && !LocationManager.PASSIVE_PROVIDER.equals(provider)) live = provider;
        }
        if (newest != null) {
            callbacks.onSuccess(newest);
        } else if (live != null) {
            manager.requestSingleUpdate(live, callbacks::onSuccess, Looper.getMainLooper());
        } else {
            callbacks.onFailed(LocationFailedEnum.LocationOptimizationPermissionNotGranted);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || !permissionRequested) return;
        permissionRequested = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                locate();
                return;
            }
        }
        callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted);
    }

    public interface Callbacks {
        void onSuccess(Location location);

        void onFailed(LocationFailedEnum locationFailedEnum);
    }

    public enum LocationFailedEnum {
        LocationPermissionNotGranted,
        // no location provider is on
        LocationOptimizationPermissionNotGranted
    }
}
