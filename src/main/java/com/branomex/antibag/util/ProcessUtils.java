/*
 * Answers questions about app and service state. Foreground status combines a flag stored in
 * PersistantStorage with the screen-lock state, while the service and process checks query
 * ActivityManager. setProcessForeground writes the flag that isAppOnForeground later reads.
 */
package com.branomex.antibag.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    /**
     * A missing value, never set or storage not yet initialised, counts as foreground; otherwise
     * only the string true, ignoring case, gives true.
     */
    private static boolean isProcessOnForeground(Context context) {
        String isAppForeground = PersistantStorage.getProperty("IS_APP_FOREGROUND");

        if (isAppForeground == null) {
            return true;
        }

        return Boolean.parseBoolean(isAppForeground);
    }

    public static void setProcessForeground(boolean appForeground) {
        PersistantStorage.addProperty("IS_APP_FOREGROUND", String.valueOf(appForeground));
    }

    /**
     * Being in the foreground also requires the screen to be unlocked.
     */
    public static boolean isAppOnForeground(Context context) {
        return isProcessOnForeground(context) && !ViewUtils.isScreenLocked();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches the service by fully qualified class name against each running service the
            // manager returns.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same lookup as isMyServiceRunning, but true only when the matching service runs as a
     * foreground service.
     */
    @SuppressWarnings("deprecation")
    public static boolean serviceIsRunningInForeground(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :  manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkImportance(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        // Looks at the first process entry only; lower importance values mean more important, so
        // anything at or below IMPORTANCE_FOREGROUND counts.
        return processInfos != null && processInfos.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
