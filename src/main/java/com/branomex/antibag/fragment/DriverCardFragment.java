/*
 * Shows the days remaining in a 28-day period for the timer id "DC", counting down from
 * calculateTime. The stored state comes from DebugTimerFragment through initTimerPreferences and
 * initBroadcast. The touch listener offers two actions: one clears the stored state and starts the
 * period again, and the other clears it and leaves the timer off. updateUI picks the text and the
 * background from the remaining time, and the alert background is an animation that runs only
 * while the timer is active and not paused.
 */
package com.branomex.antibag.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;

public class DriverCardFragment extends DebugTimerFragment {

    /**
     * 2,419,200,000 ms is 28 × 86,400,000, that is 28 days; debug builds use 28 s.
     */
    private final long time28 = App.isDebug() ? 28000 : 2419200000L;
    /**
     * 259,200,000 ms is 3 days; from then on the alert background is shown.
     */
    private final long timeWarning = App.isDebug() ? 3000 : 259200000L;

    @BindView(R.id.layout_fragment_driver_card)
    RelativeLayout rootLayout;
    @BindView(R.id.text_view_fragment_driver_card_timer)
    TextView timerTextView;
    private AnimationDrawable animation;

    private void setIndicatorGreen() {
        if(animation!=null)
            animation.stop();
        rootLayout.setBackgroundResource(R.drawable.indicators_green);
    }

    private void setIndicatorBlack() {
        if(animation!=null)
            animation.stop();
        rootLayout.setBackgroundResource(R.drawable.indicators_black);
    }

    private void setIndicatorAlert() {
        rootLayout.setBackgroundResource(R.drawable.alert_wt_red_animation);
        // Any earlier animation is stopped before the new background's animation replaces it in
        // the field, so only one animation runs at a time.
        if(animation!=null)
            animation.stop();
        animation = (AnimationDrawable) rootLayout.getBackground();
        if(isActive!=null && isActive && !isPaused)
            animation.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_driver_card, container, false);

        ButterKnife.bind(this, view);
        setTimerId("DC");
        initBroadcast();
        initTimerPreferences();
        timerTextView.setText("");
        initTouchListeners();
        updateUI();
        return view;
    }

    private void initTouchListeners() {
        // Both actions reset the lock timer, deactivate the timer, blank the text and wipe the
        // stored state. Only the first then reactivates it, which starts a new 28-day period from
        // zero.
        View.OnTouchListener onTouchListener = createOnTouchListener(() -> {
                resetLockTimer();
                setActive(false);
                timerTextView.setText("");
                setIndicatorBlack();
                clearProperties();
                setActive(true);
                updateUI();
        }, () -> {
            resetLockTimer();
            setActive(false);
            timerTextView.setText("");
            setIndicatorBlack();
            clearProperties();
            updateUI();
        }, true);
        rootLayout.setOnTouchListener(onTouchListener);
    }

    @Override
    protected void updateUI() {
        long time = calculateTime();
        // Example: after 26 days, 2 days remain, which is within the 3-day window, so "2" is shown
        // on the alert background. From 28 days on, "0" is shown.
        if (time28 - time <= timeWarning && (time28 - time > 0)) {
            timerTextView.setText(formatTime(time28 - time));
            setIndicatorAlert();
        } else {
            if (time >= time28) {
                timerTextView.setText(formatTime(0));
                setIndicatorAlert();
            } else {
                if (isActive != null && isActive && !isPaused) {
                    timerTextView.setText(formatTime(time28 - time));
                    setIndicatorGreen();
                } else {
                    // An idle timer with no recorded time shows an empty text instead of "28".
                    timerTextView.setText(time == 0 ? "" : formatTime(time28 - time));
                    setIndicatorBlack();
                }
            }
        }
    }

    // Remaining time shown in days
    @Override
    protected String formatTime(long time) {
        // A started day counts as a whole one: 129,600,000 ms (1.5 days) gives "2", and 0 gives "0".
        return Long.toString((time + 86400000L - 1) / 86400000L);
    }
}
