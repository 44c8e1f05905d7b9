package com.branomex.antibag;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.JournalDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.util.TimersClock;
import com.branomex.antibag.util.location.LocationManagerHelper;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Test helper: Robolectric gives each test a new App with empty files, while the app's singletons
 * live on in static fields. This drops the journal's singletons between tests.
 */
public final class TestSingletons {

    private TestSingletons() {
    }

    public static void resetJournal() throws Exception {
        JournalDatabase.closeDatabase();
        Field repository = JournalRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /**
     * Drops the singletons that hold an earlier test's App (broadcasts, sounds, location) and the
     * driver screen's static state, so that no earlier receiver or clock holder survives.
     */
    public static void resetTimers() throws Exception {
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(SoundManager.class, "soundManager", null);
        setStatic(LocationManagerHelper.class, "instance", null);
        Field holders = TimersClock.class.getDeclaredField("holders");
        holders.setAccessible(true);
        ((Set<?>) holders.get(null)).clear();
        DriverActivity.isSoundDisabled = false;
        DriverActivity.isSBTimerActive = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
