// Stand-in for the PermissionMadeEasy library (com.somesh.permissionmadeeasy), which no registry here serves:
// asks Android for the permissions of the chosen groups. Permissions already held are reported at once through
// PermissionListener.onPermissionsGranted; the missing ones are asked for with ActivityCompat.requestPermissions
// (after an AlertDialog with the rational message when Android says a rationale should be shown), and Android
// delivers that answer to the activity's own onRequestPermissionsResult.
package com.somesh.permissionmadeeasy.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PermissionHelper {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final String[] permissions;
    private final String rationalMessage;

    private PermissionHelper(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.listener = builder.listener;
        this.permissions = builder.permissions.toArray(new String[0]);
        this.rationalMessage = builder.rationalMessage;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public void requestPermissions() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // The listener is called only here, when every permission is already held, and if any is
        // missing the held ones go unreported too. Answers to the request reach only the activity,
        // whereas in the library the activity forwards them to the helper, which then calls the
        // listener.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, granted);
            }
            return;
        }
        final String[] toAsk = missing.toArray(new String[0]);
        boolean showRationale = false;
        for (String permission : toAsk) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale && rationalMessage != null && !rationalMessage.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(activity, toAsk, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, toAsk, requestCode);
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private final Set<String> permissions = new LinkedHashSet<>();
        private String rationalMessage;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder askFor(Permission... groups) {
            for (Permission group : groups) {
                switch (group) {
                    case LOCATION:
                        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        break;
                }
            }
            return this;
        }

        public Builder rationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public PermissionHelper build() {
            if (activity == null) {
                throw new IllegalStateException("PermissionHelper needs with(Activity)");
            }
            return new PermissionHelper(this);
        }
    }
}
