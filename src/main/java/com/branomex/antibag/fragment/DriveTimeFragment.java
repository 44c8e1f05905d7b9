/*
 * Keeps the drive timer's state in PersistantStorage under keys built from the timer id "DT".
 * Every setter here writes through addProperty, so the notification counterpart and later fragment
 * instances read the same values. Control arrives mostly as broadcasts: TICK recomputes
 * elapsedTime from startTime, the rest-timer action and the TICK action call applyCustomPause,
 * location fixes call onLocationChanged, and the reset, 9-hour-mode and rest-timer actions call
 * setPaused or setTime9Mode. Each pause folds the current elapsedTime, rounded to whole minutes,
 * into totalTime, and the display uses calculateTime. onCreateView must set the timer id before
 * initTimerPreferences and initBroadcast, because both use it to build keys.
 */
package com.branomex.antibag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;
import com.branomex.antibag.util.location.LocationManagerHelper;

/**
 * Drive-time timer "DT". It counts driving time toward a 10-hour limit, or 9 hours in 9-hour mode.
 * It pauses itself while an SB, DB, DB9 or WB rest timer runs or the vehicle stands still, and
 * location fixes resume it only while WT_SYNC runs. It counts while the app is in the foreground;
 * in the background its notification twin, DriveTimerNotificationUtils, counts on the same keys.
 */
public class DriveTimeFragment extends DebugTimerFragment {

    /**
     * Threshold in km/h. Location.getSpeed gives metres per second, and formatSpeed converts to
     * km/h before the comparison.
     */
    public static final int MIN_SPEED_VALUE = 3;
    public static final String TAG = "DRIVE_TIME_FRAGMENT";
    /**
     * Number of consecutive slow fixes that pause the timer. stopsCount starts at this value, so a
     * new timer counts as standing still until a fix at or above MIN_SPEED_VALUE arrives.
     */
    public static final int MAX_BAD_LOCATION_STEPS = 2;
    public static final String BROADCAST_ACTION_REST_TIMER_ACTIVE = "BROADCAST_ACTION_REST_TIMER_ACTIVE";
    /**
     * Location.getAccuracy is a radius in metres; the receiver drops any fix whose radius is
     * larger than this.
     */
    public static final float MAX_ACCURACY = 100;

    public static final float KILOMETERS_PER_HOUR_COEFFICIENT = 3.6f;
    /**
     * Used twice over (60,000 ms) as the minute size in calculateElapsedTimeForPause. Elapsed
     * seconds at or above this value round the period up to the next minute.
     */
    private static final int MIN_ELAPSED_TIME_SECONDS = 30;

    /**
     * 36,000,000 ms is 10 h, 32,400,000 ms is 9 h and 1,800,000 ms is 30 min; debug builds shrink
     * these to seconds so the colour changes can be seen quickly.
     */
    private final long time10 = App.isDebug() ? 10000 : 36000000L;
    private final long time9 = App.isDebug() ? 9000 : 32400000L;
    private final long timeWarning = App.isDebug() ? 3000 : 1800000;

    @BindView(R.id.imageview_fragment_wt_drive_timer_logo)
    ImageView driveTimerLogo;
    @BindView(R.id.textview_fragment_wt_drive_time)
    TextView driveTimer;
    private boolean isTime9Mode;
    private AnimationDrawable animation;
    private BroadcastReceiver mLocationAvailabilityBroadcastReceiver;

    /**
     * Counts consecutive slow fixes and saturates at MAX_BAD_LOCATION_STEPS; it is stored under
     * STOPS_COUNT so the count survives a new fragment instance.
     */
    private int stopsCount = MAX_BAD_LOCATION_STEPS;
    private boolean isCustomPause = false;

    /**
     * Stored under TIME_9_MODE, which clearProperties skips, so the chosen limit survives resets
     * of the timer.
     */
    public void setTime9Mode(boolean time9Mode) {
        isTime9Mode = time9Mode;
        addProperty(new String[]{timerId, "TIME_9_MODE"}, time9Mode);
    }

    public void setCustomPause(boolean customPause) {
        isCustomPause = customPause;
        addProperty(new String[]{timerId, "IS_CUSTOM_PAUSE"}, isCustomPause);
    }

    private void setStopsCount(int stopsCount) {
        this.stopsCount = stopsCount;
        addProperty(new String[]{timerId, "STOPS_COUNT"}, stopsCount);
    }

    private void setDriveTimerColorNormal() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        driveTimer.setBackgroundResource(R.drawable.shape_black_bordered_top_right);
    }

    private void setDriveTimerColorActive() {
        driveTimer.setBackgroundResource(R.drawable.shape_green_bordered_top_right);
    }

    private void setDriveTimerColorPaused() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        driveTimer.setBackgroundResource(R.drawable.shape_black_bordered_top_right);
    }

    private void setDriveTimerColorWarning() {
        driveTimer.setBackgroundResource(R.drawable.shape_yellow_bordered_top_right);
    }

    /**
     * The animation is kept in a field so that setPaused and the other colour setters can stop or
     * restart it. It starts only while the timer is active and not paused.
     */
    private void setDriveTimerColorAlert() {
        driveTimer.setBackgroundResource(R.drawable.alert_drive_timer_animation);
        animation = (AnimationDrawable) driveTimer.getBackground();
        if(isActive!=null && isActive && !isPaused)
            animation.start();
    }

    public void unregisterReceiver() {
        App.getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Any key missing from storage reads as false, because Boolean.parseBoolean(null) returns
     * false. The result is true when at least one of the four rest timers is active and not
     * paused.
     */
    private boolean isActiveRestTimersExist() {
        boolean isSBActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("SB", "IS_ACTIVE")));
        boolean isSBPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("SB", "IS_PAUSED")));

        boolean isDBActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB", "IS_ACTIVE")));
        boolean isDBPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB", "IS_PAUSED")));
        // A crew's daily rest runs as "DB9".
        boolean isDB9Active = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB9", "IS_ACTIVE")));
        boolean isDB9Paused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("DB9", "IS_PAUSED")));

        boolean isWBActive = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("WB", "IS_ACTIVE")));
        boolean isWBPaused = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName("WB", "IS_PAUSED")));

        return (isSBActive && !isSBPaused) || (isDBActive && !isDBPaused) || (isDB9Active && !isDB9Paused) || (isWBActive && !isWBPaused);
    }

    private void setDriveTimerText(String text) {
        driveTimer.setText(text);
    }

    /**
     * Changes only the background, except in 10-hour mode below the warning window, where the text
     * is also refreshed. Example: in 9-hour mode at 8 h 40 min, 20 min remain, which is within 30
     * min, so the timer turns yellow.
     */
    private void updateDriveTimerColor() {
        long time = calculateTime();
        if (isTime9Mode) {
            if ((time9 - time <= timeWarning) && (time9 - time > 0)) {
                setDriveTimerColorWarning();
            } else if (time >= time9) {
                setDriveTimerColorAlert();
            } else {
                if (isActive && !isPaused) {
                    setDriveTimerColorActive();
                } else {
                    setDriveTimerColorPaused();
                }
            }
        } else {
            if ((time10 - time <= timeWarning) && (time10 - time > 0)) {
                setDriveTimerColorWarning();
            } else if (time >= time10) {
                setDriveTimerColorAlert();
            } else {
                setDriveTimerText(formatTime(time));
                if (isActive && !isPaused) {
                    setDriveTimerColorActive();
                } else {
                    setDriveTimerColorPaused();
                }
            }
        }
    }

    /**
     * A missing value counts as false, so WT_SYNC counts as running only when both keys exist and
     * say active and not paused.
     */
    private boolean isWTActive() {
        String propertyName = PersistantStorage.getPropertyName("WT_SYNC", "IS_ACTIVE");
        String propertyValue = PersistantStorage.getProperty(propertyName);
        boolean active = propertyValue != null && Boolean.parseBoolean(propertyValue);

        propertyName = PersistantStorage.getPropertyName("WT_SYNC", "IS_PAUSED");
        propertyValue = PersistantStorage.getProperty(propertyName);
        boolean paused = propertyValue != null && Boolean.parseBoolean(propertyValue);
        return active && !paused;
    }

    /**
     * Acts only when a rest timer runs and driving time is not yet paused. It then pauses without
     * the WT_SYNC check that setPaused makes. Start time is zeroed and the rounded elapsed period
     * is added to the total, so the next resume starts counting afresh.
     */
    private void applyCustomPause() {
        if (isActiveRestTimersExist() && !isPaused) {
            if(!isGpsProviderEnabled()) {
                setCustomPause(isPaused);
            }
            DriverActivity.setActiveTimersCount(false);
            isPaused = true;

            setStartTime(0L);
            setTotalTime(totalTime + calculateElapsedTimeForPause(elapsedTime));
            setElapsedTime(0L);

            if (getTimerButton() != null) {
                getTimerButton().setSelected(isActive && !isPaused);
            }
            addProperty(new String[]{timerId, "IS_PAUSED"}, isPaused);
            updateDriveTimerColor();
        }
    }

    // Rounds the elapsed time to whole minutes, counting 30 seconds or more as a full minute
    private long calculateElapsedTimeForPause(long elapsedTime) {
        // Example: 150,000 ms gives seconds = 30 and 150,000 − 150,000 % 60,000 = 120,000, and
        // since 30 ≥ 30 the result is 180,000 (3 min). For 89,000 ms, seconds = 29, so the result
        // stays 60,000.
        long seconds = elapsedTime / 1000 % 60;
        long elapsedTimeWithoutMinutes = elapsedTime - elapsedTime % (MIN_ELAPSED_TIME_SECONDS * 1000 * 2);
        return seconds >= MIN_ELAPSED_TIME_SECONDS ? elapsedTimeWithoutMinutes + MIN_ELAPSED_TIME_SECONDS * 1000 * 2 : elapsedTimeWithoutMinutes;
    }

    @Override
    public void setActive(Boolean active) {
        // The colour is recomputed because an active/inactive change alone can move the timer
        // between the green and black backgrounds.
        super.setActive(active);
        updateDriveTimerColor();
    }

    @Override
    public void setPaused(Boolean paused) {
        // The whole call is ignored while any rest timer runs. Without WT_SYNC, only a pause goes
        // through, so a resume request is dropped.
        if (!isActiveRestTimersExist() && (isWTActive() || paused)) {

            if (paused && animation != null){
                animation.stop();
            }

            if (!paused && animation != null){
                animation.start();
            }

            // The global count of active timers changes only on a real state change, so repeated
            // pause or resume calls don't count twice.
            if (this.isPaused != paused) {
                DriverActivity.setActiveTimersCount(!paused);
            }

            // This stores the previous pause state, because this.isPaused changes only below.
            // Elapsed time is folded into the total below, so a call that leaves driving time
            // running starts a new counting period from now.
            if(!isGpsProviderEnabled() && paused) {
                setCustomPause(isPaused);
            }

            if (!paused) {
                // TICK computes elapsedTime as now − startTime, so a resume must reset startTime
                // for the new period to start from zero.
                setStartTime(System.currentTimeMillis());
            }


            this.isPaused = paused;

            setTotalTime(totalTime + calculateElapsedTimeForPause(elapsedTime));
            setElapsedTime(0L);

            if (getTimerButton() != null) {
                getTimerButton().setSelected(isActive && !isPaused);
            }

            // Persisted so that the notification counterpart and the next initTimerPreferences see
            // the same pause state.
            addProperty(new String[]{timerId, "IS_PAUSED"}, this.isPaused);
            updateDriveTimerColor();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drive_timer_small, container, false);
        ButterKnife.bind(this, view);
        setTimerId("DT");
        initTimerPreferences();
        initBroadcast();
        driveTimer.setOnTouchListener(createOnTouchListener(null, null, true));

        // A missing flag means first use. longClick wipes the timer, and shortClick activates it
        // if WT_SYNC runs and leaves it paused. The flag is then stored as false so this runs
        // once.
        String needReset = PersistantStorage.getProperty("REFERENCE_DRIVE_TIMER_NEED_RESET");
        if (needReset == null
                || Boolean.parseBoolean(needReset)) {
            longClick();
            shortClick();
            PersistantStorage.addProperty("REFERENCE_DRIVE_TIMER_NEED_RESET", Boolean.toString(false));
        }
        updateUI();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Takes up what the notification's twin stored while the app was in the background.
        initTimerPreferences();

        // One pending reset is used per resume: the counter is decremented by one, so a stored 2
        // leaves 1 for the next onResume. Each reset pauses to fold in the elapsed time,
        // refreshes, and then rereads storage because refresh rewrites it.
        final int reset = getDriveTimeResetCount();
        if (reset > 0) {
            setPaused(true);
            refresh();
            initTimerPreferences();
            updateDriveTimeResetCounter(reset);
        }

        updateUI();
        updateDriveTimerColor();
    }

    /**
     * Writes the in-memory times back through their setters, so that the background counterpart
     * continues from the values current at this point.
     */
    @Override
    public void onPause() {
        super.onPause();
        setStartTime(startTime);
        setEndTime(endTime);
        setElapsedTime(elapsedTime);
        setTotalTime(totalTime);
    }

    public void stopLocationListener() {
        if(mLocationAvailabilityBroadcastReceiver != null) {
            App.getLocalBroadcastManager().unregisterReceiver(mLocationAvailabilityBroadcastReceiver);
        }
    }

    /**
     * A missing counter means no pending reset; a non-numeric stored value would make
     * Integer.parseInt throw.
     */
    private int getDriveTimeResetCount() {
        final String property = PersistantStorage.getProperty("PREFERENCE_DRIVE_TIMER_RESET");
        return property != null ? Integer.parseInt(property) : 0;
    }

    private void updateDriveTimeResetCounter(final int reset) {
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_RESET", Integer.toString(reset - 1));
    }

    /**
     * Sets both text and colour from calculateTime, picking the limit by mode. At or past the
     * limit the text is fixed to the limit instead of the running time.
     */
    @Override
    protected void updateUI() {
        long time = calculateTime();
        if (isTime9Mode) {
            // The warning shows while remaining time is above 0 and at most timeWarning, e.g. from
            // 8 h 30 min to just under 9 h. At or past the limit the text is fixed at the limit.
            if ((time9 - time <= timeWarning) && (time9 - time > 0)) {
                setDriveTimerText(formatTime(time));
                setDriveTimerColorWarning();
            } else {
                if (time >= time9) {
                    setDriveTimerText("09:00");
                    setDriveTimerColorAlert();
                } else {
                    setDriveTimerText(formatTime(time));

                    if (isActive && !isPaused) {
                        setDriveTimerColorActive();
                    } else {
                        setDriveTimerColorPaused();
                    }
                }
            }
        } else {
            // Same rule for the 10-hour limit: at 9 h 45 min, 15 min remain, which is within 30
            // min, so the text keeps counting on a yellow background.
            if ((time10 - time <= timeWarning) && (time10 - time > 0)) {
                setDriveTimerText(formatTime(time));
                setDriveTimerColorWarning();
            } else {
                if (time >= time10) {
                    setDriveTimerText("10:00");
                    setDriveTimerColorAlert();
                } else {
                    setDriveTimerText(formatTime(time));

                    if (isActive && !isPaused) {
                        setDriveTimerColorActive();
                    } else {
                        setDriveTimerColorPaused();
                    }
                }
            }
        }
    }

    /**
     * Activates the timer when WT_SYNC runs and then always pauses it. Driving time starts
     * counting only later, through location fixes or the rest-timer broadcast.
     */
    public void shortClick() {
        if (isWTActive()) {
            if (isActive == null || !isActive) {
                setActive(true);
            }
        }
        setPaused(true);

        if(!isGpsProviderEnabled() && isCustomPause) {
            setPaused(true);
        }
    }

    /**
     * Deactivates first so the active-timer bookkeeping in the base class runs, then wipes the
     * stored state and redraws with the defaults.
     */
    public void longClick() {
        setActive(false);
        clearProperties();
        updateUI();
        updateDriveTimerColor();
    }

    /**
     * The first pause folds the running period into the total and stops the alert animation before
     * the properties are wiped. When WT_SYNC runs, the timer is then restarted as active and
     * unpaused from zero.
     */
    public void refresh() {
        setDriveTimerColorNormal();
        setPaused(true);
        clearProperties();
        if (isWTActive()) {
            setActive(true);
            setPaused(false);
        }
        updateUI();
    }

    @Override
    protected void clearProperties() {
        for (String key : PersistantStorage.getAll()) {
            // Keys for the 9-hour mode and the rest-timer count survive; every other key starting
            // with the timer id is removed. Rereading afterwards resets the fields to their
            // defaults.
            if (!TextUtils.isEmpty(key) && key.startsWith(timerId) && !key.contains("TIME_9_MODE") && !key.contains("REST_TIMERS_COUNT")) {
                PersistantStorage.removeProperty(key);
            }
        }
        initTimerPreferences();
    }

    @Override
    public void initTimerPreferences() {
        super.initTimerPreferences();
        String propertyName = PersistantStorage.getPropertyName(timerId, "TIME_9_MODE");
        String propertyValue = PersistantStorage.getProperty(propertyName);
        // Missing values give 10-hour mode, a custom pause of true, and stopsCount =
        // MAX_BAD_LOCATION_STEPS, which is the same state the timer starts in.
        isTime9Mode = propertyValue != null && Boolean.parseBoolean(propertyValue);

        propertyName = PersistantStorage.getPropertyName(timerId, "IS_CUSTOM_PAUSE");
        propertyValue = PersistantStorage.getProperty(propertyName);
        isCustomPause = propertyValue == null || Boolean.parseBoolean(propertyValue);

        propertyName = PersistantStorage.getPropertyName(timerId, "STOPS_COUNT");
        propertyValue = PersistantStorage.getProperty(propertyName);
        stopsCount = propertyValue != null ? Integer.parseInt(propertyValue) : MAX_BAD_LOCATION_STEPS;
    }

    private void onLocationChanged(Location location) {
        // Example: 0.5 m/s is 1.8 km/h, so the fix is slow. From a count of 0, the first slow fix
        // makes 1 and the timer keeps running, and the second makes 2 and pauses it. A fix at 1
        // m/s (3.6 km/h) resets the count to 0 and resumes.
        boolean isSpeedBad = (formatSpeed(location.getSpeed()) < MIN_SPEED_VALUE);
        if (isWTActive()) {
            if (isSpeedBad) {
                if (stopsCount < MAX_BAD_LOCATION_STEPS) {
                    stopsCount++;
                }
            } else {
                stopsCount = 0;
            }
            if (stopsCount >= MAX_BAD_LOCATION_STEPS) {
                if(!isPaused()) {
                    setPaused(true);
                }
            } else {
                if(isPaused()) {
                    setPaused(false);
                }
            }
            // Persisted after every handled fix, so the counter carries over to a new fragment
            // instance and to the notification counterpart.
            setStopsCount(stopsCount);
        }
    }

    private boolean isGpsProviderEnabled() {
        return LocationManagerHelper.getInstance().isLocationProviderEnabled();
    }

    /**
     * The receiver is held in a field so that stopLocationListener can unregister it; it is
     * registered with the same local broadcast manager that receives the fixes.
     */
    private void addLocationAvailabilityBroadcastReceiver() {
        mLocationAvailabilityBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FusedProviderHelper" + "LOCATION_CHANGED")) {
                    // A fix is used only in the foreground, while this timer and WT_SYNC are both
                    // active, and only if it is present and within MAX_ACCURACY.
                    if (ProcessUtils.isAppOnForeground(context) && DriveTimeFragment.this.isActive() && DriveTimeFragment.this.isWTActive()) {
                        Location location = intent.getParcelableExtra("FusedProviderHelper" + "LOCATION_CHANGED");
                        if (location != null && location.getAccuracy() <= MAX_ACCURACY) {
                            onLocationChanged(location);
                        }
                    }
                }
            }
        };

        App.getLocalBroadcastManager().registerReceiver(mLocationAvailabilityBroadcastReceiver,
                new IntentFilter("FusedProviderHelper" + "LOCATION_CHANGED"));
    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
        // The shared receiver, already on the clock's com.intexsoft.TICK, gets three extra filters
        // on the actions their senders use. unregisterReceiver removes it from all of them at once.
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter("com.intexsoft.TIME_9_MODE"));
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter(BROADCAST_ACTION_REST_TIMER_ACTIVE));
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter("com.intexsoft.TIME_RESET"));
        addLocationAvailabilityBroadcastReceiver();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // TIME_RESET pauses and resumes to close the current period and start a new one. The
        // resume takes effect only while WT_SYNC runs.
        String action = intent.getAction();
        // In the background the notification's twin handles these, all but the calendar's 9-hour
        // mode, which it only reads (the calendar clears it at a new week).
        if (action != null && (ProcessUtils.isAppOnForeground(context) || action.equals("com.intexsoft.TIME_9_MODE"))) {
            if (action.equals("com.intexsoft.TIME_RESET")) {
                setPaused(true);
                setPaused(false);
            } else if (action.equals("com.intexsoft.TIME_9_MODE")) {
                // A missing extra means 10-hour mode.
                setTime9Mode(intent.getBooleanExtra("TIME_9_MODE", false));
            } else if (action.equals(BROADCAST_ACTION_REST_TIMER_ACTIVE)) {
                // When no rest timer runs and WT_SYNC is active, the stored custom-pause flag
                // decides whether driving time resumes. Otherwise applyCustomPause pauses it if a
                // rest timer has started.
                if (!isActiveRestTimersExist() && isWTActive()) {
                    setPaused(isCustomPause);
                } else {
                    applyCustomPause();
                }
            } else if (action.equals("com.intexsoft.TICK") && isActive != null && isPaused != null) {
                // Each tick can pause driving time when a rest timer has started. Only a running
                // timer then updates its elapsed time and redraws.
                applyCustomPause();

                if (isActive && !isPaused) {
                    setElapsedTime(System.currentTimeMillis() - startTime);
                    updateUI();
                }
            }
        }
    }

    private float formatSpeed(float speed) {
        // Example: 2 m/s × 3.6 = 7.2 km/h.
        return speed * KILOMETERS_PER_HOUR_COEFFICIENT;
    }
}
