/*
 * Builds and refreshes one ongoing, silent notification whose custom small and expanded layouts
 * are filled by per-timer helper objects, all created in the constructor. A caller may set the
 * drive mode, calls updateNotification, and then reads the result through getNotification.
 * updateNotification lays out the views, lets the helpers write their state, checks the channel
 * and builds the Notification. The drive mode picks between first-mode and second-mode helpers,
 * and the ordered timersTable, kept across calls, limits the visible timers to two by hiding the
 * lowest-priority active one. The channel id lives in PersistantStorage, and a channel that plays
 * sound or vibrates is swapped for a new silent one before the notification is built.
 */
package com.branomex.antibag.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.MainActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class TimersNotificationManager {

    /**
     * 0 selects the first-mode helpers and the SB row; any other value selects the second-mode
     * helpers and hides SB.
     */
    private int driveMode;

    private TimerWTNotificationUtils timerWTUtils;
    private TimerWTSecondModeNotificationUtils timerWtSecondModeUtils;
    private TimerSBNotificationUtils timerSBUtils;
    private TimerDBNotificationUtils timerDBUtils;
    private TimerDBSecondModeNotificationUtils timerDBSecondModeUtils;
    private TimerWBNotificationUtils  timerWBUtils;
    private TimerIWBNotificationUtils timerIWBUtils;
    private CalendarNotificationUtils calendarUtils;
    private CalendarSecondModeNotificationUtils calendarSecondModeUtils;
    /**
     * These four get only the context and sit outside the two-timer limit in updateUI.
     */
    private DriveTimerNotificationUtils driveTimerNotificationUtils;
    private WeekTimersNotificationUtils weekTimersNotificationUtils;
    private DriverCardNotificationUtils driverCardNotificationUtils;
    private TachoshimNotificationUtils tachoshimNotificationUtils;

    //Table for detect active timers(not null time or visibility)
    private LinkedHashMap<String, Boolean> timersTable;

    private NotificationManager mNotificationManager;
    /**
     * Result of the latest updateNotification, which may be one of the plain fallbacks; null until
     * that method first runs.
     */
    private Notification notification;

    public Notification getNotification() {
        return notification;
    }

    /**
     * Rebuilds timersTable with every entry false, so the next updateUI counts from zero in the
     * new mode's priority order.
     */
    public void setDriveMode(int driveMode) {
        this.driveMode = driveMode;
        initTimersTable();
    }

    /**
     * True only when the stored property parses as true, which Boolean.parseBoolean does for
     * "true" in any letter case; a missing property gives false.
     */
    public boolean isDriveTimeEnabled() {
        String isDriveTimeEnabled = PersistantStorage.getProperty("PREFERENCE_DRIVE_TIMER_ENABLED");
        return (isDriveTimeEnabled != null) && Boolean.parseBoolean(isDriveTimeEnabled);
    }



    /**
     * Decoded large-icon bitmaps keyed by the drawable id as a string, so the resource is decoded
     * once per manager instance.
     */
    private final HashMap<String, Bitmap> bitmapCache;

    /**
     * timersTable is left null here and is built by setDriveMode or lazily by updateUI.
     */
    public TimersNotificationManager(int driveMode, Context context) {
        this.driveMode = driveMode;
        bitmapCache = new HashMap<>();
        timerWTUtils = new TimerWTNotificationUtils(this,context);
        timerWtSecondModeUtils = new TimerWTSecondModeNotificationUtils(this,context);

        timerSBUtils = new TimerSBNotificationUtils(this,context);
        timerDBUtils = new TimerDBNotificationUtils(this,context);
        timerDBSecondModeUtils = new TimerDBSecondModeNotificationUtils(this,context);

        timerWBUtils = new TimerWBNotificationUtils(this,context);
        timerIWBUtils = new TimerIWBNotificationUtils(this, context);

        calendarUtils = new CalendarNotificationUtils();
        calendarSecondModeUtils = new CalendarSecondModeNotificationUtils();

        driveTimerNotificationUtils = new DriveTimerNotificationUtils(context);
        weekTimersNotificationUtils = new WeekTimersNotificationUtils(context);

        driverCardNotificationUtils = new DriverCardNotificationUtils(context);
        tachoshimNotificationUtils = new TachoshimNotificationUtils(context);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Maps a timersTable key back to its helper so removeTimerWithLowerPriority can hide it; any
     * id not listed falls to timerIWBUtils.
     */
    private TimerNotificationUtils getById(String id){
        switch (id){
            case "WT":
                return timerWTUtils;
            case "DB9":
                return timerDBSecondModeUtils;
            case "WT21":
                return timerWtSecondModeUtils;
            case "SB":
                return timerSBUtils;
            case "DB":
                return timerDBUtils;
            case "WB":
                return timerWBUtils;
            default:
                return timerIWBUtils;
        }
    }

    /**
     * Fresh RemoteViews are made on each call, so every helper writes its views again from
     * scratch; initTimersView hands both layouts to the helpers, while updateUI receives only the
     * expanded one.
     */
    public void updateNotification(Context context) {
        RemoteViews remoteViewsExpanded = new RemoteViews(
                context.getPackageName(), R.layout.layout_notification_expanded);
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), R.layout.layout_notification);

        initTimersView(remoteViews, remoteViewsExpanded);
        updateUI(remoteViewsExpanded);

        // Runs before building so that, if the channel is replaced here, the builder reads the new
        // id from PersistantStorage.
        editNotificationChannelIfNeed(context);

        // Falls back in two steps: first an ongoing notification without custom views, then a
        // plain one; the first exception is printed only after the ongoing fallback succeeds.
        try {
            notification = buildNotification(context, remoteViews, remoteViewsExpanded);
        } catch (Exception e) {
            try {
                notification = buildOngoingDefaultNotification(context);
                e.printStackTrace();
            } catch (Exception e2){
                notification = buildDefaultNotification(context);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Hands both layouts to every helper, including those of the inactive mode, before any
     * updateUI call.
     */
    private void initTimersView(RemoteViews remoteViewsSmall, RemoteViews remoteViewsBig) {
        timerWTUtils.initViews(remoteViewsSmall, remoteViewsBig);
        timerWtSecondModeUtils.initViews(remoteViewsSmall, remoteViewsBig);

        timerSBUtils.initViews(remoteViewsSmall, remoteViewsBig);
        timerDBUtils.initViews(remoteViewsSmall, remoteViewsBig);
        timerDBSecondModeUtils.initViews(remoteViewsSmall, remoteViewsBig);

        timerWBUtils.initViews(remoteViewsSmall, remoteViewsBig);
        timerIWBUtils.initViews(remoteViewsSmall, remoteViewsBig);

        driveTimerNotificationUtils.initViews(remoteViewsSmall, remoteViewsBig);
        weekTimersNotificationUtils.initViews(remoteViewsSmall, remoteViewsBig);

        driverCardNotificationUtils.initViews(remoteViewsSmall, remoteViewsBig);
        tachoshimNotificationUtils.initViews(remoteViewsSmall, remoteViewsBig);
    }

    /**
     * Calls run in priority order; after each timer's result is stored, more than two true entries
     * trigger removeTimerWithLowerPriority. Entries not yet updated in this pass still hold the
     * previous pass's values and count toward the limit.
     */
    private void updateUI(RemoteViews remoteViews) {
        if(timersTable == null) initTimersTable();

        // The other mode's WT row is hidden after the trim, so the pair never both keep their
        // views.
        if(driveMode == 0) {
            timersTable.put(timerWTUtils.getTimerId(),timerWTUtils.updateUI());
            if(getActiveCount()>2) removeTimerWithLowerPriority();
            timerWtSecondModeUtils.hide();
        } else {
            // A key not yet in the table is appended after the existing ones; a key already there
            // keeps its place in the order.
            timersTable.put(timerWtSecondModeUtils.getTimerId(),timerWtSecondModeUtils.updateUI());
            if(getActiveCount()>2) removeTimerWithLowerPriority();
            timerWTUtils.hide();
        }

        if(driveMode==0) {
            timersTable.put(timerSBUtils.getTimerId(),timerSBUtils.updateUI());
            if(getActiveCount()>2) removeTimerWithLowerPriority();
        } else  timerSBUtils.hide();

        if(driveMode==0){
            // Example in mode 0: WT and SB already true, WB and IWB false, DB now true gives
            // three, and the walk back from IWB reaches DB first, so DB is set false and hidden.
            timersTable.put(timerDBUtils.getTimerId(),timerDBUtils.updateUI());
            if(getActiveCount()>2) removeTimerWithLowerPriority();
            timerDBSecondModeUtils.hide();
        } else {
            timersTable.put(timerDBSecondModeUtils.getTimerId(),timerDBSecondModeUtils.updateUI());
            if(getActiveCount()>2) removeTimerWithLowerPriority();
            timerDBUtils.hide();
        }

        timersTable.put(timerWBUtils.getTimerId(),timerWBUtils.updateUI());
        if(getActiveCount()>2) removeTimerWithLowerPriority();

        timersTable.put(timerIWBUtils.getTimerId(),timerIWBUtils.updateUI());
        if(getActiveCount()>2) removeTimerWithLowerPriority();


        // The calendar is outside the two-timer limit and writes straight into the expanded view.
        if(driveMode == 0)  calendarUtils.updateUI(remoteViews);
        else  calendarSecondModeUtils.updateUI(remoteViews);

        // Drive and week timers are refreshed only when the stored preference is true; otherwise
        // their container is set GONE and their helpers are not updated.
        if(isDriveTimeEnabled()){
            remoteViews.setViewVisibility(R.id.layout_new_timers, View.VISIBLE);
            driveTimerNotificationUtils.updateUI();
            weekTimersNotificationUtils.updateUI();
        }
        else remoteViews.setViewVisibility(R.id.layout_new_timers, View.GONE);

        // Driver card and tachoshim rows update on every pass, whatever the mode or limit.
        driverCardNotificationUtils.updateUI();
        tachoshimNotificationUtils.updateUI();
    }

    /**
     * Insertion order is the priority order used by removeTimerWithLowerPriority, earlier keys
     * ranking higher. Mode 0 holds five keys, other modes omit SB and hold four, and all start
     * false.
     */
    private void initTimersTable(){
        timersTable = new LinkedHashMap<>();
        if(driveMode == 0) {
            timersTable.put(timerWTUtils.getTimerId(),false);
            timersTable.put(timerSBUtils.getTimerId(),false);
            timersTable.put(timerDBUtils.getTimerId(),false);
            timersTable.put(timerWBUtils.getTimerId(),false);
            timersTable.put(timerIWBUtils.getTimerId(),false);
        } else {
            timersTable.put(timerWTUtils.getTimerId(),false);
            timersTable.put(timerDBUtils.getTimerId(),false);
            timersTable.put(timerWBUtils.getTimerId(),false);
            timersTable.put(timerIWBUtils.getTimerId(),false);
        }
    }

    /**
     * Counts true values; for example WT true, SB false, DB true, WB true and IWB false give 3.
     */
    private int getActiveCount(){
        int activeCount = 0;
        Collection<Boolean> values = timersTable.values();
        for(Boolean e : values) activeCount += e?1:0;
        return activeCount;
    }

    // Walks back from the lowest-priority timer and hides the first active one
    private void removeTimerWithLowerPriority(){
        // Copying the keys into a list gives index access in insertion order.
        List<String> listOfTimersIds = new ArrayList<>(timersTable.keySet());
        // The walk starts at IWB's position and only visits entries from there back to the first;
        // if that id were absent, indexOf gives -1 and nothing is hidden.
        int minIndex = listOfTimersIds.indexOf(timerIWBUtils.getTimerId());

        for(int i = minIndex ;i>=0;i--){
            String lowerPriorityKey = listOfTimersIds.get(i);
            // Hiding one timer per call is enough: each call follows a single put, which can raise
            // the count by at most one above the two left by the previous trim.
            boolean isActive = timersTable.get(lowerPriorityKey);
            if(isActive){
                timersTable.put(lowerPriorityKey,false);
                getById(lowerPriorityKey).hide();
                return;

            }
        }
    }

    /**
     * Without a stored channel id a fixed default id is used, as in the two fallback builders.
     */
    private Notification buildNotification(Context context, RemoteViews remoteView, RemoteViews expandedView) {
        String id = PersistantStorage.getProperty("CHANNEL_ID_VALUE");
        if(id == null) id = "com.intexsoft.tahograf";
        // Silent by construction, with a null sound and an empty vibration pattern; marked ongoing
        // and public.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(getPendingIntent(context))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setLights(Color.RED, 0, 0)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setShowWhen(false)
                .setOngoing(true)
                .setSound(null)
                .setVibrate(new long[] {})
                .setColor(ContextCompat.getColor(context, R.color.black))
                .setContent(remoteView)
                .setCustomBigContentView(checkXiaomiBug()?null:expandedView)
                .setCustomHeadsUpContentView(expandedView);
        // BigTextStyle is skipped whenever the manufacturer matches the value checkXiaomiBug
        // tests, on any build of that manufacturer.
        if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            builder.setStyle(new NotificationCompat.BigTextStyle());
        }
        // The cache key is the icon's resource id as a string, so a later call reuses the decoded
        // bitmap.
        Bitmap bitmap = bitmapCache.get(String.valueOf(getNotificationIcon()));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), getNotificationIcon());
            bitmapCache.put(String.valueOf(getNotificationIcon()), bitmap);
        }
        builder.setLargeIcon(bitmap);
        return  builder.build();
    }

    /**
     * True only when Build.MANUFACTURER equals the tested value ignoring case and
     * Build.VERSION.INCREMENTAL contains "12.5"; buildNotification then passes no big content
     * view.
     */
    private boolean checkXiaomiBug() {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            String miuiVersion = Build.VERSION.INCREMENTAL;
            return miuiVersion.contains("12.5");
        }
        return false;
    }

    /**
     * Last-resort notification: no custom views, not ongoing, and no priority set.
     */
    private Notification buildDefaultNotification(Context context) {
        String id = PersistantStorage.getProperty("CHANNEL_ID_VALUE");
        if(id == null) id = "com.intexsoft.tahograf";
        return new NotificationCompat.Builder(context, id)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(getPendingIntent(context))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .build();
    }

    /**
     * Middle fallback: still ongoing and public, but without custom views, lights or the silence
     * settings.
     */
    private Notification buildOngoingDefaultNotification(Context context) {
        String id = PersistantStorage.getProperty("CHANNEL_ID_VALUE");
        if(id == null) id = "com.intexsoft.tahograf";
        return new NotificationCompat.Builder(context, id)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(getPendingIntent(context))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .build();
    }

    /**
     * Both branches use ACTION_APP_NOTIFICATION_SETTINGS; above N_MR1 the package goes in
     * EXTRA_APP_PACKAGE, below that in the app_package and app_uid extras. FLAG_ACTIVITY_NEW_TASK
     * lets startActivity work from a non-activity context.
     */
    private void goToNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    /**
     * A tap opens DriverActivity in a cleared task with the current driveMode. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras, so the latest
     * driveMode wins; FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE is added only from M.
     */
    private PendingIntent getPendingIntent(Context context) {
        Intent notificationIntent = new Intent(context, DriverActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("EXTRA_DRIVE_MODE",driveMode);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        return PendingIntent.getActivity(context,
                0,
                notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Replaces the current channel with a new silent one if it vibrates or plays a sound
    private void editNotificationChannelIfNeed(Context context) {
        // Notification channels exist only from Android O.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        if(mNotificationManager == null) return;
        // Acts only while ProcessUtils.isAppOnForeground reports true.
        if(!ProcessUtils.isAppOnForeground(context)) return;
        String id = PersistantStorage.getProperty("CHANNEL_ID_VALUE");
        if(id == null) id = "com.intexsoft.tahograf";
        NotificationChannel channel = mNotificationManager.getNotificationChannel(id);
        if(channel == null) return;
        // An app cannot change a created channel's sound or vibration, so the channel is deleted
        // and a new one with a new id is made; a null or Uri.EMPTY sound counts as silent.
        if(channel.shouldVibrate() || (channel.getSound()!=null && !Uri.EMPTY.equals(channel.getSound()))) {
            channel.setName(context.getString(R.string.deleted_notification_channel_name));
            mNotificationManager.deleteNotificationChannel(channel.getId());
            createNewChannel(context, mNotificationManager);
        }
    }

    public NotificationManager getNotificationManager(){
        return mNotificationManager;
    }

    /**
     * Drops the broadcast receivers that the drive-time and week timers registered, when the
     * owner of this manager ends.
     */
    public void unregisterReceivers() {
        driveTimerNotificationUtils.unregisterReceiver();
        weekTimersNotificationUtils.unregisterReceiver();
    }

    /**
     * The id is a random int in the range 0 to Integer.MAX_VALUE - 1, stored as a string in
     * PersistantStorage so every builder picks it up. Sound and vibration are turned off before
     * createNotificationChannel because they are fixed once the channel exists.
     */
    private void createNewChannel(Context context, NotificationManager manager) {
        CharSequence name = context.getString(R.string.current_notification_channel_name);
        String description = context.getString(R.string.notification_channel_description);
        Random random = new Random();
        int newId = random.nextInt(Integer.MAX_VALUE);
        NotificationChannel channel = new NotificationChannel(String.valueOf(newId), name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        channel.setSound(null, null);
        channel.enableVibration(false);
        manager.createNotificationChannel(channel);
        PersistantStorage.addProperty("CHANNEL_ID_VALUE", String.valueOf(newId));
    }

    /**
     * The same id serves as the small icon, the large-icon source and the bitmapCache key.
     */
    private int getNotificationIcon() {
        return R.drawable.ic_notification_white;
    }
}
