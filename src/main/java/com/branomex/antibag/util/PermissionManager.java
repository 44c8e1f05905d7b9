/*
 * Checks and requests Android permissions. The instance methods handle the write-settings
 * permission, which is granted through a system screen. The static helpers test runtime
 * permissions and rationale flags and open the app's settings page. The location check picks its
 * permission list by API level and reuses checkPermissions.
 */
package com.branomex.antibag.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branomex.antibag.App;

public class PermissionManager {

    /**
     * Write-settings is granted at runtime only from API 23, so older versions open nothing; when
     * it is not yet granted, the system screen for this package is started, and NEW_TASK lets a
     * non-activity context start it.
     */
    public void settingPermission(Context context) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Below API 23 the permission is granted at install, so true is returned.
     */
    public boolean canWriteSettings(Context context) {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            return Settings.System.canWrite(context);
        }
        else return true;
    }

    /**
     * Returns false at the first permission that is both not granted and has no rationale to show;
     * a denied permission whose rationale should be shown still passes. Example: for A granted, B
     * denied with a rationale and C denied without one, the loop passes A and B and returns false
     * at C. Empty input gives true.
     */
    public static boolean checkAstForPermission(Activity activity, @NonNull String... permissions) {
        boolean result = true;
        for (String permission : permissions) {
            // The grant is checked against the application instance, while the rationale is asked
            // of the activity.
            int permissionCheck = ContextCompat.checkSelfPermission(App.getInstance(), permission);
            boolean permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            boolean hasPermission = (PackageManager.PERMISSION_GRANTED == permissionCheck);

            if (!hasPermission && !permissionRationale) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * True as soon as any permission wants a rationale; false for empty input.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, @NonNull String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True only when every permission is granted; it stops at the first denial, and empty input
     * gives true.
     */
    public static boolean checkPermissions(Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's details page in system settings; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * that screen out of the back stack and the recents list.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static boolean checkLocationPermissions(Context pContext) {
        return checkPermissions(pContext, getLocationPermissions());
    }

    /**
     * From API 29 the list comes from LOCATION_PERMISSIONS_API_29, otherwise from
     * LOCATION_PERMISSIONS.
     */
    public static String[] getLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ConstUtils.LOCATION_PERMISSIONS_API_29;
        } else {
            return ConstUtils.LOCATION_PERMISSIONS;
        }
    }
}
