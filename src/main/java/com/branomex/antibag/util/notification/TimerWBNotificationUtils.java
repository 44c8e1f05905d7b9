package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Weekly rest, "WB": 45 hours. The driver screen has no such timer, so nothing stores its state
 * and it stays hidden unless something does.
 */
public class TimerWBNotificationUtils extends TimerNotificationUtils {

    public TimerWBNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "WB", "WB", R.id.text_view_notification_wb, R.string.text_notification_weekly_rest,
                App.isDebug() ? 45 * 1000L : 45 * 60 * 60 * 1000L);
    }
}
