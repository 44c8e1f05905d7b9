/*
 * Reads and writes the system screen brightness setting. It writes only when the app may change
 * system settings, and otherwise sends the user to grant that permission.
 */
package com.branomex.antibag.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public abstract class BrightnessUtil {


    public static void setBrightness(Context context, int value) {
        // Clamps the value to 0 to 255: 300 becomes 255 and -5 becomes 0.
        value = value < 0 ? 0 : value > 255 ? 255 : value;

        ContentResolver contentResolver = context.getContentResolver();
        PermissionManager permissionManager = new PermissionManager();
        // Without the permission the value is dropped, so the caller must set it again once the
        // permission is granted.
        if (permissionManager.canWriteSettings(context))
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        else permissionManager.settingPermission(context);
    }


    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
