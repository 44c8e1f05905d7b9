/*
 * Coordinates a load of road information for a single waiting listener. setLoadListener either
 * reports current data at once or starts a web archive save and a 7-second timer. Whichever comes
 * first, loadingComplete or the timer, reports to the listener. The singleton, the listener and
 * the timer are shared state, and the timer callback runs on the Timer's own thread.
 */
package com.branomex.antibag.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class RoadInformationState {

    private static RoadInformationState instance;

    private static int LOADING = 0;
    private static int LOADED = 1;

    private static final int MIN_RESPONSE_TIME = 7000;//7sec

    private int insormationState;

    private Timer timer;
    private TimerTask timerTask;


    private LoadWebListener listener;

    private RoadInformationState() {};

    public static RoadInformationState getInstance() {
        if(instance == null) {
            instance = new RoadInformationState();
        }

        return instance;
    }

    public void startLoaded() {
        insormationState = LOADING;
    }

    /**
     * Reports success only if a listener is waiting, then drops it and cancels the timer so the
     * timeout cannot also fire.
     */
    public void loadingComplete() {
        insormationState = LOADED;

        if(listener != null) {
            listener.loaded(true);
            listener = null;
            resetTimer();
        }
    }

    /**
     * The listener is stored before the check because saveWebArchive calls loadingComplete
     * synchronously when offline, and that needs the listener already set to deliver loaded(true).
     */
    public void setLoadListener(Context context, LoadWebListener listener) {
        this.listener = listener;

        if(checkActualInformation(context)) {
            listener.loaded(true);
        }
    }

    /**
     * Stale when the stored lastUpdatedTime is before now; no stored value reads as 0, so that
     * call always reloads, and only a stored time still in the future returns true.
     */
    private boolean checkActualInformation(Context context) {
        String storedTime = PersistantStorage.getProperty("lastUpdatedTime");
        long lastInformationTime = storedTime != null ? Long.parseLong(storedTime) : 0;

        if(lastInformationTime < System.currentTimeMillis()) {
            SaveWebArchiveUtils.saveWebArchive(context);

            // Started after the save, so when offline loadingComplete has already cleared the
            // listener and the timer later finds it null and reports nothing.
            setupTimer();
            return false;
        }
        return true;
    }

    public void removeLoadListener() {
        listener = null;
        resetTimer();
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is pending; after 7000 ms it reports
     * loaded(false) to whatever listener is still set.
     */
    private void setupTimer() {
        resetTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LoadWebListener current = listener;
                if(current!= null) current.loaded(false);
            }
        };
        timer.schedule(timerTask, MIN_RESPONSE_TIME);
    }

    private void resetTimer() {
        if(timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }
}
