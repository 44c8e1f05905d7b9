package com.branomex.antibag;

import android.Manifest;
import android.media.SoundPool;

import androidx.core.content.FileProvider;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.JournalDatabase;
import com.branomex.antibag.util.ConstUtils;
import com.branomex.antibag.util.geocode.GeocodeUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.util.TimersClock;
import com.branomex.antibag.util.location.FusedProviderHelper;
import com.branomex.antibag.util.location.LocationManagerHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: Robolectric gives each test a new App with empty files, while the app's singletons
 * live on in static fields. This resets them between tests: the journal, the files' folders, the
 * country lookup, the timers' singletons and ButterKnife's click guard. It also grants the
 * permissions the driver screen asks for and reads the sounds SoundManager played.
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

    /** Answers the request screen that opens over the driver screen as a user does: both granted. */
    public static void grantRequestedPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The plays of one of the app's sounds through SoundManager's pool so far. */
    public static List<ShadowSoundPool.Playback> soundPlaybacks(int rawId) throws Exception {
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null)).getResourcePlaybacks(rawId);
    }

    public static void resetJournal() throws Exception {
        JournalDatabase.closeDatabase();
        Field repository = JournalRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /**
     * Points ConstUtils' folders (set once, from the first test's App) at this test's external
     * files folder, and drops FileProvider's cached roots, so journal files and their content uris
     * meet again.
     */
    public static void resetFiles() throws Exception {
        ConstUtils.EXTERNAL_FILES_DIRECTORY = App.getInstance().getExternalFilesDir(null).getAbsolutePath();
        ConstUtils.PATH_DIRECTORY = ConstUtils.EXTERNAL_FILES_DIRECTORY + "/AntiBAG";
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Drops the loaded country lookup, as before InitGeocodeUtilsTask has run. */
    public static void resetGeocode() throws Exception {
        Field tree = GeocodeUtils.class.getDeclaredField("reverseGeoCode");
        tree.setAccessible(true);
        tree.set(null, null);
    }

    /**
     * Drops the singletons that hold an earlier test's App (broadcasts, sounds, location) and the
     * driver screen's static state, so that no earlier receiver or clock holder survives.
     */
    public static void resetTimers() throws Exception {
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(SoundManager.class, "soundManager", null);
        setStatic(LocationManagerHelper.class, "instance", null);
        setStatic(FusedProviderHelper.class, "instance", null);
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
