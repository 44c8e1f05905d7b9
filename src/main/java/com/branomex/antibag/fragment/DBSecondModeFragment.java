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

import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;
import com.branomex.antibag.util.StringUtils;
import com.branomex.antibag.util.Timers;

import java.util.Date;

/**
 * Daily rest of a two-driver crew, timer "DB9": at least 9 hours. It shows the progress toward
 * 9 h, the time the rest ends, a warning in the last timeWarning and the overtime once 9 h are
 * reached. As a rest timer it pauses drive time while it runs. A short press starts it or toggles
 * pause; a long press stops and clears it, or starts it when idle.
 */
public class DBSecondModeFragment extends DebugTimerFragment {

    private final long time9 = App.isDebug() ? 9000 : 9 * 60 * 60 * 1000L;

    ImageButton buttonDB;
    ConstraintLayout layout9;
    TextView text9;
    TextView textTotalTime;
    TextView textEndTime9;
    ProgressBar progress9;
    TextView button9;
    ConstraintLayout layoutWarning;
    Button buttonWarning;
    ConstraintLayout layoutAlert;
    Button buttonAlert;
    ConstraintLayout timerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_db_second_mode, container, false);
        ButterKnife.bind(this, view);
        initBroadcast();
        setTimerId(Timers.DAILY_BREAK_9);
        buttonDB.setOnTouchListener(createOnTouchListener(() -> {
            if (isActive()) {
                setPaused(!isPaused);
            } else {
                setActive(true);
            }
            onRestTimerActive(!isPaused);
            updateUI();
        }, () -> {
            if (isActive()) {
                setActive(false);
                clearProperties();
                onRestTimerActive(false);
            } else {
                setActive(true);
                onRestTimerActive(true);
            }
            updateUI();
        }, true));
        initDebugButtons(App.isDebug());
        updateUI();
        return view;
    }

    @Override
    protected ImageButton getTimerButton() {
        return buttonDB;
    }

    @Override
    protected void updateUI() {
        long time = calculateTime();
        textTotalTime.setText(formatTime(time));
        progress9.setProgress((int) Math.min(100, time * 100 / time9));
        button9.setSelected(time >= time9);
        if (time < time9) {
            // The end time is known only while the rest runs: now plus what is left.
            textEndTime9.setText(isActive() && !isPaused()
                    ? StringUtils.dateToString(context, new Date(System.currentTimeMillis() + time9 - time)) : "");
            text9.setText(formatTime(time9 - time));
            buttonWarning.setText(formatTime(time9 - time));
            layoutWarning.setVisibility(time9 - time <= timeWarning ? View.VISIBLE : View.GONE);
            layoutAlert.setVisibility(View.GONE);
        } else {
            textEndTime9.setText("");
            text9.setText(formatTime(0));
            layoutWarning.setVisibility(View.GONE);
            layoutAlert.setVisibility(View.VISIBLE);
            buttonAlert.setText(formatTime(time - time9));
        }
    }
}
