package com.branomex.antibag.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.branomex.antibag.App;
import com.branomex.antibag.util.PermissionManager;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.TimersClock;
import com.branomex.antibag.util.location.DefaultLocationListener;
import com.branomex.antibag.util.location.FusedProviderHelper;
import com.branomex.antibag.util.location.LocationManagerHelper;
import com.branomex.antibag.util.notification.TimersNotificationManager;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * The timers' background service: a foreground service showing the ongoing timers notification of
 * the stored drive mode, rebuilt on every tick of the timers' clock, which it holds while it runs.
 * Through it the notification's timers count, warn and reset the week while the app is in the
 * background. The driver screen starts it; MainActivity stops it by its action
 * (com.intexsoft.tahograf.service.NOTIFICATION_SERVICE) when the drive mode changes.
 * It also holds the location updates, with the screen up and in the background: the fused fixes
 * go through DefaultLocationListener to drive time (screen and notification) and into the notes'
 * last known place; LocationManagerHelper's fixes and country changes go to the working day.
 */
public class NotificationService extends Service {

    private static final int NOTIFICATION_ID = 2;

    private TimersNotificationManager timersNotificationManager;
    private final DefaultLocationListener locationListener = new DefaultLocationListener();
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            locationListener.onLocationChanged(result.getLastLocation());
        }
    };

    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            timersNotificationManager.updateNotification(NotificationService.this);
            timersNotificationManager.getNotificationManager()
                    .notify(NOTIFICATION_ID, timersNotificationManager.getNotification());
        }
    };

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String driveMode = PersistantStorage.getProperty("DRIVE_MODE");
        timersNotificationManager = new TimersNotificationManager(driveMode == null ? 0 : Integer.parseInt(driveMode), this);
        timersNotificationManager.updateNotification(this);
        startForeground(NOTIFICATION_ID, timersNotificationManager.getNotification());
        App.getLocalBroadcastManager().registerReceiver(tickReceiver, new IntentFilter(TimersClock.ACTION_TICK));
        TimersClock.start(this);
    }

    /**
     * Each start from the driver screen asks for fixes unless they already come; without the
     * location permissions (the setup dialog asks for them) it leaves that to a later start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!LocationManagerHelper.getInstance().isRequested() && PermissionManager.checkLocationPermissions(this)) {
            LocationManagerHelper.getInstance().enableLocationUpdates();
            FusedProviderHelper.getInstance().requestLocationUpdates(locationCallback);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LocationManagerHelper.getInstance().removeLocationUpdates();
        FusedProviderHelper.getInstance().removeLocationUpdates(locationCallback);
        TimersClock.stop(this);
        App.getLocalBroadcastManager().unregisterReceiver(tickReceiver);
        timersNotificationManager.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
