/*
 * Tracks a week-long timer for a status notification, keeping every value in PersistantStorage
 * under keys prefixed with "WEEK_TIMERS" so that the stored values, not the fields, are what each
 * step reads back. The constructor registers one local receiver for "com.intexsoft.TICK" and
 * "com.intexsoft.TIME_RESET", and unregisterReceiver must be called to release it. On each tick
 * the running "DT" elapsed time is folded into this week's total while the app is in the
 * background, and the weekly reset moment is checked. When that moment has passed, a TIME_RESET
 * broadcast is sent back to this same receiver, which moves the current week into last week and
 * clears the rest. updateUI reloads the stored state, combines both weeks and shows the time left,
 * with warning and alert indicators and sounds.
 */
package com.branomex.antibag.util.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;

import java.util.Calendar;

public class WeekTimersNotificationUtils extends AbstractTimerNotificationUtils {

    /**
     * Used only to decide the EXTRA_WEEK flag sent with a reset.
     */
    private static final Long WEEK_TIME = 7 * 24 * 60 * 60 * 1000l;

    /**
     * Prefix of every storage key this class writes; clearProperties deletes any key that starts
     * with it.
     */
    private String timerId = "WEEK_TIMERS";

    private boolean isWarningPlayed;
    private boolean isAlertPlayed;

    /**
     * Holds totalTime + elapsedTime, recomputed in updateUI; at a reset it becomes timeLastWeek
     * unless a whole extra week has passed.
     */
    private long timeCurrentWeek;
    private long timeLastWeek;

    /**
     * Mirrors the "DT" ELAPSED_TIME value while a segment runs, and is added to totalTime once
     * that value drops to zero.
     */
    private long elapsedTime;
    private long totalTime;
    private long startTime;

    /**
     * Zero means no reset moment is stored yet, so applyLastWeekTimerState computes the next
     * Sunday.
     */
    private long resetTime;

    private BroadcastReceiver broadcastReceiver;

    /**
     * In release builds these are 90, 34 and 56 hours in milliseconds; debug builds use seconds so
     * the thresholds can be reached quickly.
     */
    private long time90;
    private long time34;

    private long time56;

    public WeekTimersNotificationUtils(Context context) {
        super(context);

        time90 = App.isDebug() ? 30 * 1000l : 90 * 60 * 60 * 1000l;

        time34 = App.isDebug() ? 12 * 1000l : 34 * 60 * 60 * 1000l;

        time56 = App.isDebug() ? 56 * 1000l : 56 * 60 * 60 * 1000l;

        timeWarning = App.isDebug() ? 4 * 1000l : 1 * 60 * 60 * 1000l;

        // Registration happens during construction, so each instance listens until
        // unregisterReceiver is called.
        initBroadcast();
    }

    public void setTimeLastWeek(long timeLastWeek) {
        this.timeLastWeek = timeLastWeek;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "TIME_LAST_WEEK"), Long.toString(timeLastWeek));
    }

    public void setTimeCurrentWeek(long timeCurrentWeek) {
        this.timeCurrentWeek = timeCurrentWeek;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "TIME_CURRENT_WEEK"), Long.toString(timeCurrentWeek));
    }

    public void setResetTime(Long resetTime) {
        this.resetTime = resetTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "WEEK_RESET_TIME"), Long.toString(resetTime));
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "START_TIME"), Long.toString(startTime));
    }

    private void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"), Long.toString(elapsedTime));
    }

    private void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME"), Long.toString(totalTime));
    }

    @Override
    protected long calculateTime(String timerId) {
        // The argument is ignored; the result always comes from this class's own two fields.
        return this.totalTime + this.elapsedTime;
    }

    public void setWarningPlayed(boolean isWarningPlayed) {
        this.isWarningPlayed = isWarningPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"), Boolean.toString(isWarningPlayed));
    }

    public void setAlertPlayed(boolean isAlertPlayed) {
        this.isAlertPlayed = isAlertPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"), Boolean.toString(isAlertPlayed));
    }

    /**
     * The three indicator views are toggled so exactly one is visible; their colours or styles
     * come from the layout.
     */
    private void setIndicatorNormal() {
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_normal, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_warning, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_alert, View.GONE);
    }

    private void setIndicatorWarning() {
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_normal, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_warning, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_alert, View.GONE);
    }

    private void setIndicatorAlert() {
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_normal, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_warning, View.GONE);
        remoteViews.setViewVisibility(R.id.textview_notification_week_timers_indicator_alert, View.VISIBLE);
    }

    /**
     * Writes the same text to all three views so the text stays right whichever indicator is
     * shown.
     */
    private void setIndicatorText(String text) {
        remoteViews.setTextViewText(R.id.textview_notification_week_timers_indicator_normal, text);
        remoteViews.setTextViewText(R.id.textview_notification_week_timers_indicator_warning, text);
        remoteViews.setTextViewText(R.id.textview_notification_week_timers_indicator_alert, text);
    }

    private void initBroadcast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WeekTimersNotificationUtils.this.onReceive(context, intent);
            }
        };
        // Both filters belong to one receiver, so the single unregisterReceiver call removes both
        // registrations.
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter("com.intexsoft.TIME_RESET"));
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter("com.intexsoft.TICK"));
    }

    public void unregisterReceiver() {
        App.getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void initTimerPreferences() {
        // Boolean.parseBoolean returns false for null, so a missing key reads as inactive or not
        // paused without a null check.
        String isActiveStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ACTIVE"));
        this.isActive = Boolean.parseBoolean(isActiveStr);

        String isPausedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_PAUSED"));
        this.isPaused = Boolean.parseBoolean(isPausedStr);

        String isWarningPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"));
        this.isWarningPlayed = (isWarningPlayedStr == null) ? false : Boolean.parseBoolean(isWarningPlayedStr);

        String isAlertPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"));
        this.isAlertPlayed = (isAlertPlayedStr == null) ? false : Boolean.parseBoolean(isAlertPlayedStr);

        String timeLastWeekStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TIME_LAST_WEEK"));
        // Long.parseLong throws on null, which is why each numeric key falls back to 0 when
        // absent.
        this.timeLastWeek = (timeLastWeekStr == null) ? 0l : Long.parseLong(timeLastWeekStr);

        String timeCurrentWeekStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TIME_CURRENT_WEEK"));
        this.timeCurrentWeek = (timeCurrentWeekStr == null) ? 0l : Long.parseLong(timeCurrentWeekStr);

        String startTimePreference = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "START_TIME"));
        this.startTime = (startTimePreference == null) ? 0l : Long.parseLong(startTimePreference);

        String elapsedTimePreference = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"));
        this.elapsedTime = (elapsedTimePreference == null) ? 0l : Long.parseLong(elapsedTimePreference);

        String totalTimePreference = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME"));
        this.totalTime = (totalTimePreference == null) ? 0l : Long.parseLong(totalTimePreference);

        String resetTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "WEEK_RESET_TIME"));
        this.resetTime = (resetTimeStr == null) ? 0l : Long.parseLong(resetTimeStr);
    }

    /**
     * Removes every stored value of this timer, including the reset moment and the played flags,
     * so the next initTimerPreferences reads only defaults.
     */
    private void clearProperties() {
        for (String key : PersistantStorage.getAll()) {
            if (!TextUtils.isEmpty(key)) {
                if (key.startsWith(timerId)) {
                    PersistantStorage.removeProperty(key);
                }
            }
        }
    }

    @Override
    public boolean updateUI() {
        // Reload first so values written by the receiver or by other code since the last draw are
        // picked up.
        initTimerPreferences();

        // In the background the "DT" value is taken as the live elapsed time; if it is zero, the
        // value last stored for this timer is kept.
        if (!ProcessUtils.isAppOnForeground(context)) {
            elapsedTime = PersistantStorage.getProperty(PersistantStorage.getPropertyName("DT", "ELAPSED_TIME")) != null ?
                    Long.parseLong(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DT", "ELAPSED_TIME"))) : 0l;
            if (elapsedTime == 0l) {
                elapsedTime = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME")) != null ?
                        Long.parseLong(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"))) : 0l;
            }
            setElapsedTime(elapsedTime);
        }

        timeCurrentWeek = calculateTime(timerId);
        setTimeCurrentWeek(timeCurrentWeek);

        long totalTime;

        // Last week counts as at least time34. Example in hours: last 10, current 20 gives 20 + 34
        // = 54, leaving 36 of 90; last 50, current 20 gives 70, leaving 20.
        if (timeLastWeek <= time34) {
            totalTime = timeCurrentWeek + time34;
        } else {
            totalTime = timeCurrentWeek + timeLastWeek;
        }

        // With non-negative times, the sum is at least time34, so the else branch runs only when
        // the current week is zero and last week is at most time34.
        if (totalTime > time34) {
            // 90 hours timer
            long timeLeft = time90 - totalTime;
            setIndicatorText(formatTime(timeLeft));

            // Example: a total of 89.5 hours leaves 0.5 hours, under the one-hour warning time.
            // The sound plays once because the persisted flag stays set until a reset clears it,
            // while the indicator is set on every redraw.
            if (timeLeft < timeWarning) {
                if (!isWarningPlayed) {
                    soundManager.playWarning();
                    setWarningPlayed(true);
                }
                setIndicatorWarning();
            }

            // Past time90, timeLeft is negative and the warning branch has also run; setting the
            // alert indicator afterwards makes it the visible one.
            if (totalTime > time90) {
                if (!isAlertPlayed) {
                    soundManager.playAlert();
                    setAlertPlayed(true);
                }
                setIndicatorAlert();
            }
        } else {
            // 56 hours timer
            setIndicatorText(formatTime(time56));
            setIndicatorNormal();
        }

        return true;
    }

    @Override
    public void hide() {
    }

    /**
     * Both actions come from this class's own registration; a TIME_RESET is normally sent by
     * applyLastWeekTimerState below.
     */
    protected void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case "com.intexsoft.TICK":
                // The current-week totals are only folded in while the app is in the background,
                // but the reset check runs on every tick.
                if (!ProcessUtils.isAppOnForeground(context)) {
                    applyCurrentWeekTimerState();
                }

                applyLastWeekTimerState();
                break;
            case "com.intexsoft.TIME_RESET":

                if (!ProcessUtils.isAppOnForeground(context)) {
                    // The current week must be captured before resetTimers zeroes it and
                    // clearProperties deletes its key.
                    long timeLastWeekSaved = timeCurrentWeek;
                    resetTimers();
                    clearProperties();
                    // Reloading after the clear sets every field, including the warning and alert
                    // flags, back to its default.
                    initTimerPreferences();

                    // When the reset moment is more than a week old, last week stays at zero
                    // instead of taking the saved value.
                    if (!intent.getBooleanExtra("EXTRA_WEEK", false)) {
                        setTimeLastWeek(timeLastWeekSaved);
                    }

                    updateUI();
                }
                break;
            default:
                // Do nothing.
        }
    }

    private void resetTimers() {
        setTimeCurrentWeek(0l);
        setTimeLastWeek(0l);

        setElapsedTime(0l);
        setTotalTime(0l);
        setStartTime(0l);
    }

    /**
     * Example: stored elapsed 2h, total 10h, "DT" 0 gives total 12h and elapsed 0; on the next
     * tick elapsed is 0, so the total stays 12h. While "DT" runs, say at 30m, the total is left
     * alone and elapsed becomes 30m.
     */
    private void applyCurrentWeekTimerState() {
        elapsedTime = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME")) != null ? Long.parseLong(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"))) : 0l;
        long driveElapsedTime = PersistantStorage.getProperty(PersistantStorage.getPropertyName("DT", "ELAPSED_TIME")) != null ? Long.parseLong(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DT", "ELAPSED_TIME"))) : 0l;

        long totalTime = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME")) != null ? Long.parseLong(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TOTAL_TIME"))) : 0l;
        if (driveElapsedTime == 0l) {
            setTotalTime(totalTime + elapsedTime);
        }

        setElapsedTime(driveElapsedTime);
    }

    private void applyLastWeekTimerState() {
        long weekResetTime;
        // Reads only the reset moment, not the whole timer state.
        initResetTimeProperty();

        if (resetTime == 0l) {
            Calendar cal = Calendar.getInstance();

            // Setting DAY_OF_WEEK moves to the Sunday of the calendar's current week, which
            // depends on the locale's first day of week; milliseconds keep their current value.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);

            // If that Sunday has already passed, the loop steps one day at a time until the next
            // Sunday, seven days later.
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                do {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                } while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
            }

            weekResetTime = cal.getTimeInMillis();
            setResetTime(weekResetTime);
        } else {
            weekResetTime = resetTime;
        }

        long systemTime = System.currentTimeMillis();

        // A reset is due once the stored moment has been reached.
        if (weekResetTime <= systemTime) {
            Intent intent = new Intent();

            intent.setAction("com.intexsoft.TIME_RESET");
            // True when the reset moment is more than a week past (WEEK_TIME = 604,800,000 ms), so
            // the week after it has ended too. In that case the handler below does not carry the
            // current week over as last week.
            intent.putExtra("EXTRA_WEEK", (systemTime - weekResetTime) > WEEK_TIME);

            App.getLocalBroadcastManager().sendBroadcast(intent);

            // Clearing the stored moment makes the next tick compute the following Sunday.
            setResetTime(0l);
        }
    }

    /**
     * A null key yields 0, meaning no reset moment has been computed yet.
     */
    private void initResetTimeProperty() {
        String resetTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "WEEK_RESET_TIME"));
        resetTime = (resetTimeStr == null) ? 0l : Long.parseLong(resetTimeStr);
    }
}
