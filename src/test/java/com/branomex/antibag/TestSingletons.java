package com.branomex.antibag;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.JournalDatabase;
import com.branomex.antibag.util.geocode.GeocodeUtils;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric gives each test a new App with empty files, while the app's singletons
 * live on in static fields. This drops the journal's singletons between tests.
 */
public final class TestSingletons {

    private TestSingletons() {
    }

    /**
     * ButterKnife ignores clicks after one until its main-thread post re-enables them; a test that
     * ends before that post runs leaves clicks off for the next test.
     */
    public static void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static void resetJournal() throws Exception {
        JournalDatabase.closeDatabase();
        Field repository = JournalRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /** Drops the loaded country lookup, as before InitGeocodeUtilsTask has run. */
    public static void resetGeocode() throws Exception {
        Field tree = GeocodeUtils.class.getDeclaredField("reverseGeoCode");
        tree.setAccessible(true);
        tree.set(null, null);
    }
}
