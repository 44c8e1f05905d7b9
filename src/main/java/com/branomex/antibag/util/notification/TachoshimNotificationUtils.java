package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;

/**
 * The tachograph disc's 24-hour count (TachoshimFragment, "TS") in the expanded view: the time
 * left, red with the warning sound in the last 30 minutes and with the alert once the 24 hours are
 * over, green while it runs, black and blank before it has run. The played flags are stored under
 * the TS keys, which the fragment clears when it starts again.
 */
public class TachoshimNotificationUtils extends AbstractTimerNotificationUtils {

    private final String timerId = "TS";

    private final long time24 = App.isDebug() ? 24 * 1000 : 24 * 60 * 60 * 1000;

    private long startTime;
    private long elapsedTime;
    private long totalTime;
    private boolean isWarningPlayed;
    private boolean isAlertPlayed;

    public TachoshimNotificationUtils(Context context) {
        super(context);
        timeWarning = App.isDebug() ? 3 * 1000 : 30 * 60 * 1000;
    }

    @Override
    protected void initTimerPreferences() {
        isActive = Boolean.parseBoolean(getProperty(timerId, "IS_ACTIVE"));
        isPaused = Boolean.parseBoolean(getProperty(timerId, "IS_PAUSED"));
        startTime = getLongProperty(timerId, "START_TIME");
        elapsedTime = getLongProperty(timerId, "ELAPSED_TIME");
        totalTime = getLongProperty(timerId, "TOTAL_TIME");
        isWarningPlayed = Boolean.parseBoolean(getProperty(timerId, "IS_WARNING_PLAYED"));
        isAlertPlayed = Boolean.parseBoolean(getProperty(timerId, "IS_ALERT_PLAYED"));
    }

    @Override
    protected long calculateTime(String timerId) {
        return totalTime + (isActive && !isPaused ? System.currentTimeMillis() - startTime : elapsedTime);
    }

    @Override
    public boolean updateUI() {
        initTimerPreferences();
        long time = calculateTime(timerId);
        int color;
        if (time24 - time <= timeWarning && time24 - time > 0) {
            if (!isWarningPlayed) {
                playWarning();
                PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"), "true");
            }
            setTimerText(formatTime(time24 - time));
            color = R.color.red;
        } else if (time >= time24) {
            if (!isAlertPlayed) {
                playAlert();
                PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"), "true");
            }
            setTimerText(formatTime(0));
            color = R.color.red;
        } else {
            setTimerText(isActive && !isPaused || time != 0 ? formatTime(time24 - time) : "");
            color = isActive && !isPaused ? R.color.green : R.color.black;
        }
        setBackgroundResource(R.id.text_view_notification_tachoshim_timer, color);
        return false;
    }

    private void setTimerText(String text) {
        setTextViewText(R.id.text_view_notification_tachoshim_timer, text);
    }

    @Override
    public void hide() {
    }
}
