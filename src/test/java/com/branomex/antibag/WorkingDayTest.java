/*
 * Tests the driver screen's working day, starting and ending it through the country blocks, the
 * journal entries that get written, the free-entry limit and the sound toggle. Each test resets
 * the static singletons first and closes the journal afterwards, so no App or database from an
 * earlier test leaks in. open() builds DriverActivity with the intent MainActivity sends and waits
 * for the country lookup. fix() feeds locations to LocationManagerHelper, and choose() answers a
 * block's country dialog. Journal writes happen off the main thread, so tests wait on the writing
 * flag or on the journal's size before reading entries.
 */
package com.branomex.antibag;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.util.CountryItem;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.geocode.GeocodeUtils;
import com.branomex.antibag.util.location.LocationManagerHelper;

import android.widget.FrameLayout;
import android.widget.TextView;
import com.branomex.antibag.util.notification.TimersNotificationManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static com.branomex.antibag.MapActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The working day on the driver screen, opened as MainActivity opens it (behind the licence
 * dialog, which the licence stand-in always brings up), with fixes sent as LocationManagerHelper
 * sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingDayTest {

    @Before
    public void setUp() throws Exception {
        // Order matters little among these, but all must run before the activity is built, or it
        // would bind to an earlier test's singletons.
        TestSingletons.resetTimers();
        TestSingletons.resetJournal();
        TestSingletons.resetFiles();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the database after each test so the next test's reset starts from a closed
        // instance.
        TestSingletons.resetJournal();
    }

    static DriverActivity start() throws InterruptedException {
        return open().get();
    }

    static ActivityController<DriverActivity> open() throws InterruptedException {
        // Granted before setup so the permission request opened over the driver screen finds them
        // already given.
        TestSingletons.grantRequestedPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class);
        // Clear-top and drive mode 0 match the intent MainActivity sends for one driver.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DriverActivity.EXTRA_DRIVE_MODE, 0);
        ActivityController<DriverActivity> screen = Robolectric.buildActivity(DriverActivity.class, intent).setup();
        // choose() offers the located country only once the lookup has loaded, so tests would
        // otherwise race the loading task.
        waitFor(() -> GeocodeUtils.getReverseGeoCode() != null);
        return screen;
    }

    private static void fix(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(20);
        fix.setTime(System.currentTimeMillis());
        // Goes straight to the helper's listener, as the platform would. The following idle lets
        // posted UI updates run before the caller asserts.
        LocationManagerHelper.getInstance().onLocationChanged(fix);
        shadowOf(getMainLooper()).idle();
    }

    /** Presses a block and takes the country offered, or the one with the given code. */
    static void choose(View block, String code) {
        block.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // With a null code the loop never runs and the dialog's preselected country is accepted.
        // Otherwise every item whose code matches is clicked before confirming.
        for (int i = 0; code != null && i < list.getCount(); i++) {
            if (((CountryItem) list.getItemAtPosition(i)).getCode().equals(code)) {
                list.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static List<JournalWithNotesAndIntermLatLon> journal() {
        // Runs the query on the io scheduler and blocks the test thread until the list arrives.
        return JournalRepository.getInstance().getJournalWithNotesAndIntermLatLon()
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    static boolean isWriting() {
        // The entry is written asynchronously; this flag turning "true" is the signal that writing
        // has started.
        return "true".equals(PersistantStorage.getProperty("PREFERENCE_IS_WRITING_STARTED"));
    }

    @Test
    public void startingTheDayStoresTheLocatedCountryAndDateAndStartsWorkingTime() throws Exception {
        DriverActivity activity = start();
        DriveTimeFragment driveTime = activity.getDriveTimeFragment();
        // Before the day starts, drive time is either inactive or paused.
        assertFalse(driveTime.isActive() && !driveTime.isPaused());
        fix(52.52, 13.40);

        // The located country comes from the Berlin fix, so code "D" with no manual indicator.
        choose(activity.startCountryLayout, null);
        assertEquals("D", activity.startCountryCodeText.getText().toString());
        assertEquals("Germany", activity.startCountryName.getText().toString());
        assertFalse(activity.startCountryDate.getText().toString().isEmpty());
        assertFalse(activity.startButtonManualIndicator.isShown());
        assertEquals("true", PersistantStorage.getProperty("WT_SYNC_IS_ACTIVE"));
        assertTrue(driveTime.isActive() && !driveTime.isPaused());

        waitFor(WorkingDayTest::isWriting);
        JournalEntity entry = journal().get(0).getEntry();
        assertEquals("D", entry.getStartCountryCode());
        assertEquals(52.52, entry.getStartLatitude(), 0);
        assertFalse(entry.isEnded());
        // After this first entry the free-entry counter is stored as the text "9".
        assertEquals("9", PersistantStorage.getProperty("PREFERENCE_HAS_FREE_ENTRIES"));

        // The timers' notification counts the new day's working time down from its 15 hours.
        TimersNotificationManager notification = new TimersNotificationManager(0, activity);
        notification.updateNotification(activity);
        TextView workingTime = notification.getNotification().bigContentView
                .apply(activity.getApplicationContext(), new FrameLayout(activity)).findViewById(R.id.text_view_notification_wt);
        String shown = workingTime.getText().toString();
        // Either value passes because a minute boundary may fall between starting the day and
        // building the notification.
        assertTrue(shown, shown.equals(activity.getString(R.string.text_notification_working_time, "15:00"))
                || shown.equals(activity.getString(R.string.text_notification_working_time, "14:59")));
        // The notification registers receivers; unregistering keeps them from outliving the test.
        notification.unregisterReceivers();
    }

    @Test
    public void aCountryPickedByHandShowsTheManualIndicator() throws Exception {
        DriverActivity activity = start();
        // Picking "F" by hand while no fix places the driver there shows the manual indicator.
        choose(activity.startCountryLayout, "F");
        assertEquals("France", activity.startCountryName.getText().toString());
        assertTrue(activity.startButtonManualIndicator.isShown());
    }

    @Test
    public void endingTheDayCompletesTheEntryWithEndPointDistanceScreenshotAndCrossing() throws Exception {
        DriverActivity activity = start();
        fix(52.52, 13.40);
        choose(activity.startCountryLayout, null);
        waitFor(WorkingDayTest::isWriting);

        // Crossing into France adds one new-country entry; further fixes there add none.
        fix(48.86, 2.35);
        waitFor(() -> journal().size() == 2);
        fix(48.85, 2.35);
        choose(activity.endCountryLayout, null);
        assertEquals("F", activity.endCountryCodeText.getText().toString());
        assertFalse(activity.endButtonManualIndicator.isShown());
        // Ending the day turns working-time sync off and pauses drive time.
        assertEquals("false", PersistantStorage.getProperty("WT_SYNC_IS_ACTIVE"));
        assertTrue(activity.getDriveTimeFragment().isPaused());

        waitFor(() -> journal().get(0).getEntry().isEnded() && journal().get(1).getEntry().isEnded());
        List<JournalWithNotesAndIntermLatLon> journal = journal();
        assertEquals(2, journal.size());
        // The two entries come back in no fixed order, so the day and the crossing are told apart
        // by isNewCountry.
        JournalWithNotesAndIntermLatLon day = journal.get(0).getEntry().isNewCountry() ? journal.get(1) : journal.get(0);
        JournalEntity crossing = journal.get(0).getEntry().isNewCountry() ? journal.get(0).getEntry() : journal.get(1).getEntry();
        assertEquals(48.85, day.getEntry().getEndLatitude(), 0);
        assertEquals(2, day.getIntermLatLon().size());
        int distance = day.getEntry().getDistance();
        // A range rather than an exact value, so the test does not depend on exactly how the
        // distance is computed from the fixes.
        assertTrue(String.valueOf(distance), distance > 875000 && distance < 885000);
        assertTrue(new File(day.getEntry().getScreenPath()).isFile());
        assertEquals("F", crossing.getEndCountryCode());
        // The crossing entry carries -1 as its start time, unlike the day entry.
        assertEquals(-1, crossing.getStartTime());
    }

    @Test
    public void freeEntriesRunOutUnlessTheJournalIsBought() throws Exception {
        // With no free entries the day still starts and working time runs, but no journal entry is
        // written.
        PersistantStorage.addProperty("PREFERENCE_HAS_FREE_ENTRIES", "0");
        DriverActivity activity = start();
        choose(activity.startCountryLayout, null);
        assertEquals("true", PersistantStorage.getProperty("WT_SYNC_IS_ACTIVE"));
        choose(activity.endCountryLayout, null);

        // Once the journal is owned, a new day is written without spending free entries: one entry
        // in all, and the counter stays "0".
        PersistantStorage.addProperty("PREFERENCE_JOURNAL_OWNED", "true");
        choose(activity.startCountryLayout, null);
        waitFor(WorkingDayTest::isWriting);
        assertEquals(1, journal().size());
        assertEquals("0", PersistantStorage.getProperty("PREFERENCE_HAS_FREE_ENTRIES"));
    }

    @Test
    public void soundToggleSilencesTheAlerts() throws Exception {
        DriverActivity activity = start();
        // Each press flips the static flag, so two presses restore it.
        activity.disableSoundImageView.performClick();
        assertTrue(DriverActivity.isSoundDisabled);
        activity.disableSoundImageView.performClick();
        assertFalse(DriverActivity.isSoundDisabled);
    }
}
