/*
 * Runs a 144-hour driving-time screen on top of the timer logic inherited from DebugTimerFragment.
 * onCreateView picks one of two layouts by drive mode, binds the views, registers the broadcast
 * hook, wires the touch listeners and draws the first state. updateUI compares elapsed time with
 * the limit and switches between a reminder, a warning near the limit and an alert after it. It
 * also keeps the progress bar, the projected end time and the optional IWBListener host in step.
 * Entering the warning or alert display, and stopping the timer, can also send a local broadcast
 * about the button animation.
 */
package com.branomex.antibag.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.App;
import com.branomex.antibag.ClosedRoadsActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.fragment.base.DebugTimerFragment;
import com.branomex.antibag.util.IWBListener;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.StringUtils;
import com.branomex.antibag.util.view.AutoResizeTextView;

import java.util.Date;

public class IWBFragment extends DebugTimerFragment {

    @BindView(R.id.iwb_button)
    ImageButton buttonIWB;

    @BindView(R.id.wb_traffic_ban)
    AutoResizeTextView trafficBanButton;

    @BindView(R.id.total_time_text)
    TextView textTotalTime;

    @BindView(R.id.textview_fragment_iwb_end_time144)
    TextView textEndTime144;

    @BindView(R.id.iwb_layout_144)
    ConstraintLayout layout144;

    @BindView(R.id.iwb_progressbar144)
    ProgressBar progress144;

    @BindView(R.id.iwb_layout_reminder)
    ConstraintLayout layoutReminder;

    @BindView(R.id.iwb_button_reminder)
    Button buttonReminder;

    @BindView(R.id.iwb_layout_warning)
    ConstraintLayout layoutWarning;

    @BindView(R.id.iwb_image_warning)
    ImageView imageViewWarning;

    @BindView(R.id.iwb_layout_alert)
    ConstraintLayout layoutAlert;

    @BindView(R.id.iwb_button_alert)
    Button buttonAlert;

    /**
     * In release builds 144*60*60*1000 = 518,400,000 ms, which still fits in an int, so the
     * product does not overflow before it is widened to long.
     */
    private long time144 = App.isDebug() ?
            14000L : 144 * 60 * 60 * 1000; // Wanted time for driving (ms), Debug: 14s, Release: 144h

    private AnimationDrawable warningAnimation;

    private AnimationDrawable alertAnimation;

    /**
     * This host callback is optional, and every use is null-checked. It must be set before
     * onActivityCreated for the background reset there to reach it.
     */
    IWBListener mIWBListener;

    @Override
    protected ImageButton getTimerButton() {
        return buttonIWB;
    }

    @Override
    protected void setEndTime(long endTime) {
        super.setEndTime(endTime);
        if (endTime == 0) {
            textEndTime144.setText("");
        } else if (getContext() != null) {
            textEndTime144.setText(StringUtils.dateToString(getContext(), new Date(endTime)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // driveMode must be known before inflation: 0 selects the first layout, and any other
        // value selects the second-mode layout.
        initDriveMode();

        if (driveMode == 0) {
            view = inflater.inflate(R.layout.fragment_iwb, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_iwb_second_mode, container, false);
        }

        // Binding must come before any bound field is used below, and both layouts must contain
        // every id that is bound.
        ButterKnife.bind(this, view);

        initBroadcast();

        setTimerId("IWT");
        boolean isDriveModeOn = false;
        // A stored DRIVE_MODE of "1" turns drive mode on and a missing value leaves it off. A
        // non-numeric value makes parseInt throw.
        String iwbDriverMode = PersistantStorage.getProperty("DRIVE_MODE");
        if (iwbDriverMode != null) {
            isDriveModeOn = Integer.parseInt(iwbDriverMode) == 1;
        }
        if (isDriveModeOn) {
            ConstraintLayout iwbTimerLayout = view.findViewById(R.id.timer_fragment_layout);
            iwbTimerLayout.setSelected(true);
        }
        progress144.setSelected(isDriveModeOn);

        // Both casts throw unless the layouts give these views AnimationDrawable backgrounds.
        warningAnimation = (AnimationDrawable) imageViewWarning.getBackground();
        alertAnimation = (AnimationDrawable) buttonAlert.getBackground();

        initTouchListeners();

        initDebugButtons(App.isDebug());

        updateUI();
        return view;
    }

    public void setIWBListener(IWBListener pIWBListener) {
        mIWBListener = pIWBListener;
    }

    private void initTouchListeners() {

        // First action: while the timer is active, it toggles pause, mirrors the state on the
        // button and stops both animations and the host's toggle animation. While inactive, it
        // starts the timer.
        View.OnTouchListener wbTimerOnTouchListener = createOnTouchListener(
                () -> {
                    if (isActive != null && isActive) {
                        setPaused(!isPaused);
                        buttonIWB.setSelected(!isPaused);
                        warningAnimation.stop();
                        alertAnimation.stop();
                        if (mIWBListener != null) {
                            mIWBListener.runToggleLayoutAnimation(false);
                        }
                    } else {
                        setActive(true);
                        buttonIWB.setSelected(true);
                    }
                },
                () -> {
                    if (isActive != null && isActive) {
                        setActive(false);
                        clearProperties();
                        updateWBTimerAnimation(true);
                        updateUI();
                    } else {
                        setActive(true);
                        buttonIWB.setSelected(true);
                    }
                },
                true
        );
        buttonIWB.setOnTouchListener(wbTimerOnTouchListener);

        // Both actions of the traffic-ban button open the same screen.
        View.OnTouchListener trafficBanOnTouchListener = createOnTouchListener(
                this::openTrafficBanScreen, this::openTrafficBanScreen, false
        );
        trafficBanButton.setOnTouchListener(trafficBanOnTouchListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs only when a host is attached. It resets the host's background to the non-alert
        // state and, in landscape, gives this fragment's root the shape_black_second background.
        if (mIWBListener != null) {
            mIWBListener.setIWBLayoutBackground(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setBackgroundResource(R.drawable.shape_black_second);
            }
        }
    }

    @Override
    protected void updateUI() {
        // Example with the 144 h limit: after 100 h elapsed, 44 h remain. Progress is
        // round(100*100/144) = 69, and a running timer gets an end time of now plus 44 h.
        long time = calculateTime();
        textTotalTime.setText(formatTime(time));

        if (time < time144) {
            // The projected end time moves only while the timer is active and unpaused; otherwise
            // the previous value stays.
            if (isActive != null && isPaused != null && isActive && !isPaused) {
                setEndTime(System.currentTimeMillis() + (time144 - time));
            }
            progress144.setProgress(Math.round(time * 100f / time144));

            if (mIWBListener != null) {
                mIWBListener.setIWBLayoutBackground(false);
            }

            // Within timeWarning of the limit, the alert is hidden and the warning is shown. The
            // visibility check sends the animation broadcast only on entering the warning, not on
            // every refresh.
            if (time144 - time < timeWarning) {
                layoutAlert.setVisibility(View.GONE);
                alertAnimation.stop();
                if (mIWBListener != null) {
                    mIWBListener.runToggleLayoutAnimation(false);
                }
                if (layoutWarning.getVisibility() == View.GONE) {
                    updateWBTimerAnimation(false);
                }
                layoutWarning.setVisibility(View.VISIBLE);
                String timeString = formatTime(time144 - time);
                buttonReminder.setText(timeString);

                if (mIWBListener != null) {
                    mIWBListener.setIWBLayoutText(timeString);
                }

                warningAnimation.start();
            } else {
                // Farther from the limit, the reminder shows the remaining time and the warning is
                // hidden and its animation stopped.
                layoutReminder.setVisibility(View.VISIBLE);
                String timeString = formatTime(time144 - time);
                buttonReminder.setText(timeString);

                if (mIWBListener != null) {
                    mIWBListener.setIWBLayoutText(timeString);
                }

                layoutWarning.setVisibility(View.GONE);
                warningAnimation.stop();
            }

            layoutAlert.setVisibility(View.GONE);

        } else if (time >= time144) {

            // Past the limit there is no finish left to project, so the end time is cleared.
            setEndTime(0);

            if (mIWBListener != null) {
                mIWBListener.setIWBLayoutBackground(true);
            }

            progress144.setProgress(100);

            layoutReminder.setVisibility(View.GONE);
            layoutWarning.setVisibility(View.GONE);
            warningAnimation.stop();

            // The broadcast fires only on entering the alert while unpaused; later refreshes only
            // update the text.
            if (layoutAlert.getVisibility() != View.VISIBLE && !isPaused) {
                updateWBTimerAnimation(false);
            }
            layoutAlert.setVisibility(View.VISIBLE);
            // The alert shows overtime as elapsed time minus the limit. For example, 146 h elapsed
            // gives 2 h.
            String timeString = formatTime(calculateTime() - time144);
            buttonAlert.setText(timeString);

            if (mIWBListener != null) {
                mIWBListener.setIWBLayoutText(timeString);
            }

            alertAnimation.start();

            // The host's toggle animation is re-requested on every refresh past the limit. It is
            // turned off by the warning branch or by a pause toggle.
            if (mIWBListener != null) {
                mIWBListener.runToggleLayoutAnimation(true);
            }
        }
    }

    protected void updateWBTimerAnimation(boolean stopAnimation) {
        // Sent through the app's LocalBroadcastManager. The extra is true when the stop action
        // asks for the animation to stop, and false when entering the warning or alert.
        Intent animateIntent = new Intent();
        animateIntent.setAction("com.intexsoft.BUTTON_WB_ANIMATE");
        animateIntent.putExtra("EXTRA_WB_TIMER_ANIMATION_STOP", stopAnimation);
        App.getLocalBroadcastManager().sendBroadcast(animateIntent);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Broadcasts can arrive while the fragment is not added; returning early avoids touching
        // its views and resources then.
        if (!isAdded()) {
            return;
        }
        super.onReceive(context, intent);
        // After the base handling, an active, unpaused timer keeps its end-time label; in every
        // other state the label is blanked.
        if (isActive != null && isPaused != null && isActive && !isPaused) {
            return;
        }
        textEndTime144.setText("");
    }

    private void openTrafficBanScreen() {
        // Uses the context field from the base class; both actions of the traffic-ban button end
        // here.
        startActivity(new Intent(context, ClosedRoadsActivity.class));

    }
}
