/*
 * Keeps the driving-time counter shown in the notification and decides when it runs, pauses, warns
 * and alerts. Every state change is written through PersistantStorage under keys built from "DT",
 * and updateUI and the location handler reload that state before acting, so stored values take
 * precedence over the fields. updateUI adds the running period to the accumulated time and
 * compares the sum with a 9 h or 10 h limit, playing each sound once. A local broadcast receiver,
 * registered in the constructor, pauses or resumes the counter on rest-timer changes, time resets
 * and GPS fixes, but only while the app is in the background; unregisterReceiver stops it.
 */
package com.branomex.antibag.util.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;
import com.branomex.antibag.util.location.LocationManagerHelper;

public class DriveTimerNotificationUtils extends AbstractTimerNotificationUtils {

    /**
     * Prefix for every key this class reads and writes through getPropertyName; changing it makes
     * previously stored driving state invisible.
     */
    private String timerId = "DT";

    /**
     * Limits in milliseconds: 9 h is 32,400,000 and 10 h is 36,000,000 in a normal build, while
     * debug builds use 9 s and 10 s so a whole cycle can be watched quickly.
     */
    private long time9;
    private long time10;

    /**
     * startTime is the wall-clock start of the current counting period, elapsedTime is now minus
     * startTime while running, and totalTime holds the closed periods; the displayed value is
     * always totalTime + elapsedTime.
     */
    private long startTime;
    private long elapsedTime;
    private long totalTime;

    /**
     * Persisted so each sound plays once even across reloads; this class only ever sets them to
     * true, and clearing them is left to callers of the public setters.
     */
    private boolean isWarningPlayed;
    private boolean isAlertPlayed;
    /**
     * isTime9Mode selects the 9 h limit instead of 10 h; isCustomPause holds the pause state that
     * is restored once no rest timer is running.
     */
    private boolean isTime9Mode;
    private boolean isCustomPause;

    /**
     * One receiver instance is registered for all three filters, so a single unregisterReceiver
     * call removes every registration.
     */
    private BroadcastReceiver broadcastReceiver;

    /*
     * Количество подряд полученных местоположений со скоростью ниже 3 км/ч
     * (не больше 2; при 2 и более таймер ставится на паузу, по умолчанию - 2).
     */
    private int stopsCount = DriveTimeFragment.MAX_BAD_LOCATION_STEPS;

    /**
     * Registers the broadcast receiver at construction, so each instance keeps receiving
     * broadcasts until unregisterReceiver is called.
     */
    public DriveTimerNotificationUtils(Context context) {
        super(context);

        time10 = App.isDebug() ? 10 * 1000 : 10 * 60 * 60 * 1000;
        time9 = App.isDebug() ? 9 * 1000 : 9 * 60 * 60 * 1000;

        // Inherited field: the warning window before the limit, 1,800,000 ms (30 min) normally and
        // 3 s in debug builds.
        timeWarning = App.isDebug() ? 3 * 1000 : 30 * 60 * 1000;
        initBroadcast();
    }

    /**
     * Reads the shared WT_SYNC keys written elsewhere; true only when that timer is active and not
     * paused, and a missing key counts as false.
     */
    private boolean isWTActive() {
        boolean isWTTimerActive = false;
        boolean isWTTimerPaused = false;

        String isWTTimerActiveStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName("WT_SYNC", "IS_ACTIVE"));
        if (isWTTimerActiveStr != null && Boolean.parseBoolean(isWTTimerActiveStr)) {
            isWTTimerActive = true;
        }

        String isWTTimerPausedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName("WT_SYNC", "IS_PAUSED"));
        if (isWTTimerPausedStr != null && Boolean.parseBoolean(isWTTimerPausedStr)) {
            isWTTimerPaused = true;
        }

        return isWTTimerActive && !isWTTimerPaused;
    }

    /**
     * Each setter updates the field and persists it at once, so the next initTimerPreferences
     * reload returns the same value instead of an older one.
     */
    public void setTime9Mode(boolean time9Mode) {
        isTime9Mode = time9Mode;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "TIME_9_MODE"), Boolean.toString(time9Mode));
    }

    /**
     * Persisted at the end of each location update, so the consecutive-stop count survives the
     * reload that the next fix triggers.
     */
    private void setStopsCount(int stopsCount) {
        this.stopsCount = stopsCount;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "STOPS_COUNT"), Integer.toString(stopsCount));
    }

    public void setWarningPlayed(boolean warningPlayed) {
        isWarningPlayed = warningPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"), Boolean.toString(warningPlayed));
    }

    public void setAlertPlayed(boolean alertPlayed) {
        isAlertPlayed = alertPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"), Boolean.toString(alertPlayed));
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "START_TIME"), Long.toString(startTime));
    }

    protected void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"), Long.toString(elapsedTime));
    }

    protected void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME"), Long.toString(totalTime));
    }

    /**
     * The argument is not used; the result is the closed periods plus the running one, for example
     * 3,600,000 + 600,000 = 4,200,000 ms (1 h 10 min).
     */
    @Override
    protected long calculateTime(String timerId) {
        return totalTime + elapsedTime;
    }

    /**
     * True if any of SB, DB, DB9 (a crew's daily rest) or WB is active and not paused. Boolean.parseBoolean returns false for
     * a missing (null) key.
     */
    private boolean isActiveRestTimersExist() {
        boolean isSBTimerActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("SB", "IS_ACTIVE")));
        boolean isSBTimerPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("SB", "IS_PAUSED")));
        boolean isDBTimerActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB", "IS_ACTIVE")));
        boolean isDBTimerPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB", "IS_PAUSED")));
        boolean isDB9TimerActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB9", "IS_ACTIVE")));
        boolean isDB9TimerPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB9", "IS_PAUSED")));
        boolean isWBTimerActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("WB", "IS_ACTIVE")));
        boolean isWBTimerPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("WB", "IS_PAUSED")));

        return (isSBTimerActive && !isSBTimerPaused) || (isDBTimerActive && !isDBTimerPaused) || (isDB9TimerActive && !isDB9TimerPaused) || (isWBTimerActive && !isWBTimerPaused);
    }

    public void setCustomPause(boolean customPause) {
        isCustomPause = customPause;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_CUSTOM_PAUSE"), Boolean.toString(isCustomPause));
    }

    /**
     * Forces a pause while the app is in the background, a rest timer is running and driving is
     * not already paused. Because this branch is entered only when isPaused is false, the custom
     * pause recorded when the GPS provider is off is false.
     */
    private void applyCustomPause() {
        if (!ProcessUtils.isAppOnForeground(context) && (isActiveRestTimersExist() && !isPaused)) {
            if (!isGpsProviderEnabled()) {
                setCustomPause(isPaused);
            }

            isPaused = true;
            // Elapsed time must be folded into the total before it is zeroed; reversing the two
            // calls would drop the running period, e.g. total 1,000 and elapsed 500 must become
            // 1,500 and 0.
            setTotalTime(totalTime + elapsedTime);
            setElapsedTime(0);
            PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_PAUSED"), Boolean.toString(isPaused));
        }
    }

    /**
     * Has no effect in the foreground or while a rest timer runs, and a resume (false) also
     * requires the WT timer to be active. paused is unboxed in the conditions, so null throws
     * NullPointerException once these checks reach it.
     */
    public void setPaused(Boolean paused) {
        if (!ProcessUtils.isAppOnForeground(context)) {
            if (!isActiveRestTimersExist() && (isWTActive() || paused)) {
                // Pausing with the GPS provider off stores the state from before this call, so it
                // must run before isPaused is overwritten below.
                if (!isGpsProviderEnabled() && paused) {
                    setCustomPause(isPaused);
                }
                // Elapsed time is folded into the total below, so a call that leaves driving time
                // running starts a new counting period from now.
                if (!paused) {
                    setStartTime(System.currentTimeMillis());
                }

                isPaused = paused;
                setTotalTime(totalTime + elapsedTime);
                setElapsedTime(0);
                PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_PAUSED"), Boolean.toString(isPaused));
            }
        }
    }

    /**
     * Asks LocationManagerHelper whether its location provider is currently enabled.
     */
    private boolean isGpsProviderEnabled() {
        return LocationManagerHelper.getInstance().isLocationProviderEnabled();
    }

    /**
     * The layout has one TextView per state; each of the four color methods makes exactly one of
     * them visible and hides the other three.
     */
    private void setDriveTimerColorActive() {
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_active, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_paused, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_warning, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_alert, View.GONE);
    }

    private void setDriveTimerColorPaused() {
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_active, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_paused, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_warning, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_alert, View.GONE);
    }

    private void setDriveTimerColorWarning() {
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_active, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_paused, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_warning, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_alert, View.GONE);
    }

    private void setDriveTimerColorAlert() {
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_active, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_paused, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_warning, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_drive_time_alert, View.VISIBLE);
    }

    /**
     * Writes the same text into all four views so that switching visibility never reveals stale
     * text.
     */
    private void setDriveTimerText(String text) {
        remoteViews.setTextViewText(R.id.textview_notification_drive_time_active, text);
        remoteViews.setTextViewText(R.id.textview_notification_drive_time_paused, text);
        remoteViews.setTextViewText(R.id.textview_notification_drive_time_warning, text);
        remoteViews.setTextViewText(R.id.textview_notification_drive_time_alert, text);
    }

    /**
     * The anonymous receiver only forwards to the private onReceive below; the action strings must
     * match the senders exactly, and the location action is "FusedProviderHelper" joined to
     * "LOCATION_CHANGED".
     */
    private void initBroadcast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DriveTimerNotificationUtils.this.onReceive(context, intent);
            }
        };

        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver,
                new IntentFilter("BROADCAST_ACTION_REST_TIMER_ACTIVE"));

        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver,
                new IntentFilter("FusedProviderHelper" + "LOCATION_CHANGED"));

        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver,
                new IntentFilter("com.intexsoft.TIME_RESET"));
    }

    /**
     * Removes the receiver from all three filters; without this call the local broadcast manager
     * keeps a reference to this object and keeps delivering broadcasts to it.
     */
    public void unregisterReceiver() {
        App.getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Инициализация текущих настроек таймера.
     */
    @Override
    public void initTimerPreferences() {
        // Overwrites every field from storage; a missing key yields 0 or false, except time-9 mode
        // (off) and stopsCount (MAX_BAD_LOCATION_STEPS). A stored value that is not a number makes
        // parseLong or parseInt throw NumberFormatException.
        boolean isTime9ModeDefault = false;
        int stopsCountDefault = DriveTimeFragment.MAX_BAD_LOCATION_STEPS;

        isActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ACTIVE")));
        isPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_PAUSED")));

        String startTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "START_TIME"));
        startTime = (startTimeStr == null) ? 0 : Long.parseLong(startTimeStr);

        String elapsedTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"));
        elapsedTime = (elapsedTimeStr == null) ? 0 : Long.parseLong(elapsedTimeStr);

        String totalTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME"));
        totalTime = (totalTimeStr == null) ? 0 : Long.parseLong(totalTimeStr);

        String isWarningPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"));
        isWarningPlayed = (isWarningPlayedStr != null) && Boolean.parseBoolean(isWarningPlayedStr);

        String isAlertPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"));
        isAlertPlayed = (isAlertPlayedStr != null) && Boolean.parseBoolean(isAlertPlayedStr);

        String isTime9ModeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TIME_9_MODE"));
        isTime9Mode = (isTime9ModeStr != null) ? Boolean.parseBoolean(isTime9ModeStr) : isTime9ModeDefault;

        String isCustomPauseStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_CUSTOM_PAUSE"));
        isCustomPause = (isCustomPauseStr != null) && Boolean.parseBoolean(isCustomPauseStr);

        String stopsCountStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "STOPS_COUNT"));
        stopsCount = (stopsCountStr != null) ? Integer.parseInt(stopsCountStr) : stopsCountDefault;
    }

    /**
     * Reload runs first so changes made by receivers or other components are seen, and
     * applyCustomPause runs before elapsed time is recomputed so a forced pause has already zeroed
     * it. Always returns true.
     */
    @Override
    public boolean updateUI() {
        initTimerPreferences();
        applyCustomPause();

        if (isActive && !isPaused) {
            // Example: startTime 1,000,000 and now 1,600,000 give an elapsed time of 600,000 ms,
            // which is persisted on every update.
            setElapsedTime(System.currentTimeMillis() - startTime);
        }

        long currentTime = calculateTime(timerId);

        // Three cases against the chosen limit: warning when the remaining time is in (0,
        // timeWarning], alert once the limit is reached, otherwise plain active or paused.
        if (isTime9Mode) {

            if (time9 - currentTime <= timeWarning && time9 - currentTime > 0) {
                setDriveTimerText(formatTime(currentTime));

                if (!isWarningPlayed) {
                    soundManager.playDriveTimeSingle();
                    setWarningPlayed(true);
                }

                setDriveTimerColorWarning();
            } else if (currentTime >= time9) {
                // Past the limit the text stays at the limit itself, while the stored total keeps
                // growing.
                setDriveTimerText(formatTime(time9));

                if (!isAlertPlayed) {
                    soundManager.playDriveTimeTriple();
                    setAlertPlayed(true);
                }

                setDriveTimerColorAlert();
            } else {
                setDriveTimerText(formatTime(currentTime));

                if (isActive && !isPaused) {
                    setDriveTimerColorActive();
                } else {
                    setDriveTimerColorPaused();
                }
            }
        } else {
            // Example in 10 h mode: at 34,500,000 ms, 1,500,000 ms remain, which is at most
            // 1,800,000 and above 0, so the warning shows; at 36,000,000 ms nothing remains, the
            // first test fails and the alert branch runs.
            if (time10 - currentTime <= timeWarning && time10 - currentTime > 0) {
                setDriveTimerText(formatTime(currentTime));

                if (!isWarningPlayed) {
                    soundManager.playDriveTimeSingle();
                    setWarningPlayed(true);
                }

                setDriveTimerColorWarning();
            } else if (currentTime >= time10) {
                setDriveTimerText(formatTime(time10));

                if (!isAlertPlayed) {
                    soundManager.playDriveTimeTriple();
                    setAlertPlayed(true);
                }

                setDriveTimerColorAlert();
            } else {
                setDriveTimerText(formatTime(currentTime));

                if (isActive && !isPaused) {
                    setDriveTimerColorActive();
                } else {
                    setDriveTimerColorPaused();
                }
            }
        }

        return true;
    }

    /**
     * Null or empty actions are ignored, and every branch returns at once while the app is in the
     * foreground.
     */
    private void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.intexsoft.TIME_RESET")) {

            // The paired calls below restart the period only when setPaused accepts both; the
            // resume needs an active WT timer and no running rest timer.
            if (ProcessUtils.isAppOnForeground(context)) {
                return;
            }
            // Pause and resume to restart counting from the current time
            setPaused(true);
            setPaused(false);

        } else if (action.equals("BROADCAST_ACTION_REST_TIMER_ACTIVE")) {

            if (ProcessUtils.isAppOnForeground(context)) {
                return;
            }

            // With every rest timer stopped and WT running, the pause state held in isCustomPause
            // is restored; that field is not reloaded here, so it holds its last set or loaded
            // value. Otherwise applyCustomPause forces a pause.
            if (!isActiveRestTimersExist() && isWTActive()) {
                setPaused(isCustomPause);
            } else {
                applyCustomPause();
            }

        } else if (action.equals("FusedProviderHelper" + "LOCATION_CHANGED")) {
            if (ProcessUtils.isAppOnForeground(context)) {
                return;
            }

            // Reloaded before deciding, because stored state may have changed since this object
            // last read it.
            initTimerPreferences();

            if (isActive && isWTActive()) {
                Location location = intent.getParcelableExtra("FusedProviderHelper" + "LOCATION_CHANGED");
                // Fixes less precise than MAX_ACCURACY (getAccuracy is in meters) are dropped
                // without touching stopsCount.
                if (location != null && location.getAccuracy() <= DriveTimeFragment.MAX_ACCURACY) {
                    onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Counts consecutive slow fixes up to the limit; any fix at or above MIN_SPEED_VALUE resets
     * the count to 0. With a limit of 2, two slow fixes (count 1, then 2) pause on the second, and
     * one moving fix resumes. Starting from the default count, a single slow fix keeps the counter
     * paused.
     */
    private void onLocationChanged(Location location) {
        boolean isStop = formatSpeed(location.getSpeed()) < DriveTimeFragment.MIN_SPEED_VALUE;

        if (isWTActive()) {
            if (isStop) {
                if (stopsCount < DriveTimeFragment.MAX_BAD_LOCATION_STEPS) {
                    stopsCount++;
                }
            } else {
                stopsCount = 0;
            }

            if (stopsCount >= DriveTimeFragment.MAX_BAD_LOCATION_STEPS) {
                if (!isPaused) {
                    // setPaused may still do nothing, for example while a rest timer runs, but the
                    // count is persisted below regardless.
                    setPaused(true);
                }
            } else {
                if (isPaused) {
                    setPaused(false);
                }
            }

            setStopsCount(stopsCount);
        }
    }

    /**
     * getSpeed is in meters per second; the factor from DriveTimeFragment converts it into the
     * unit that MIN_SPEED_VALUE is compared in.
     */
    private float formatSpeed(float speed) {
        return speed * DriveTimeFragment.KILOMETERS_PER_HOUR_COEFFICIENT;
    }

    @Override
    public void hide() {
    }
}
