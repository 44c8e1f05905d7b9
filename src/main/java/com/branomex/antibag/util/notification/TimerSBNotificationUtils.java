package com.branomex.antibag.util.notification;

import android.content.Context;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.util.TimeUtils;

/**
 * The short break (SBFragment, "SB"): 45 minutes, also when split, since the split keeps its first
 * 15 minutes in the stored total. It has no warning, only the alert at the end of the break, and
 * shows minutes and seconds as the fragment does.
 */
public class TimerSBNotificationUtils extends TimerNotificationUtils {

    public TimerSBNotificationUtils(TimersNotificationManager manager, Context context) {
        super(context, "SB", "SB", R.id.text_view_notification_sb, R.string.text_notification_short_break,
                App.isDebug() ? 45 * 1000L : 45 * 60 * 1000L);
    }

    @Override
    protected void initTimerPreferences() {
        super.initTimerPreferences();
        timeWarning = 0;
    }

    @Override
    protected String formatTime(long millis) {
        return TimeUtils.getFormat(millis, "mm:ss");
    }
}
