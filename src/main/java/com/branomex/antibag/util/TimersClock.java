package com.branomex.antibag.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.branomex.antibag.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The timers' clock: once a second it sends the local broadcast ACTION_TICK, on which every timer
 * fragment and the week timers add up their time. It runs while at least one holder has started it
 * and not stopped it, so the driver screen and a background service can share it.
 */
public final class TimersClock {

    public static final String ACTION_TICK = "com.intexsoft." + Timers.TICK;
    private static final long INTERVAL = 1000;

    private static final Set<Object> holders = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            App.getLocalBroadcastManager().sendBroadcast(new Intent(ACTION_TICK));
            handler.postDelayed(this, INTERVAL);
        }
    };

    private TimersClock() {
    }

    /**
     * Keeps the clock running for this holder; the next tick comes one interval from now.
     */
    public static void start(Object holder) {
        holders.add(holder);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL);
    }

    /**
     * Releases this holder's hold; the clock stops when no holder is left.
     */
    public static void stop(Object holder) {
        holders.remove(holder);
        if (holders.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}
