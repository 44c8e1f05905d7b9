package com.branomex.antibag.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.branomex.antibag.App;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.TimersClock;
import com.branomex.antibag.util.notification.TimersNotificationManager;

/**
 * The timers' background service: a foreground service showing the ongoing timers notification of
 * the stored drive mode, rebuilt on every tick of the timers' clock, which it holds while it runs.
 * Through it the notification's timers count, warn and reset the week while the app is in the
 * background. The driver screen starts it; MainActivity stops it by its action
 * (com.intexsoft.tahograf.service.NOTIFICATION_SERVICE) when the drive mode changes.
 */
public class NotificationService extends Service {

    private static final int NOTIFICATION_ID = 2;

    private TimersNotificationManager timersNotificationManager;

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

    @Override
    public void onDestroy() {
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
