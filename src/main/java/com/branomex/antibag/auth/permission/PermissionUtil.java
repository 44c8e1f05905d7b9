/*
 * Checks and requests the app's required runtime permissions, write-external-storage and
 * read-phone-state. isAllNecessaryPermissionsGranted and requestAllPermissions share the
 * PERMISSIONS array, so the check and the request cover the same set. A false result from the
 * check is what sends PermissionAwareActivity to PermissionRequestActivity.
 */
package com.branomex.antibag.auth.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public static boolean isAllNecessaryPermissionsGranted(Context pContext) {
        return checkAllPermissions(pContext, PERMISSIONS);
    }

    /**
     * Checks all given permissions
     *  @param permissions permissions to check
     * @return true -if all permissions are granted
     */
    public static boolean checkAllPermissions(Context pContext, String[] permissions) {
        // returns true if all permissions are granted
        boolean allPermissionsOk = true;
        int index = 0;
        // Stops at the first permission that is not granted. For example, {granted, denied,
        // granted} checks two entries and returns false, and an empty array returns true.
        while (index < permissions.length && allPermissionsOk) {
            if (ContextCompat.checkSelfPermission(pContext, permissions[index]) ==
                    PackageManager.PERMISSION_GRANTED) {
                allPermissionsOk = true;
            } else {
                allPermissionsOk = false;
            }
            index = index + 1;
        }
        return allPermissionsOk;
    }

    public static void requestAllPermissions(Activity pActivity, int pRequestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with pRequestCode.
        ActivityCompat.requestPermissions(pActivity, PERMISSIONS, pRequestCode);
    }
}
