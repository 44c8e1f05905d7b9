package com.branomex.antibag.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.TimeUtils;
import com.branomex.antibag.util.Timers;
import com.branomex.antibag.util.TimersClock;

/**
 * Base of the timer fragments. The shown time is totalTime (closed periods) plus elapsedTime (the
 * running period since startTime, updated on each clock tick), and every field is stored at once
 * under "<timerId>_<FIELD>", as the notification twins read it. Debug builds show a button that
 * moves the timer forward.
 */
public abstract class DebugTimerFragment extends LongClickFragment {

    private static final long DEBUG_STEP = 5000;

    protected Boolean isActive;
    protected Boolean isPaused;
    protected long startTime;
    protected long endTime;
    protected long elapsedTime;
    protected long totalTime;
    /**
     * How long before its limit a timer warns: the settings' expiry warning of 30, 45 or 60
     * minutes (seconds in debug builds).
     */
    protected long timeWarning;
    protected int driveMode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        timeWarning = expiryWarning();
    }

    /**
     * The settings' expiry warning, which the notification's timers use too.
     */
    public static long expiryWarning() {
        String minutes = PersistantStorage.getProperty("PREFERENCE_WARNING_EXPIRE_TIME");
        // Nothing stored, or the settings' first default of 1, means 30 minutes.
        long warningMinutes = minutes == null || Long.parseLong(minutes) == 1 ? 30 : Long.parseLong(minutes);
        return warningMinutes * (App.isDebug() ? 1000 : 60 * 1000);
    }

    /**
     * A layout's selected root also selects the timer button, which is to show whether the timer
     * runs; the button shows its stored state again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getTimerButton() != null) {
            getTimerButton().setSelected(isActive() && !isPaused());
        }
    }

    public boolean isActive() {
        return isActive != null && isActive;
    }

    public boolean isPaused() {
        return isPaused != null && isPaused;
    }

    /**
     * Starting begins a running period from now; stopping keeps the counted time until
     * clearProperties.
     */
    protected void setActive(Boolean active) {
        if (active) {
            setStartTime(System.currentTimeMillis());
            setElapsedTime(0);
        }
        isActive = active;
        isPaused = false;
        addProperty(new String[]{timerId, Timers.IS_ACTIVE}, active);
        addProperty(new String[]{timerId, Timers.IS_PAUSED}, false);
        if (getTimerButton() != null) {
            getTimerButton().setSelected(active);
        }
    }

    /**
     * Pausing a running timer folds the running period into the total; resuming starts a new
     * period from now.
     */
    protected void setPaused(Boolean paused) {
        if (paused && !isPaused()) {
            setTotalTime(totalTime + elapsedTime);
            setElapsedTime(0);
        } else if (!paused && isPaused()) {
            setStartTime(System.currentTimeMillis());
        }
        isPaused = paused;
        addProperty(new String[]{timerId, Timers.IS_PAUSED}, paused);
        if (getTimerButton() != null) {
            getTimerButton().setSelected(isActive() && !paused);
        }
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
        addProperty(new String[]{timerId, Timers.START_TIME}, startTime);
    }

    protected void setEndTime(long endTime) {
        this.endTime = endTime;
        addProperty(new String[]{timerId, "END_TIME"}, endTime);
    }

    protected void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        addProperty(new String[]{timerId, Timers.ELAPSED_TIME}, elapsedTime);
    }

    protected void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        addProperty(new String[]{timerId, Timers.TOTAL_TIME}, totalTime);
    }

    @Override
    protected void initTimerPreferences() {
        isActive = Boolean.parseBoolean(getProperty(Timers.IS_ACTIVE));
        isPaused = Boolean.parseBoolean(getProperty(Timers.IS_PAUSED));
        startTime = getLongProperty(Timers.START_TIME);
        endTime = getLongProperty("END_TIME");
        elapsedTime = getLongProperty(Timers.ELAPSED_TIME);
        totalTime = getLongProperty(Timers.TOTAL_TIME);
    }

    private String getProperty(String field) {
        return PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, field));
    }

    private long getLongProperty(String field) {
        String value = getProperty(field);
        return value == null ? 0 : Long.parseLong(value);
    }

    /**
     * Removes this timer's stored keys and reloads the now empty state.
     */
    protected void clearProperties() {
        for (String key : PersistantStorage.getAll()) {
            if (key.startsWith(timerId + "_")) {
                PersistantStorage.removeProperty(key);
            }
        }
        initTimerPreferences();
    }

    protected long calculateTime() {
        return totalTime + elapsedTime;
    }

    protected String formatTime(long time) {
        return TimeUtils.getFormat(time, "HH:mm");
    }

    /**
     * The button whose selected state shows that the timer runs; none by default.
     */
    protected ImageButton getTimerButton() {
        return null;
    }

    /**
     * On each clock tick a running timer measures its period up to now and redraws.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        if (TimersClock.ACTION_TICK.equals(intent.getAction()) && isActive() && !isPaused()) {
            setElapsedTime(System.currentTimeMillis() - startTime);
            updateUI();
        }
    }

    /**
     * Tells drive time that a rest timer started (true) or stopped or paused (false). The
     * receivers read the rest timers' stored states, so a timer calls this once those are stored
     * or in the same main-thread task.
     */
    protected void onRestTimerActive(boolean active) {
        Intent intent = new Intent(DriveTimeFragment.BROADCAST_ACTION_REST_TIMER_ACTIVE);
        intent.putExtra(Timers.IS_ACTIVE, active);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * The drive mode the driver screen was opened with: 0 one driver, 1 two drivers.
     */
    protected void initDriveMode() {
        driveMode = requireActivity().getIntent().getIntExtra(DriverActivity.EXTRA_DRIVE_MODE, 0);
    }

    /**
     * Shows the layout's debug button in debug builds only; it moves the timer forward.
     */
    protected void initDebugButtons(boolean isDebug) {
        View forward = view.findViewById(R.id.button_debug_forward);
        forward.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        forward.setOnClickListener(v -> {
            setTotalTime(totalTime + DEBUG_STEP);
            updateUI();
        });
    }
}
