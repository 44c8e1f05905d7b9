/*
 * Each test writes timer state into PersistantStorage under the keys the timers use and advances
 * the main looper by one second so the service's periodic update reads that state. It then
 * inflates the posted notification's RemoteViews to check texts and visibility. setUp resets the
 * timer singletons and enables clicks, and tearDown destroys whichever service a test built.
 * Further checks cover the alarm sound loops, drive time pausing for the daily rest, the weekly
 * reset, the mode carried by the tap intent, and the fallback notification used when the custom
 * views fail.
 */
package com.branomex.antibag.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.MainActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.TestSingletons;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ProcessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timers' notification service as the driver screen starts it, with the app then in the
 * background. Timer states are stored as the driver screen's timers store them; the app reads the
 * wall clock, so times in the past are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Milliseconds in a minute and in an hour.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can destroy the last service a test built.
     */
    private ServiceController<NotificationService> service;

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetTimers();
        TestSingletons.enableClicks();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Returns a wall-clock instant that many milliseconds in the past, as a string. For example,
     * ago(2 * HOUR) stores a start time that the service shows as 02:00 of elapsed drive time.
     */
    private static String ago(long millis) {
        return Long.toString(System.currentTimeMillis() - millis);
    }

    /**
     * Runs the main-looper tasks due within the next second, which includes the service's next
     * update.
     */
    private static void tick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Looks up the notification by the id last passed to startForeground, because the service may
     * post it again under that same id.
     */
    private Notification posted() {
        int id = shadowOf(service.get()).getLastForegroundNotificationId();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private TextView box(View notification, int id) {
        return notification.findViewById(id);
    }

    /**
     * The expanded layout is inflated into a throwaway parent only so its text views can be read.
     */
    private View expanded() {
        return posted().bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void startedByTheDriverScreenItShowsTheModesRunningTimersInTheBackgroundUntilAnotherModeIsChosen() {
        // The stored mode matches the extra the driver screen is started with.
        PersistantStorage.addProperty("DRIVE_MODE", "1");
        TestSingletons.grantRequestedPermissions();
        ActivityController<DriverActivity> driver = Robolectric.buildActivity(DriverActivity.class,
                new Intent(app, DriverActivity.class).putExtra(DriverActivity.EXTRA_DRIVE_MODE, 1)).setup();
        // The driver screen started the service, and the test builds the service from that same
        // intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(NotificationService.class, started).create();
        assertTrue(ProcessUtils.isAppOnForeground(app));

        // Pausing and stopping the only activity puts the app in the background, which is the
        // state the service reads.
        driver.pause().stop();
        assertFalse(ProcessUtils.isAppOnForeground(app));
        // The crew's daily rest runs, the weekly-rest interval is paused.
        PersistantStorage.addProperty("DB9_IS_ACTIVE", "true");
        PersistantStorage.addProperty("DB9_IS_PAUSED", "false");
        // Started half a minute short of eight hours ago, so the one-second tick does not move the
        // displayed minute.
        PersistantStorage.addProperty("DB9_START_TIME", ago(8 * HOUR - MINUTE / 2));
        PersistantStorage.addProperty("IWT_IS_ACTIVE", "true");
        PersistantStorage.addProperty("IWT_IS_PAUSED", "true");
        PersistantStorage.addProperty("IWT_TOTAL_TIME", Long.toString(100 * HOUR));
        tick();

        Notification notification = posted();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        View small = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Daily rest 01:00", box(small, R.id.text_view_notification_db9).getText().toString());
        assertEquals(View.VISIBLE, box(small, R.id.text_view_notification_db9).getVisibility());
        assertEquals("Weekly rest due 44:00", box(expanded(), R.id.text_view_notification_iwb).getText().toString());
        // No 21-hour timer was stored, so its line is hidden.
        assertEquals(View.GONE, box(small, R.id.text_view_notification_wt21).getVisibility());

        // A tap opens the driver screen in the notification's mode.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DriverActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(DriverActivity.EXTRA_DRIVE_MODE, -1));

        // The button is pressed with raw down and up touch events, so a handler that listens for
        // touches receives it.
        View oneDriver = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(MainActivity.EXTRA_CHOOSING, true)).setup().get().findViewById(R.id.one_driver_button);
        oneDriver.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        oneDriver.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Choosing another mode stops the service. The stop intent is resolved through the package
        // manager to get the service class.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationService.class.getName(),
                app.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
    }

    @Test
    public void inTheBackgroundDriveTimeWarnsThenAlertsAndPausesForTheCrewsDailyRest() throws Exception {
        // Marks the process as backgrounded directly, without building an activity.
        ProcessUtils.setProcessForeground(false);
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        PersistantStorage.addProperty("DT_IS_ACTIVE", "true");
        PersistantStorage.addProperty("DT_IS_PAUSED", "false");
        // 9:40 of driving puts the timer in the warning band, which shows the warning line and
        // plays the signal once.
        PersistantStorage.addProperty("DT_START_TIME", ago(9 * HOUR + 40 * MINUTE));
        service = Robolectric.buildService(NotificationService.class).create();
        tick();
        // A SoundPool loop of 0 plays the sound once with no repeats.
        assertEquals(0, TestSingletons.soundPlaybacks(R.raw.drive_timer_signal).get(0).loop);
        assertEquals("09:40", box(expanded(), R.id.textview_notification_drive_time_warning).getText().toString());
        assertEquals(View.VISIBLE, box(expanded(), R.id.textview_notification_drive_time_warning).getVisibility());

        // Past ten hours the alert replaces the warning. A loop of 2 plays the signal three times
        // in all.
        PersistantStorage.addProperty("DT_START_TIME", ago(10 * HOUR + MINUTE));
        tick();
        assertEquals(2, TestSingletons.soundPlaybacks(R.raw.drive_timer_signal).get(1).loop);
        assertEquals("10:00", box(expanded(), R.id.textview_notification_drive_time_alert).getText().toString());

        // Starting the daily rest timer makes the service store drive time as paused.
        PersistantStorage.addProperty("DB9_IS_ACTIVE", "true");
        tick();
        assertEquals("true", PersistantStorage.getProperty("DT_IS_PAUSED"));
    }

    @Test
    public void inTheBackgroundARestTimerStoppingWhileDriveTimeRunsCountsTheDrivenTimeOnce() {
        ProcessUtils.setProcessForeground(false);
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        // A synced rest timer runs alongside two hours of drive time.
        PersistantStorage.addProperty("WT_SYNC_IS_ACTIVE", "true");
        PersistantStorage.addProperty("WT_SYNC_IS_PAUSED", "false");
        PersistantStorage.addProperty("DT_IS_ACTIVE", "true");
        PersistantStorage.addProperty("DT_IS_PAUSED", "false");
        PersistantStorage.addProperty("DT_START_TIME", ago(2 * HOUR));
        service = Robolectric.buildService(NotificationService.class).create();
        tick();
        // As a rest timer tells drive time that it stopped.
        App.getLocalBroadcastManager().sendBroadcast(new Intent("BROADCAST_ACTION_REST_TIMER_ACTIVE"));
        tick();
        assertEquals("02:00", box(expanded(), R.id.textview_notification_drive_time_active).getText().toString());
    }

    @Test
    public void aServiceStartedAfterAnotherDriveModeWasChosenOpensTheDriverScreenInTheNewMode() {
        service = Robolectric.buildService(NotificationService.class).create();
        // The first service is created and destroyed under the default mode, so the second one
        // must read the mode that was stored in between.
        service.destroy();
        PersistantStorage.addProperty("DRIVE_MODE", "1");
        service = Robolectric.buildService(NotificationService.class).create();
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra(DriverActivity.EXTRA_DRIVE_MODE, -1));
    }

    @Test
    public void afterSundayNightTheWeekResetsAndTheCurrentWeekBecomesTheLastOne() {
        ProcessUtils.setProcessForeground(false);
        PersistantStorage.addProperty("PREFERENCE_DRIVE_TIMER_ENABLED", "true");
        PersistantStorage.addProperty("WEEK_TIMERS_TOTAL_TIME", Long.toString(20 * HOUR));
        // The stored reset time is one second in the past, so the first tick passes it. The 20
        // hours move to last week and the current week is set to zero.
        PersistantStorage.addProperty("WEEK_TIMERS_WEEK_RESET_TIME", ago(1000));
        service = Robolectric.buildService(NotificationService.class).create();
        tick();
        assertEquals(Long.toString(20 * HOUR), PersistantStorage.getProperty("WEEK_TIMERS_TIME_LAST_WEEK"));
        assertEquals("0", PersistantStorage.getProperty("WEEK_TIMERS_TIME_CURRENT_WEEK"));
    }

    @Test
    public void whenTheTimersViewsCannotBeBuiltTheFallbackNotificationStillHasItsSmallIcon() {
        // The custom views' check for one maker's system then fails.
        ShadowBuild.setManufacturer("xiaomi");
        // This combination makes building the custom views fail, so the service falls back to a
        // plain notification, which still needs a small icon for startForeground.
        ShadowBuild.setVersionIncremental(null);
        service = Robolectric.buildService(NotificationService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
    }
}
