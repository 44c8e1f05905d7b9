package com.branomex.antibag.util.notification;

import android.content.Context;
import android.widget.RemoteViews;

import com.branomex.antibag.fragment.base.DebugTimerFragment;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.util.TimeUtils;

/**
 * Base of the notification's timers, the background twins of the driver screen's timers: each
 * reads the state its fragment stores under "<timerId>_<FIELD>" and shows it in the views that
 * TimersNotificationManager builds anew for every update and hands over through initViews.
 */
public abstract class AbstractTimerNotificationUtils {

    protected Context context;
    /**
     * The expanded view, which holds every timer; the small one holds only the table timers.
     */
    protected RemoteViews remoteViews;
    private RemoteViews remoteViewsSmall;
    protected SoundManager soundManager;
    /**
     * How long before its limit a timer warns.
     */
    protected long timeWarning;
    protected boolean isActive;
    protected boolean isPaused;

    public AbstractTimerNotificationUtils(Context context) {
        this.context = context;
        soundManager = SoundManager.getInstance();
    }

    public void initViews(RemoteViews remoteViewsSmall, RemoteViews remoteViewsBig) {
        this.remoteViewsSmall = remoteViewsSmall;
        remoteViews = remoteViewsBig;
    }

    /**
     * Shows the stored state; true when the timer is to be counted as shown.
     */
    public abstract boolean updateUI();

    public abstract void hide();

    protected abstract long calculateTime(String timerId);

    /**
     * Loads the settings' expiry warning as the timer fragments do.
     */
    protected void initTimerPreferences() {
        timeWarning = DebugTimerFragment.expiryWarning();
    }

    /**
     * A field of a timer's state as its fragment stores it, under "<id>_<FIELD>".
     */
    protected static String getProperty(String id, String field) {
        return PersistantStorage.getProperty(PersistantStorage.getPropertyName(id, field));
    }

    protected static long getLongProperty(String id, String field) {
        String value = getProperty(id, field);
        return value == null ? 0 : Long.parseLong(value);
    }

    protected String formatTime(long millis) {
        return TimeUtils.getFormat(millis, "HH:mm");
    }

    /**
     * True when time lies between 0 and bound, both included.
     */
    protected boolean isInTimeBounds(long time, long bound) {
        return time >= 0 && time <= bound;
    }

    /**
     * With the settings' infinite alarm on, the sound repeats until the app comes to the
     * foreground.
     */
    protected void playWarning() {
        if (isInfiniteAlarm()) {
            soundManager.playWarningInfinite();
        } else {
            soundManager.playWarning();
        }
    }

    protected void playAlert() {
        if (isInfiniteAlarm()) {
            soundManager.playAlertInfinite();
        } else {
            soundManager.playAlert();
        }
    }

    private boolean isInfiniteAlarm() {
        return Boolean.parseBoolean(PersistantStorage.getProperty("PREFERENCE_INFINITE_ALARM"));
    }

    /**
     * Sets the text in both views; a view that a layout lacks is skipped when the views are shown.
     */
    protected void setTextViewText(int viewId, String text) {
        remoteViewsSmall.setTextViewText(viewId, text);
        remoteViews.setTextViewText(viewId, text);
    }

    protected void setViewVisibility(int viewId, int visibility) {
        remoteViewsSmall.setViewVisibility(viewId, visibility);
        remoteViews.setViewVisibility(viewId, visibility);
    }

    protected void setBackgroundResource(int viewId, int resId) {
        remoteViewsSmall.setInt(viewId, "setBackgroundResource", resId);
        remoteViews.setInt(viewId, "setBackgroundResource", resId);
    }
}
