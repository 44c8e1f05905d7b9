package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Working time of a two-driver crew, from the working day's state (WT_SYNC): 21 hours.
 */
public class TimerWTSecondModeNotificationUtils extends TimerNotificationUtils {

    public TimerWTSecondModeNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "WT21", "WT_SYNC", R.id.text_view_notification_wt21, R.string.text_notification_working_time,
                App.isDebug() ? 21 * 1000L : 21 * 60 * 60 * 1000L);
    }
}
