/*
 * Nine-hour crew daily rest in the notification's table, read from the state stored under DB9.
 */
package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Daily rest of a two-driver crew (DBSecondModeFragment, "DB9"): 9 hours.
 */
public class TimerDBSecondModeNotificationUtils extends TimerNotificationUtils {

    public TimerDBSecondModeNotificationUtils(TimersNotificationManager manager, Context context) {
        // The same id serves as table id and stored id; debug builds count 9 seconds instead of 9
        // hours.
        super(context, "DB9", "DB9", R.id.text_view_notification_db9, R.string.text_notification_daily_rest,
                App.isDebug() ? 9000 : 9 * 60 * 60 * 1000L);
    }
}
