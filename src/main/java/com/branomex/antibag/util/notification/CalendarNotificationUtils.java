package com.branomex.antibag.util.notification;

import android.widget.RemoteViews;

import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;

/**
 * The calendar (CalendarFragment) in the expanded view: its three "15 | 9" pairs, two "10" rounds
 * and the "24" / "45" weekly rest, each green when marked, as stored under CALENDAR_SYNC.
 */
public class CalendarNotificationUtils {

    private static final String[] KEYS = {"FIRST_PAIR", "SECOND_PAIR", "THIRD_PAIR",
            "FIRST_ROUND_10", "SECOND_ROUND_10", "TOGGLE_24", "TOGGLE_45"};
    private static final int[] VIEWS = {R.id.text_view_notification_calendar_pair_1,
            R.id.text_view_notification_calendar_pair_2, R.id.text_view_notification_calendar_pair_3,
            R.id.text_view_notification_calendar_10_1, R.id.text_view_notification_calendar_10_2,
            R.id.text_view_notification_calendar_24, R.id.text_view_notification_calendar_45};

    public void updateUI(RemoteViews remoteViews) {
        for (int i = 0; i < KEYS.length; i++) {
            boolean marked = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("CALENDAR_SYNC", KEYS[i])));
            remoteViews.setInt(VIEWS[i], "setBackgroundResource", marked ? R.color.green : R.color.dark_grey);
        }
    }
}
