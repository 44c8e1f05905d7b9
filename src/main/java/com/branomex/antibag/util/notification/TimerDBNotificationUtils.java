package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Daily rest of one driver, "DB": 11 hours. The driver screen has no such timer, so nothing
 * stores its state and it stays hidden unless something does.
 */
public class TimerDBNotificationUtils extends TimerNotificationUtils {

    public TimerDBNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "DB", "DB", R.id.text_view_notification_db, R.string.text_notification_daily_rest,
                App.isDebug() ? 11 * 1000L : 11 * 60 * 60 * 1000L);
    }
}
