package com.branomex.antibag;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;

import com.branomex.antibag.util.PersistantStorage;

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
