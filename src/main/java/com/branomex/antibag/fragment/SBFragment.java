/*
 * Runs a two-stage rest timer: a first threshold at 15 minutes and a second at 45 (seconds instead
 * of minutes in debug builds), with an alert row once the second has passed. Touches on the main
 * button and on button45 go through shortClickOnSbButton and setActive. These change the running,
 * paused and 30-mode state held here and in DebugTimerFragment, and updateUI then redraws every
 * widget from calculateTime(). The 30-mode flag and the hidden state of the first-stage alarm
 * button are stored in PersistantStorage and read back in initTimerPreferences and initButton45.
 */
package com.branomex.antibag.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.TimeUtils;

public class SBFragment extends DebugTimerFragment {
    /**
     * Thresholds in milliseconds: release values are 900,000 (15 minutes) and 2,700,000 (45
     * minutes), and debug builds use 15,000 and 45,000.
     */
    private final long time15 = (App.isDebug()) ? 15 * 1000 : 15 * 60 * 1000;
    private long time45 = (App.isDebug()) ? 45 * 1000 : 45 * 60 * 1000;
    private final long time45_45 = (App.isDebug()) ? 45 * 1000 : 45 * 60 * 1000;
    private final long time45_30 = (App.isDebug()) ? 30 * 1000 : 30 * 60 * 1000;

    private final String timeFormatText = "mm:ss";
    /**
     * The total and alert text use hours and minutes in release builds, but minutes and seconds in
     * debug builds, where every period is sixty times shorter.
     */
    private final String timeFormatAlert = (App.isDebug()) ? "mm:ss" : "HH:mm";

    private boolean beepEnd15;

    /**
     * Storage key for whether the first-stage alarm button is hidden; the value is the string
     * produced by Boolean.toString.
     */
    public static final String DISABLE_ALARM_IN_15_MINUTES = "disableAlertIn15Minutes";

    @BindView(R.id.sb_button)
    ImageButton buttonSB;
    @BindView(R.id.sb_layout_15)
    ConstraintLayout layout15;
    @BindView(R.id.sb_text15)
    TextView text15;
    @BindView(R.id.total_time_text)
    TextView textTotalTime;
    @BindView(R.id.sb_progressbar15)
    ProgressBar progress15;
    @BindView(R.id.sb_button15)
    TextView button15;
    @BindView(R.id.sb_layout_45)
    ConstraintLayout layout45;
    @BindView(R.id.sb_text45)
    TextView text45;
    @BindView(R.id.sb_progressbar45)
    ProgressBar progress45;
    @BindView(R.id.sb_button45)
    TextView button45;
    @BindView(R.id.sb_layout_alert)
    ConstraintLayout layoutAlert;
    @BindView(R.id.sb_button_alert)
    Button buttonAlert;
    @BindView(R.id.timer_fragment_layout)
    ConstraintLayout timerLayout;

    /**
     * Set by the first click that lands between the two thresholds. It survives restarts through
     * the TIME30_MODE property and is cleared whenever the timer stops.
     */
    private boolean time30Mode = false;

    @Override
    protected void setActive(Boolean active) {
        // DriverActivity is told only when the flag actually changes, before the base class
        // records the new value.
        if (isActive != active) {
            DriverActivity.setIsSBTimerActive(active);
        }

        super.setActive(active);

        if (!active) {
            setTime30Mode(false);
            updateUI();
        }
    }

    @Override
    protected void setPaused(Boolean paused) {
        // The activity flag reflects "running and not paused", so pausing reports inactive and
        // resuming reports active.
        if (isPaused != paused) {
            DriverActivity.setIsSBTimerActive(!paused);
        }

        super.setPaused(paused);
    }

    protected boolean isTime30Mode() {
        return time30Mode;
    }

    protected void setTime30Mode(boolean time30Mode) {
        this.time30Mode = time30Mode;
        // Keying by timerId keeps this flag apart from other timers' properties;
        // initTimerPreferences reads the same pair back.
        addProperty(new String[]{timerId, "TIME30_MODE"}, this.time30Mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sb, container, false);
        ButterKnife.bind(this, view);

        initBroadcast();
        // Must be set before initButton45, updateUI or any property write, because persisted keys
        // include the timer id.
        setTimerId("SB");

        timerLayout.setSelected(true);
        progress15.setSelected(true);
        button15.setEnabled(false);

        initButton45();

        progress45.setSelected(false);
        button45.setEnabled(false);

        initTouchListeners();

        initDebugButtons(App.isDebug());

        updateUI();
        return view;
    }


    /**
     * Both gestures re-show the first-stage alarm button and store "false". The first gesture runs
     * the staged click logic. The second stops a running timer, clears its stored properties and
     * redraws, or starts a stopped (or null) one.
     */
    private void initTouchListeners() {
        View.OnTouchListener touchListener = createOnTouchListener(() -> {
            setupAlarm15Minutes(false);
            shortClickOnSbButton();
        }, () -> {
            setupAlarm15Minutes(false);
            button45.setEnabled(true);

            if (isActive != null && isActive) {
                onRestTimerActive(false);
                setActive(false);
                clearProperties();
                updateUI();
            } else {
                onRestTimerActive(true);
                setActive(true);
            }
        }, true);
        buttonSB.setOnTouchListener(touchListener);
    }

    private void setupAlarm15Minutes(boolean alarmDisable) {
        button15.setVisibility(alarmDisable ? View.INVISIBLE : View.VISIBLE);
        PersistantStorage.addProperty(DISABLE_ALARM_IN_15_MINUTES, Boolean.toString(alarmDisable));
    }

    /**
     * While running, the elapsed time picks the effect. Before the first threshold the click
     * cancels the break; between the thresholds it rebases the timer; past the second it only
     * toggles pause. A stopped timer is started. For example, a release elapsed time of 1,200,000
     * ms (20 minutes) takes the middle branch.
     */
    private void shortClickOnSbButton() {
        if (isActive != null && isActive) {
            long time = calculateTime();

            if (time < time15) {
                setActive(false);

                clearProperties();
                onRestTimerActive(false);
            } else if (time < time45 && time >= time15) {
                // The base timer is reset to a total of time15 with zero elapsed. The first such
                // click enters 30-mode paused, and later clicks in this range toggle pause.
                setTotalTime(time15);
                setElapsedTime(0);

                if (!time30Mode) {
                    setTime30Mode(true);
                    setPaused(true);
                    onRestTimerActive(false);
                } else {
                    setPaused(!isPaused);
                    onRestTimerActive(!isPaused);
                }
            } else {
                setPaused(!isPaused);
                onRestTimerActive(!isPaused);
            }
            updateUI();
        } else {
            onRestTimerActive(true);
            setActive(true);
        }
    }

    /**
     * Both gestures on button45 share one action. It hides the first-stage alarm button and stores
     * "true", disables button45 unless the timer runs, then applies the normal click logic, which
     * starts a stopped timer.
     */
    private void initButton45() {
        Runnable button45Action = () -> {
            setupAlarm15Minutes(true);

            if (isActive == null || !isActive) {
                button45.setEnabled(false);
            }

            shortClickOnSbButton();
        };

        View.OnTouchListener button45touchListener =
                createOnTouchListener(button45Action, button45Action, true);

        button45.setOnTouchListener(button45touchListener);

        // parseBoolean accepts only "true" (any case), so a missing or other value leaves button15
        // visible.
        String disableAlertSetting = PersistantStorage.getProperty(DISABLE_ALARM_IN_15_MINUTES);
        if ((disableAlertSetting != null) && Boolean.parseBoolean(disableAlertSetting)) {
            setupAlarm15Minutes(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initTimerPreferences();
        updateUI();
    }

    @Override
    protected ImageButton getTimerButton() {
        return buttonSB;
    }

    @Override
    protected void updateUI() {
        long time = calculateTime();

        textTotalTime.setText(formatTime(time, timeFormatAlert));

        if (isActive != null && isActive) {
            button45.setEnabled(false);
        } else {
            button45.setEnabled(true);
        }

        if (time30Mode) {
            button45.setText(R.string.text_timer_sb_30);
            time45 = time45_45;

            if (time < time15) {
                text15.setText(formatTime(time15 - time, timeFormatText));
                // Percent of the first stage: a release elapsed time of 450,000 ms gives 450,000 ×
                // 100 / 900,000 = 50.
                progress15.setProgress(Math.round(time * 100.0F / time15));

                button15.setSelected(true);

                layoutAlert.setVisibility(View.GONE);
            } else if (time < time45 && time >= time15) {
                text15.setText(formatTime(0, timeFormatText));
                text45.setText(formatTime(time45 - time, timeFormatText));
                progress15.setProgress(100);
                // Percent of the second stage, counted from the first threshold: an elapsed time
                // of 1,800,000 ms gives (1,800,000 − 900,000) × 100 / 1,800,000 = 50.
                progress45.setProgress(Math.round((time - time15) * 100.0F / (time45 - time15)));

                button15.setSelected(true);
                button45.setSelected(false);

                layoutAlert.setVisibility(View.GONE);
            } else {
                text15.setText(formatTime(0, timeFormatText));
                text45.setText(formatTime(0, timeFormatText));
                progress15.setProgress(100);
                progress45.setProgress(100);
                button15.setSelected(false);

                layoutAlert.setVisibility(View.VISIBLE);
                // In 30-mode the alert shows the time past the first threshold, not the full
                // elapsed time.
                buttonAlert.setText(formatTime(calculateTime() - time15, timeFormatAlert));
            }
        } else {
            button45.setText(R.string.text_timer_sb_45);
            time45 = time45_45;

            if (time < time15) {
                text15.setText(formatTime(time15 - time, timeFormatText));
                text45.setText(formatTime(time45 - time, timeFormatText));
                progress15.setProgress(Math.round(time * 100.0F / time15));
                progress45.setProgress(0);

                button15.setSelected(false);
                button45.setSelected(false);

                beepEnd15 = false;
                layoutAlert.setVisibility(View.GONE);
            } else if (time < time45 && time >= time15) {
                text15.setText(formatTime(0, timeFormatText));
                text45.setText(formatTime(time45 - time, timeFormatText));
                progress15.setProgress(100);
                progress45.setProgress(Math.round((time - time15) * 100.0F / (time45 - time15)));

                button15.setSelected(true);
                button45.setSelected(false);

                layoutAlert.setVisibility(View.GONE);
            } else if (time >= time45) {
                text15.setText(formatTime(0, timeFormatText));
                text45.setText(formatTime(0, timeFormatText));
                progress15.setProgress(100);
                progress45.setProgress(100);

                button15.setSelected(true);
                button45.setSelected(true);

                layoutAlert.setVisibility(View.VISIBLE);
                buttonAlert.setText(formatTime(calculateTime(), timeFormatAlert));
            }
        }
    }

    private String formatTime(long time, String timeFormat) {
        return TimeUtils.getFormat(time, timeFormat);
    }

    @Override
    protected void initTimerPreferences() {
        super.initTimerPreferences();
        // A missing property parses as false, so a timer with no stored state starts outside
        // 30-mode.
        time30Mode = Boolean.parseBoolean(PersistantStorage.getProperty(PersistantStorage.getPropertyName(timerId, "TIME30_MODE")));
    }
}
