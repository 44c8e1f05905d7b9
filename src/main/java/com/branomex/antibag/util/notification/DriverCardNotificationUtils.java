/*
 * Shows in the notification how many whole days remain in a 28-day driver-card period, stored
 * under keys built from "DC". Each calculateTime call adds one to the stored elapsed value.
 * updateUI reads that value and shows a red indicator with a one-time warning sound in the last
 * three days and a red indicator with a one-time alert at expiry; otherwise the indicator is green
 * while running, or black when stopped, with blank text if nothing has been counted.
 */
package com.branomex.antibag.util.notification;

import android.content.Context;
import android.view.View;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;

public class DriverCardNotificationUtils extends AbstractTimerNotificationUtils {

    private String timerId = "DC";

    /**
     * This timeWarning is its own private field, hiding the inherited one that the driving timer
     * uses.
     */
    private long time28;
    private long timeWarning;

    private boolean isWarningPlayed;
    private boolean isAlertPlayed;

    public DriverCardNotificationUtils(Context context) {
        super(context);

        // The 28L forces long arithmetic: 28 days is 2,419,200,000 ms, above the int maximum of
        // 2,147,483,647. Three days, 259,200,000 ms, still fits in an int.
        time28 = App.isDebug() ? 28 * 1000 : 28L * 24 * 60 * 60 * 1000;
        timeWarning = App.isDebug() ? 3 * 1000 : 3 * 24 * 60 * 60 * 1000;
    }

    public void setWarningPlayed(boolean warningPlayed) {
        isWarningPlayed = warningPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"), String.valueOf(warningPlayed));
    }

    public void setAlertPlayed(boolean alertPlayed) {
        isAlertPlayed = alertPlayed;
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"), String.valueOf(alertPlayed));
    }

    /**
     * Read from storage on every call instead of cached; a missing key gives 0, and a non-numeric
     * value throws NumberFormatException.
     */
    private long getElapsedTime() {
        String elapsedTimeStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"));
        return (elapsedTimeStr != null) ? Long.valueOf(elapsedTimeStr) : 0;
    }

    private void setIndicatorGreen() {
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_black, View.GONE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_green, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_red, View.GONE);
    }

    private void setIndicatorBlack() {
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_black, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_green, View.GONE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_red, View.GONE);
    }

    private void setIndicatorAlert() {
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_black, View.GONE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_green, View.GONE);
        remoteViews.setViewVisibility(R.id.layout_notification_expanded_driver_card_red, View.VISIBLE);
    }

    /**
     * Example: elapsed 2,200,000,000 leaves 219,200,000 ms, which is within 259,200,000 and above
     * 0, so if isInTimeBounds also accepts, the warning branch shows formatTime of it:
     * (219,200,000 + 86,399,999) / 86,400,000 = 3 days. Always returns false.
     */
    @Override
    public boolean updateUI() {
        initTimerPreferences();

        long currentTime = getElapsedTime();

        if (time28 - currentTime <= timeWarning && time28 - currentTime > 0 && isInTimeBounds(time28 - currentTime, timeWarning)) {

            if (!isWarningPlayed) {
                playWarning();
                setWarningPlayed(true);
            }

            setTimerText(formatTime(time28 - currentTime));
            setIndicatorAlert();
        } else if (currentTime >= time28 && isInTimeBounds(time28, currentTime)) {

            if (!isAlertPlayed) {
                playAlert();
                setAlertPlayed(true);
            }

            // formatTime(0) shows "0".
            setTimerText(formatTime(0));
            setIndicatorAlert();
        } else {
            if (isActive && !isPaused) {
                setTimerText(formatTime(time28 - currentTime));
                setIndicatorGreen();
            } else {
                // A stopped card with nothing counted shows blank text instead of a full 28 days.
                if (currentTime == 0) {
                    setTimerText("");
                } else {
                    setTimerText(formatTime(time28 - currentTime));
                }

                setIndicatorBlack();
            }
        }

        return false;
    }

    private void setTimerText(String text) {
        setTextViewText(R.id.text_view_layout_notification_expanded_driver_card_timer_black, text);
        setTextViewText(R.id.text_view_layout_notification_expanded_driver_card_timer_green, text);
        setTextViewText(R.id.text_view_layout_notification_expanded_driver_card_timer_red, text);
    }

    /**
     * Unlike elsewhere in this class, the argument is used as the key prefix. Each call adds one
     * to the stored value, e.g. 41 becomes 42, persists it and returns it.
     */
    @Override
    protected long calculateTime(String timerId) {
        long currentTime = getElapsedTime();

        currentTime += 1;

        PersistantStorage.addProperty(PersistantStorage.getPropertyName(timerId, "ELAPSED_TIME"), Long.toString(currentTime));

        return currentTime;
    }

    @Override
    protected String formatTime(long millis) {
        // A started day counts as a whole one: 1 to 86,400,000 ms shows "1", 0 shows "0", and the
        // full 2,419,200,000 ms shows "28".
        long days = (millis + 24 * 60 * 60 * 1000 - 1) / (24 * 60 * 60 * 1000);
        return Long.toString(days);
    }

    @Override
    protected void initTimerPreferences() {
        // The superclass load runs first, then the DC keys overwrite the flags; missing keys give
        // false.
        super.initTimerPreferences();

        isActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ACTIVE")));

        isPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_PAUSED")));

        String isWarningPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_WARNING_PLAYED"));
        isWarningPlayed = (isWarningPlayedStr != null) && Boolean.parseBoolean(isWarningPlayedStr);

        String isAlertPlayedStr = PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "IS_ALERT_PLAYED"));
        isAlertPlayed = (isAlertPlayedStr != null) && Boolean.parseBoolean(isAlertPlayedStr);
    }

    @Override
    public void hide() {
    }
}
