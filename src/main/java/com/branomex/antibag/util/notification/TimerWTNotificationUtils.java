package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Working time of one driver, from the working day's state (WT_SYNC) that drive time also
 * follows: 15 hours, or 13 once the calendar's three reduced daily rests are all marked (what the
 * calendar announces as TIME13_MODE_ONLY).
 */
public class TimerWTNotificationUtils extends TimerNotificationUtils {

    public TimerWTNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "WT", "WT_SYNC", R.id.text_view_notification_wt, R.string.text_notification_working_time, 0);
    }

    @Override
    protected void initTimerPreferences() {
        super.initTimerPreferences();
        boolean time13ModeOnly = isMarked("FIRST_PAIR") && isMarked("SECOND_PAIR") && isMarked("THIRD_PAIR");
        limit = (time13ModeOnly ? 13 : 15) * (App.isDebug() ? 1000L : 60 * 60 * 1000L);
    }

    private static boolean isMarked(String pair) {
        return Boolean.parseBoolean(getProperty("CALENDAR_SYNC", pair));
    }
}
