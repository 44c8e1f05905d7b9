package com.branomex.antibag.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Some device makers keep an app from starting on its own (after a reboot, or from the background)
 * until the user allows it in the maker's own settings screen. This knows those screens by the
 * device's maker and opens the one of this device.
 */
public class AutoStartHelper {

    private static AutoStartHelper instance;

    private final Map<String, ComponentName> autostartScreens = new HashMap<>();

    private AutoStartHelper() {
        autostartScreens.put("xiaomi", new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        autostartScreens.put("huawei", new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        autostartScreens.put("oppo", new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        autostartScreens.put("vivo", new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
    }

    public static AutoStartHelper getInstance() {
        if (instance == null) {
            instance = new AutoStartHelper();
        }
        return instance;
    }

    /**
     * True on the devices whose maker asks for the autostart permission.
     */
    public boolean needAutostart() {
        return autostartScreens.containsKey(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }

    /**
     * Opens the maker's autostart screen; where this system version lacks it, the app's details
     * page, whose settings lead there.
     */
    public void requestAutostart(Context context) {
        Intent intent = new Intent().setComponent(autostartScreens.get(Build.MANUFACTURER.toLowerCase(Locale.ROOT)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }
}
