package com.branomex.antibag.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.util.TimersClock;

/**
 * Base of the driver screen's fragments: their view, their state stored under "<timerId>_<FIELD>"
 * keys, the timers' clock broadcast, and presses that tell a short press from a long one.
 */
public abstract class LongClickFragment extends Fragment {

    protected View view;
    protected Context context;
    protected String timerId;
    protected SoundManager soundManager;

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LongClickFragment.this.onReceive(context, intent);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        soundManager = SoundManager.getInstance();
    }

    @Override
    public void onDestroy() {
        App.getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Sets the id that prefixes this fragment's stored keys and loads its stored state.
     */
    protected void setTimerId(String timerId) {
        this.timerId = timerId;
        initTimerPreferences();
    }

    /**
     * Loads the stored state; subclasses read their own keys.
     */
    protected void initTimerPreferences() {
    }

    /**
     * Stores the value as text under the keys joined with underscores, e.g. "SB_IS_ACTIVE".
     */
    protected void addProperty(String[] keys, Object value) {
        PersistantStorage.addProperty(PersistantStorage.getPropertyName(keys), String.valueOf(value));
    }

    /**
     * Registers broadcastReceiver for the clock's tick; subclasses add their own actions.
     */
    protected void initBroadcast() {
        App.getLocalBroadcastManager().registerReceiver(broadcastReceiver, new IntentFilter(TimersClock.ACTION_TICK));
    }

    protected void onReceive(Context context, Intent intent) {
    }

    protected abstract void updateUI();

    /**
     * Restarts the driver screen's countdown to its blocker overlay.
     */
    protected void resetLockTimer() {
        if (getActivity() instanceof DriverActivity) {
            ((DriverActivity) getActivity()).resetLockTimer();
        }
    }

    /**
     * Drive time is shown and fed only when the setting is stored as "true".
     */
    protected boolean isDriveTimeEnabled() {
        return Boolean.parseBoolean(PersistantStorage.getProperty("PREFERENCE_DRIVE_TIMER_ENABLED"));
    }

    /**
     * Runs shortPress when the finger lifts before the long-press timeout and longPress once the
     * timeout passes while it is still down; a null action does nothing. Every press restarts the
     * lock countdown, and with withSound an action plays the button click.
     */
    protected View.OnTouchListener createOnTouchListener(Runnable shortPress, Runnable longPress, boolean withSound) {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] longPressed = new boolean[1];
        Runnable onLongPress = () -> {
            longPressed[0] = true;
            runPress(longPress, withSound);
        };
        return (v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    resetLockTimer();
                    longPressed[0] = false;
                    v.setPressed(true);
                    handler.postDelayed(onLongPress, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    handler.removeCallbacks(onLongPress);
                    if (!longPressed[0]) {
                        runPress(shortPress, withSound);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    handler.removeCallbacks(onLongPress);
                    break;
            }
            return true;
        };
    }

    private void runPress(Runnable action, boolean withSound) {
        if (action == null) {
            return;
        }
        if (withSound) {
            soundManager.playButtonClickSound();
        }
        action.run();
    }
}
