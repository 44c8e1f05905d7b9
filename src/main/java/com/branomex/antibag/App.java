package com.branomex.antibag;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;

import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;

import java.io.File;

/**
 * The application: the process-wide context and the set-up that the library manifests and nothing
 * else in the app would do.
 */
public class App extends Application implements Configuration.Provider {

    public static App appInstance;

    // Counted up and down by MainActivity.
    public static int activitiesLaunched;

    // A QA build always opens the driver screen in its own mode; the shipped build is not one.
    private static final boolean QA_GPS = false;

    // Screens started and not yet stopped: while there is one, the app is in the foreground.
    private int activitiesStarted;

    public static App getInstance() {
        return appInstance;
    }

    /**
     * True only for a debuggable build, which shortens every legal limit to seconds.
     */
    public static boolean isDebug() {
        return (appInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isQA_GPS() {
        return QA_GPS;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(appInstance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        PersistantStorage.init(this);
        // The timers notification's silent channel, until TimersNotificationManager replaces it by
        // one stored in CHANNEL_ID_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PersistantStorage.getProperty("CHANNEL_ID_VALUE") == null) {
            NotificationChannel channel = new NotificationChannel("com.intexsoft.tahograf",
                    getString(R.string.current_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.notification_channel_description));
            channel.setSound(null, null);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // In the background the notification's timers take over from the driver screen's.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ProcessUtils.setProcessForeground(++activitiesStarted > 0);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ProcessUtils.setProcessForeground(--activitiesStarted > 0);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    // WorkManager initialises itself on demand from this configuration.
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public void deleteCache() {
        deleteRecursive(getCacheDir());
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
                child.delete();
            }
        }
    }
}
