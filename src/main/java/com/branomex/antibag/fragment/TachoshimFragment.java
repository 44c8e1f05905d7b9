/*
 * Shows a 24-hour countdown (24 seconds in debug) on a layout whose background signals state:
 * green while counting, black when stopped or paused, and a red animation in the last 30 minutes
 * and after expiry. Root-layout touches either restart the count from zero or stop and clear it.
 * updateUI picks the text and background from calculateTime() and the flags kept by
 * DebugTimerFragment.
 */
package com.branomex.antibag.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;

public class TachoshimFragment extends DebugTimerFragment {
    @BindView(R.id.text_view_fragment_tachoshim_timer)
    TextView timerTextView;
    @BindView(R.id.layout_fragment_tachoshim)
    FrameLayout rootLayout;

    private final long time24 = (App.isDebug()) ? 24 * 1000 : 24 * 60 * 60 * 1000;
    private final long timeWarning30 = (App.isDebug()) ? 3 * 1000 : 30 * 60 * 1000;
    private final long timeWarning5 = (App.isDebug()) ? 1 * 1000 : 5 * 60 * 1000;

    private AnimationDrawable animation;

    private void setIndicatorGreen() {
        if (animation != null) {
            animation.stop();
        }
        rootLayout.setBackgroundResource(R.drawable.indicators_green);
    }

    private void setIndicatorBlack() {
        if (animation != null) {
            animation.stop();
        }
        rootLayout.setBackgroundResource(R.drawable.indicators_black);
    }

    /**
     * The new background must be set before getBackground is cast, because the animation comes
     * from that drawable. The animation plays only while the timer runs unpaused.
     */
    private void setIndicatorAlert() {
        rootLayout.setBackgroundResource(R.drawable.alert_wt_red_animation);

        if (animation != null) {
            animation.stop();
        }
        animation = (AnimationDrawable) rootLayout.getBackground();

        if (isActive != null && isActive && !isPaused) {
            animation.start();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tachoshim, container, false);
        ButterKnife.bind(this, view);
        setTimerId("TS");

        initBroadcast();
        initTimerPreferences();

        timerTextView.setText("");

        initTouchListeners();

        updateUI();

        return view;
    }

    private void initTouchListeners() {
        // The first gesture clears the timer and then starts it again from zero; the second does
        // the same reset but leaves the timer stopped.
        View.OnTouchListener touchListener = createOnTouchListener(() -> {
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
        rootLayout.setOnTouchListener(touchListener);
    }

    @Override
    protected void updateUI() {
        long time = calculateTime();

        // A release elapsed time of 85,200,000 ms leaves 1,200,000 ms, which is within 1,800,000,
        // so the alert shows 20 minutes left. This branch and the next apply whether or not the
        // timer runs.
        if ((time24 - time <= timeWarning30) && (time24 - time > 0)) {
            timerTextView.setText(formatTime(time24 - time));
            setIndicatorAlert();
        } else if (time >= time24) {
            timerTextView.setText(formatTime(0));
            setIndicatorAlert();
        } else {
            if (isActive != null && isActive && !isPaused) {
                timerTextView.setText(formatTime(time24 - time));
                setIndicatorGreen();
            } else {
                // A stopped timer with zero elapsed time shows blank text instead of a full
                // 24-hour countdown.
                timerTextView.setText((time == 0) ? "" : formatTime(time24 - time));
                setIndicatorBlack();
            }
        }
    }
}
