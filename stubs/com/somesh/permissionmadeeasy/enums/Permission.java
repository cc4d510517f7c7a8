// Stand-in for the PermissionMadeEasy library (com.somesh.permissionmadeeasy), which no registry here serves:
// the permission groups an app can ask for. Only the group the app uses is here.
package com.somesh.permissionmadeeasy.enums;

public enum Permission {
    /** android.permission.ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION */
    LOCATION
}
