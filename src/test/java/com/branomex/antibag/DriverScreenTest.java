/*
 * Drives DriverActivity as MainActivity launches it. The timer fragments are pressed with real
 * touch events, the main looper's clock is advanced, and the shared PersistantStorage keys they
 * keep are read back. The timers compute from the wall clock, so elapsed time is simulated by
 * writing a backdated start time into storage and then rebuilding the screen through recreate, or
 * by pausing and resuming it. The tick helper then advances the looper one second so the displays
 * refresh. The controller field always holds the latest screen, because open and recreate replace
 * it, and the helpers that pause, stop or send intents act on that one.
 */
package com.branomex.antibag;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.branomex.antibag.auth.permission.PermissionRequestActivity;
import com.branomex.antibag.fragment.CalendarFragment;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.service.NotificationService;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.location.LocationUpdatesSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver screen started as MainActivity starts it, with its timers pressed as a driver does.
 * Times in the past are stored between two lives of the screen, since the app reads the wall
 * clock.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverScreenTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * In milliseconds; DAY is 86,400,000.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * Controller of the screen under test; open and recreate reassign it.
     */
    private ActivityController<DriverActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetTimers();
    }

    private DriverActivity start(int driveMode) {
        // Grants the requested permissions first so the request screen is not launched over the
        // driver screen. The permission test calls open directly to see that launch.
        TestSingletons.grantRequestedPermissions();
        return open(driveMode);
    }

    /** Opens the driver screen as MainActivity does, with the permissions as they stand. */
    private DriverActivity open(int driveMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Mode 0 gives the one-driver layout; mode 1 adds the crew-mode daily-rest fragment and
        // the weekly-rest toggle, as the tests below check.
        intent.putExtra(DriverActivity.EXTRA_DRIVE_MODE, driveMode);
        controller = Robolectric.buildActivity(DriverActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Closes the screen, stores the given key-value pairs as a later moment would find them, and
     * opens it again from its saved state.
     */
    private DriverActivity recreate(String... keyValues) {
        Bundle state = new Bundle();
        // The saved bundle goes to the new build so fragments are restored under their tags.
        // Storage is written after destroy and before the rebuild, so the new screen starts from
        // the backdated values.
        controller.pause().stop().saveInstanceState(state).destroy();
        // Arguments come in pairs with the key at an even index; an odd count would index past the
        // end on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            PersistantStorage.addProperty(keyValues[i], keyValues[i + 1]);
        }
        controller = Robolectric.buildActivity(DriverActivity.class, controller.getIntent()).setup(state);
        return controller.get();
    }

    private static String ago(long millis) {
        // For example, ago(2 * HOUR) is now minus 7,200,000, which a timer reads as started two
        // hours earlier.
        return Long.toString(System.currentTimeMillis() - millis);
    }

    private static void tick() {
        // One second of looper time, so timers that refresh once per second redraw before their
        // text is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void press(View view, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        // A down event at (0,0) with no meta state; its down time is reused in the up event, so
        // both belong to one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        if (longPress) {
            // Holding past the long-press timeout plus 50 ms lets the long-press callback fire
            // before the up event; without this the gesture is a plain tap.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static View timer(DriverActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag gives a null fragment, and requireView throws when no view exists, so a
        // timer that is absent fails the test at once.
        return fragment.requireView();
    }

    private static View timer(DriverActivity activity, String tag, int id) {
        return timer(activity, tag).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void startWorkingTime() {
        // As the working day's start stores it, and with drive time enabled in settings.
        PersistantStorage.addProperty("WT_SYNC_IS_ACTIVE", "true");
        PersistantStorage.addProperty("WT_SYNC_IS_PAUSED", "false");
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
    }

    private static void sendFastFix() {
        // Speed 20 m/s with 5 m accuracy. The fix is pushed through LocationUpdatesSender under
        // the "FusedProviderHelper" name, not through LocationManager, and the looper is then
        // drained.
        Location fix = new Location("fused");
        fix.setSpeed(20);
        fix.setAccuracy(5);
        LocationUpdatesSender.sendLastLocation("FusedProviderHelper", fix);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void hostsItsTimersDrawerBlockerAndExitInOneDriverMode() {
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        DriverActivity activity = start(0);

        for (String tag : new String[]{DriveTimeFragment.TAG, "SB_FRAGMENT", "IWB_FRAGMENT",
                "DRIVER_CARD_FRAGMENT", "TACHOSHIM_FRAGMENT", "CALENDAR_FRAGMENT"}) {
            // The tag doubles as the failure message, so a missing or hidden fragment is named in
            // the report.
            assertTrue(tag, timer(activity, tag).isShown());
        }
        // Neither the crew-mode daily-rest fragment nor the weekly-rest toggle layout exists in
        // mode 0.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DB_SECOND_MODE_FRAGMENT"));
        assertNull(activity.iwbLayout);

        activity.mMenuImageView.performClick();
        // The drawer slides while the screen draws, which the test stands in for.
        tick();
        // Nothing draws frames here, so computeScroll is called by hand after a second of looper
        // time to step the drawer's slide to open.
        activity.mDraverLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.mDraverLayout.isDrawerOpen(GravityCompat.START));

        // A minute without a press covers the screen and the calendar; a touch uncovers the screen.
        activity.calendarUnblockSeekBar.setProgress(100);
        // Full progress hides the unblock bar's container, so the later VISIBLE check shows the
        // idle blocker brought it back.
        assertEquals(View.GONE, activity.containerCalendarUnblockSeekBar.getVisibility());
        // Sixty-one seconds is just past the one-minute idle span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, activity.blockerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.containerCalendarUnblockSeekBar.getVisibility());
        activity.blockerLayout.performClick();
        assertEquals(View.GONE, activity.blockerLayout.getVisibility());

        // The settings screen's exit comes back with REORDER_TO_FRONT: a reset flagged there
        // clears drive time as the screen is built again.
        PersistantStorage.addProperty("DT_TOTAL_TIME", Long.toString(HOUR));
        PersistantStorage.addProperty("REFERENCE_DRIVE_TIMER_NEED_RESET", "true");
        // Delivered to the existing instance. With the reset flag set, the exit extra takes
        // DT_TOTAL_TIME from 3,600,000 down to "0".
        controller.newIntent(new Intent(activity, DriverActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).putExtra(DriverActivity.EXTRA_EXIT, true));
        shadowOf(getMainLooper()).idle();
        assertEquals("0", PersistantStorage.getProperty("DT_TOTAL_TIME"));
    }

    @Test
    public void crewModeShowsDailyRestThatPausesDriveTimeAndTogglesWeeklyRestInterval() {
        startWorkingTime();
        DriverActivity activity = start(1);
        DriveTimeFragment driveTime = activity.getDriveTimeFragment();
        sendFastFix();
        assertFalse(driveTime.isPaused());

        View dailyRest = timer(activity, "DB_SECOND_MODE_FRAGMENT", R.id.db_button);
        // A tap starts daily rest: the button is selected, DB9_IS_ACTIVE becomes "true", drive
        // time pauses and the nine-hour countdown reads 09:00.
        press(dailyRest, false);
        assertTrue(dailyRest.isSelected());
        assertEquals("true", PersistantStorage.getProperty("DB9_IS_ACTIVE"));
        assertTrue(driveTime.isPaused());
        assertEquals("09:00", text(timer(activity, "DB_SECOND_MODE_FRAGMENT", R.id.db_text9)));

        // The weekly-rest interval sits behind its toggle bar, which shows its remaining time.
        assertEquals("144:00", activity.toggleIWBTextView.getText().toString());
        assertEquals(View.GONE, activity.iwbLayout.getVisibility());
        activity.toggleIWBLayout.performClick();
        assertEquals(View.VISIBLE, activity.iwbLayout.getVisibility());
    }

    @Test
    public void driveTimeAddsUpOnTheClockPausesForARestTimerAndSurvivesRecreation() {
        startWorkingTime();
        DriverActivity activity = start(0);
        sendFastFix();
        assertFalse(activity.getDriveTimeFragment().isPaused());

        // Backdating the drive start by two hours and rebuilding makes the screen show 02:00 after
        // one tick.
        activity = recreate("DT_START_TIME", ago(2 * HOUR));
        tick();
        DriveTimeFragment driveTime = activity.getDriveTimeFragment();
        View driveTimeText = activity.findViewById(R.id.textview_fragment_wt_drive_time);
        assertEquals("02:00", text(driveTimeText));
        assertFalse(driveTime.isPaused());

        View shortBreak = timer(activity, "SB_FRAGMENT", R.id.sb_button);
        press(shortBreak, false);
        assertTrue(driveTime.isPaused());
        // Pausing stores the drive time so far, 2 h = 7,200,000 ms, as the running total.
        assertEquals("7200000", PersistantStorage.getProperty("DT_TOTAL_TIME"));

        // Stopping the break lets drive time run again.
        press(shortBreak, true);
        assertFalse(driveTime.isPaused());
        tick();
        // Still 02:00 after the break, so the few seconds it lasted did not add a minute.
        assertEquals("02:00", text(driveTimeText));
    }

    @Test
    public void aBreakThatPausesDriveTimeTakesItOutOfTheRunningTimersCount() {
        startWorkingTime();
        DriverActivity activity = start(0);
        sendFastFix();
        // "1" while drive time runs. The break that pauses drive time drops the count to "0", and
        // stopping the break by long press brings it back to "1".
        assertEquals("1", PersistantStorage.getProperty("ACTIVE_COUNT"));
        View shortBreak = timer(activity, "SB_FRAGMENT", R.id.sb_button);
        press(shortBreak, false);
        assertEquals("0", PersistantStorage.getProperty("ACTIVE_COUNT"));
        press(shortBreak, true);
        assertEquals("1", PersistantStorage.getProperty("ACTIVE_COUNT"));
    }

    @Test
    public void clearingAPausedBreakKeepsDriveTimeCountingOnce() {
        startWorkingTime();
        DriverActivity activity = start(0);
        sendFastFix();
        // A break started and paused, which lets drive time run.
        activity = recreate("DT_START_TIME", ago(2 * HOUR), "SB_IS_ACTIVE", "true", "SB_IS_PAUSED", "true");
        tick();
        // A long press clears the paused break. Drive time must then still read 02:00 after a
        // tick, so the two hours are counted once.
        press(timer(activity, "SB_FRAGMENT", R.id.sb_button), true);
        tick();
        assertEquals("02:00", text(activity.findViewById(R.id.textview_fragment_wt_drive_time)));
    }

    @Test
    public void theRequestScreenOpensOverTheDriverScreenUntilBothPermissionsAreGranted() {
        // open skips the grant, so the screen launches the request screen at once.
        DriverActivity activity = open(0);
        assertEquals(PermissionRequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PermissionRequestActivity request = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        // External storage writing and phone state, in that order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 1 with both granted; the request screen finishes.
        request.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(request.isFinishing());
        shadowOf(activity).clearNextStartedActivities();
        // Earlier starts are cleared, and then the screen is cycled through stop and restart. No
        // start may now target the request screen, and the loop drains every queued intent.
        controller.pause().stop().restart().start().resume();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(activity, PermissionRequestActivity.class), next.getComponent());
        }
    }

    @Test
    public void shortBreakSplitsIntoFifteenAndThirtyMinutes() {
        DriverActivity activity = start(0);
        View button = timer(activity, "SB_FRAGMENT", R.id.sb_button);
        TextView button45 = (TextView) timer(activity, "SB_FRAGMENT", R.id.sb_button45);

        press(button, false);
        assertTrue(button.isSelected());
        assertTrue(DriverActivity.isSBTimerActive);

        // The break's start is backdated by 20 minutes, and pause/resume makes the screen read it
        // again. Past the 15-minute mark, the first part's marker is selected.
        PersistantStorage.addProperty("SB_START_TIME", ago(20 * MINUTE));
        controller.pause().resume();
        tick();
        assertTrue(timer(activity, "SB_FRAGMENT", R.id.sb_button15).isSelected());

        // Pressing after 15 minutes keeps the first part and waits for the 30-minute part.
        press(button, false);
        assertFalse(button.isSelected());
        // The 45 label becomes 30 and its timer shows 30:00, the remaining part (45 − 15).
        assertEquals("30", button45.getText().toString());
        assertEquals("30:00", text(timer(activity, "SB_FRAGMENT", R.id.sb_text45)));
        // A second tap starts the 30-minute part.
        press(button, false);
        assertTrue(button.isSelected());

        // A long press ends the break: SB_IS_ACTIVE is removed, and the label goes back to 45 and
        // is enabled.
        press(button, true);
        assertFalse(button.isSelected());
        assertNull(PersistantStorage.getProperty("SB_IS_ACTIVE"));
        assertEquals("45", button45.getText().toString());
        assertTrue(button45.isEnabled());
    }

    @Test
    public void weeklyRestIntervalStartsPausesAndStops() {
        DriverActivity activity = start(0);
        View button = timer(activity, "IWB_FRAGMENT", R.id.iwb_button);
        TextView endTime = (TextView) timer(activity, "IWB_FRAGMENT", R.id.textview_fragment_iwb_end_time144);

        // A tap starts the interval and fills in its end time. A second tap pauses it, storing
        // IWT_IS_PAUSED and clearing the end time. A long press stops it, removing IWT_IS_ACTIVE
        // and showing 144:00 again.
        press(button, false);
        tick();
        assertTrue(button.isSelected());
        assertFalse(endTime.getText().toString().isEmpty());

        press(button, false);
        tick();
        assertFalse(button.isSelected());
        assertEquals("true", PersistantStorage.getProperty("IWT_IS_PAUSED"));
        assertEquals("", endTime.getText().toString());

        press(button, true);
        assertNull(PersistantStorage.getProperty("IWT_IS_ACTIVE"));
        assertEquals("144:00", text(timer(activity, "IWB_FRAGMENT", R.id.iwb_button_reminder)));
    }

    @Test
    public void driverCardCountsTwentyEightDaysAndTachographDiscTwentyFourHours() {
        DriverActivity activity = start(0);
        // Tapping each fragment's root view starts the card and disc timers.
        press(timer(activity, "DRIVER_CARD_FRAGMENT"), false);
        press(timer(activity, "TACHOSHIM_FRAGMENT"), false);
        assertEquals("true", PersistantStorage.getProperty("DC_IS_ACTIVE"));
        assertEquals("true", PersistantStorage.getProperty("TS_IS_ACTIVE"));

        // Card started 26 days ago leaves 28 − 26 = 2 days. Disc started 23 h 40 min ago leaves 20
        // min, shown as 00:19 because the elapsed seconds cut into the twentieth minute. Both are
        // near their end, so their backgrounds animate.
        activity = recreate("DC_START_TIME", ago(26 * DAY), "TS_START_TIME", ago(23 * HOUR + 40 * MINUTE));
        tick();
        View card = timer(activity, "DRIVER_CARD_FRAGMENT");
        View disc = timer(activity, "TACHOSHIM_FRAGMENT");
        assertEquals("2", text(timer(activity, "DRIVER_CARD_FRAGMENT", R.id.text_view_fragment_driver_card_timer)));
        assertEquals("00:19", text(timer(activity, "TACHOSHIM_FRAGMENT", R.id.text_view_fragment_tachoshim_timer)));
        assertTrue(card.getBackground() instanceof AnimationDrawable);
        assertTrue(disc.getBackground() instanceof AnimationDrawable);

        // Long presses stop both timers: DC_IS_ACTIVE is removed and the disc text is cleared.
        press(card, true);
        press(disc, true);
        assertNull(PersistantStorage.getProperty("DC_IS_ACTIVE"));
        assertEquals("", text(timer(activity, "TACHOSHIM_FRAGMENT", R.id.text_view_fragment_tachoshim_timer)));
    }

    @Test
    public void anExpiredDriverCardShowsNoDaysLeft() {
        PersistantStorage.addProperty("DC_IS_ACTIVE", "true");
        PersistantStorage.addProperty("DC_IS_PAUSED", "false");
        // Twenty-nine days is past the 28-day span; the count shows 0 rather than a negative
        // number.
        PersistantStorage.addProperty("DC_START_TIME", ago(29 * DAY));
        DriverActivity activity = start(0);
        tick();
        assertEquals("0", text(timer(activity, "DRIVER_CARD_FRAGMENT", R.id.text_view_fragment_driver_card_timer)));
    }

    @Test
    public void theCalendarShowsInAContainerItIsAddedTo() {
        DriverActivity activity = start(0);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CalendarFragment(), "ADDED_CALENDAR").commitNow();
        assertTrue(timer(activity, "ADDED_CALENDAR").isShown());
    }

    @Test
    public void calendarMarksPairsAndRoundsAndTwoRoundsSetNineHourDriveTime() {
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        PersistantStorage.addProperty("REFERENCE_DRIVE_TIMER_NEED_RESET", "false");
        // 9 h 5 min of drive time already stored, so the screen opens at 09:05.
        PersistantStorage.addProperty("DT_TOTAL_TIME", Long.toString(9 * HOUR + 5 * MINUTE));
        DriverActivity activity = start(0);
        View driveTimeText = activity.findViewById(R.id.textview_fragment_wt_drive_time);
        assertEquals("09:05", text(driveTimeText));
        // Full progress on the unblock bar, as in the first test, before the calendar's buttons
        // are long-clicked.
        activity.calendarUnblockSeekBar.setProgress(100);

        // Long-clicking 15_1, 9_2 and 15_3 also selects 9_3 and the 45 toggle. Long-clicking the
        // 24 toggle then deselects both.
        for (int id : new int[]{R.id.calendar_button_15_1, R.id.calendar_button_9_2, R.id.calendar_button_15_3}) {
            timer(activity, "CALENDAR_FRAGMENT", id).performLongClick();
        }
        assertTrue(timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_button_9_3).isSelected());
        assertTrue(timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_toggle_45).isSelected());
        timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_toggle_24).performLongClick();
        assertTrue(timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_toggle_24).isSelected());
        assertFalse(timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_toggle_45).isSelected());
        assertFalse(timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_button_9_3).isSelected());

        // With two 10-hour rounds marked, pause/resume caps the displayed drive time from 09:05
        // down to 09:00.
        timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_button_10_1).performLongClick();
        timer(activity, "CALENDAR_FRAGMENT", R.id.calendar_button_10_2).performLongClick();
        shadowOf(getMainLooper()).idle();
        controller.pause().resume();
        assertEquals("09:00", text(driveTimeText));

        // Resetting drive time keeps the week's 9-hour limit.
        activity.getDriveTimeFragment().longClick();
        assertEquals("true", PersistantStorage.getProperty("DT_TIME_9_MODE"));
    }

    @Test
    public void aNewWeekReachedWithTheScreenInTheBackgroundEndsTheNineHourLimit() {
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        PersistantStorage.addProperty("DT_TIME_9_MODE", "true");
        PersistantStorage.addProperty("CALENDAR_SYNC_FIRST_ROUND_10", "true");
        PersistantStorage.addProperty("CALENDAR_SYNC_SECOND_ROUND_10", "true");
        // Nine-hour mode is on with both 10-hour rounds marked, and 0 is stored as the last week
        // seen, so the current week counts as a new one.
        PersistantStorage.addProperty("CALENDAR_SYNC_LAST_WEEK_NUMBER", "0");
        start(0);
        // The timers' service that the screen starts keeps the clock going in the background.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        controller.pause().stop();
        tick();
        assertEquals("false", PersistantStorage.getProperty("DT_TIME_9_MODE"));
        // Destroyed here because the class has no tearDown that would do it.
        service.destroy();
    }
}
