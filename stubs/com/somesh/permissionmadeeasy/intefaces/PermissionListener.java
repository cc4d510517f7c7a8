// Stand-in for the PermissionMadeEasy library (com.somesh.permissionmadeeasy), which no registry here serves:
// the callback that receives the granted and the denied permissions of a request (the package name's spelling is the library's).
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions);
}
