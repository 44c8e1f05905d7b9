package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;

/**
 * Interval between weekly rests (IWBFragment, "IWT"): 144 hours, 14 seconds in debug builds.
 */
public class TimerIWBNotificationUtils extends TimerNotificationUtils {

    public TimerIWBNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "IWT", "IWT", R.id.text_view_notification_iwb, R.string.text_notification_weekly_rest_due,
                App.isDebug() ? 14000L : 144 * 60 * 60 * 1000L);
    }
}
