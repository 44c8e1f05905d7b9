package com.branomex.antibag.util.notification;

import android.content.Context;
import android.view.View;

import com.branomex.antibag.R;

/**
 * A timer of the notification's table, of which the manager shows at most two. While its stored
 * state is active it shows in one box, in both views, the time left to its limit or, with a "+",
 * the time past it: green while it runs, grey while paused, orange once less than timeWarning is
 * left and red past the limit, with the warning and the alert sound on entering those states.
 * The time is the stored total plus, while running, the time since the stored start.
 */
public abstract class TimerNotificationUtils extends AbstractTimerNotificationUtils {

    private static final int NORMAL = 0;
    private static final int WARNING = 1;
    private static final int ALERT = 2;

    private final String timerId;
    private final String storedId;
    private final int viewId;
    private final int textId;
    protected long limit;

    private long startTime;
    private long elapsedTime;
    private long totalTime;
    private int state = NORMAL;

    /**
     * @param timerId  the id in the manager's table
     * @param storedId the id its state is stored under
     * @param textId   a string with one %s for the time
     */
    protected TimerNotificationUtils(Context context, String timerId, String storedId, int viewId, int textId, long limit) {
        super(context);
        this.timerId = timerId;
        this.storedId = storedId;
        this.viewId = viewId;
        this.textId = textId;
        this.limit = limit;
    }

    public String getTimerId() {
        return timerId;
    }

    @Override
    protected void initTimerPreferences() {
        super.initTimerPreferences();
        isActive = Boolean.parseBoolean(getProperty(storedId, "IS_ACTIVE"));
        isPaused = Boolean.parseBoolean(getProperty(storedId, "IS_PAUSED"));
        startTime = getLongProperty(storedId, "START_TIME");
        elapsedTime = getLongProperty(storedId, "ELAPSED_TIME");
        totalTime = getLongProperty(storedId, "TOTAL_TIME");
    }

    @Override
    protected long calculateTime(String timerId) {
        return totalTime + (isPaused ? elapsedTime : System.currentTimeMillis() - startTime);
    }

    @Override
    public boolean updateUI() {
        initTimerPreferences();
        if (!isActive) {
            state = NORMAL;
            hide();
            return false;
        }
        long time = calculateTime(storedId);
        int newState = time >= limit ? ALERT : limit - time <= timeWarning ? WARNING : NORMAL;
        if (newState > state) {
            if (newState == ALERT) {
                playAlert();
            } else {
                playWarning();
            }
        }
        state = newState;
        String timeText = time < limit ? formatTime(limit - time) : "+" + formatTime(time - limit);
        setTextViewText(viewId, context.getString(textId, timeText));
        setBackgroundResource(viewId, state == ALERT ? R.color.red : state == WARNING ? R.color.orange
                : isPaused ? R.color.dark_grey : R.color.green);
        setViewVisibility(viewId, View.VISIBLE);
        return true;
    }

    @Override
    public void hide() {
        setViewVisibility(viewId, View.GONE);
    }
}
