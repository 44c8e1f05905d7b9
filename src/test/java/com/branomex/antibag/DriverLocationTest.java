/*
 * Feeds simulated fused-provider fixes into the driver screen and the timers' notification
 * service, then checks drive time, notes and the journal. The start method grants location
 * permissions and opens the screen through WorkingDayTest.open. It then builds the service from
 * the intent that the screen recorded and gives it one start command. The fix helper advances a
 * shared clock by ten seconds per fix and drains the main looper after each fix. tearDown destroys
 * the service that start assigns, so each test calls start before anything else.
 */
package com.branomex.antibag;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.service.NotificationService;
import com.branomex.antibag.util.PermissionManager;
import com.branomex.antibag.util.PersistantStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static com.branomex.antibag.MapActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes of the device's location provider reaching drive time, the notes and the working day,
 * with the driver screen opened as MainActivity opens it (behind the licence dialog) and the
 * timers' service it starts, the location permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> service;
    private ActivityController<DriverActivity> screen;
    /**
     * Base for the fix timestamps. It is raised before each fix is stamped, so successive fixes
     * are strictly increasing in time.
     */
    private long time = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetTimers();
        TestSingletons.resetJournal();
        TestSingletons.resetFiles();
        TestSingletons.enableClicks();
    }

    @After
    public void tearDown() throws Exception {
        // Destroys the service built in start, then clears the journal entries written during the
        // test.
        service.destroy();
        TestSingletons.resetJournal();
    }

    private DriverActivity start() throws InterruptedException {
        shadowOf(app).grantPermissions(PermissionManager.getLocationPermissions());
        screen = WorkingDayTest.open();
        // The screen's start of the service is only recorded on the shadow application. The
        // service is therefore built from that recorded intent and given one start command by
        // hand, with start id 1.
        service = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        return screen.get();
    }

    /** A fix of the fused provider, ten seconds (by both clocks a fix carries) after the last one. */
    private void fix(double latitude, double longitude, float speed) {
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(speed);
        fix.setAccuracy(5);
        // The increment happens first, so a base of T gives the stamps T+10000, T+20000, and so
        // on.
        fix.setTime(time += 10000);
        // The same milliseconds converted to nanoseconds, so both clocks of a fix advance by
        // exactly ten seconds together.
        fix.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void twoSlowFixesPauseDriveTimeAndAFastOneResumesIt() throws Exception {
        DriverActivity activity = start();
        WorkingDayTest.choose(activity.startCountryLayout, "D");
        DriveTimeFragment driveTime = activity.getDriveTimeFragment();

        fix(52.52, 13.40, 20);
        // After a fast fix, one zero-speed fix leaves drive time running. Only the second
        // zero-speed fix in a row pauses it, and a moving fix at new coordinates resumes it.
        fix(52.52, 13.40, 0);
        assertFalse(driveTime.isPaused());
        fix(52.52, 13.40, 0);
        assertTrue(driveTime.isPaused());
        fix(52.53, 13.41, 20);
        assertFalse(driveTime.isPaused());
    }

    @Test
    public void inTheBackgroundOnlyTheNotificationTakesTheFixesAndTheScreenTakesUpWhatItCounted() throws Exception {
        DriverActivity activity = start();
        WorkingDayTest.choose(activity.startCountryLayout, "D");
        fix(52.52, 13.40, 20);

        // With the screen paused and stopped, the pause state is read from storage instead:
        // "false" after one stationary fix and "true" after the second.
        screen.pause().stop();
        fix(52.52, 13.40, 0);
        assertEquals("false", PersistantStorage.getProperty("DT_IS_PAUSED"));
        fix(52.52, 13.40, 0);
        assertEquals("true", PersistantStorage.getProperty("DT_IS_PAUSED"));
        // On return the screen picks up the stored state, so its fragment reports paused without
        // any new fix.
        screen.restart().resume();
        assertTrue(activity.getDriveTimeFragment().isPaused());
    }

    @Test
    public void aNoteWrittenAfterAFixCarriesItsPlace() throws Exception {
        start();
        fix(48.21, 16.37, 0);
        // The entry is inserted directly through the repository on the io scheduler, and the call
        // blocks for the new row id, which NoteActivity receives as its selected item.
        int entryId = JournalRepository.getInstance().insertEntry(new JournalEntity(time, 48.2, 16.3, 0))
                .subscribeOn(Schedulers.io()).blockingGet().intValue();
        // Opened as JournalActivity opens it.
        NoteActivity notes = Robolectric.buildActivity(NoteActivity.class,
                new Intent(app, NoteActivity.class).putExtra("SELECTED_ITEM_KEY", entryId)).setup().get();

        ((EditText) notes.findViewById(R.id.note_edit_text)).setText("parking");
        notes.findViewById(R.id.send_image_view).performClick();
        // The note is stored asynchronously, so the test polls until the entry has a note. The
        // expected place is the last fix's 48.21/16.37, not the entry's own 48.2/16.3.
        waitFor(() -> notes(entryId) != null && !notes(entryId).isEmpty());
        JournalNoteEntity note = notes(entryId).get(0);
        assertEquals(48.21, note.getNoteLatitude(), 0);
        assertEquals(16.37, note.getNoteLongitude(), 0);
    }

    @Test
    public void aFixInAnotherCountryAddsANewCountryEntryWithItsSound() throws Exception {
        DriverActivity activity = start();
        fix(52.52, 13.40, 20);
        // With no code chosen, the start country comes from the last fix, which lies in Germany
        // and shows as "D".
        WorkingDayTest.choose(activity.startCountryLayout, null);
        assertEquals("D", activity.startCountryCodeText.getText().toString());
        waitFor(WorkingDayTest::isWriting);

        // This fix lies in France. The order of the two journal rows is not assumed, so the row
        // flagged as a new country is the one checked.
        fix(48.86, 2.35, 20);
        waitFor(() -> WorkingDayTest.journal().size() == 2);
        JournalEntity crossing = WorkingDayTest.journal().get(0).getEntry().isNewCountry()
                ? WorkingDayTest.journal().get(0).getEntry() : WorkingDayTest.journal().get(1).getEntry();
        assertEquals("F", crossing.getEndCountryCode());

        assertEquals(1, TestSingletons.soundPlaybacks(R.raw.country_change).size());
    }

    /**
     * Blocks for the first emission of the entry with its notes. Before the note is stored the
     * list may be null or empty, which the waitFor above allows for.
     */
    private static List<JournalNoteEntity> notes(int entryId) {
        return JournalRepository.getInstance().getJournalWithNotesFlowableById(entryId)
                .subscribeOn(Schedulers.io()).blockingFirst().getNotes();
    }
}
