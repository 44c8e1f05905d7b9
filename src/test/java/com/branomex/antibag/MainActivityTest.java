/*
 * Robolectric tests of MainActivity's mode choice and its two links. Each case builds a fresh
 * screen with setup() and checks the stopped services and started activities that the shadows
 * record, without launching anything.
 */
package com.branomex.antibag;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.branomex.antibag.util.PersistantStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.enableClicks();
    }

    /**
     * The application whose shadow records stopped services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Sends a raw down-then-up pair of touch events at (0, 0) instead of calling performClick.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void pickingModeStoresItAndOpensOnboardingThenDriverScreen() {
        // As AuthActivity starts it
        MainActivity main = start(new Intent(app, MainActivity.class));
        // Choosing the two-drivers mode stores "1" as DRIVE_MODE.
        tap(main.findViewById(R.id.two_drivers_button));
        assertEquals("1", PersistantStorage.getProperty("DRIVE_MODE"));
        // The stopped service is identified by its intent action string.
        assertEquals("com.intexsoft.tahograf.service.NOTIFICATION_SERVICE",
                shadowOf(app).getNextStoppedService().getAction());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MAIN_CONTEXT", next.getStringExtra("RETURNED_CONTEXT_KEY"));
        // Before onboarding is done, the choice goes to OnboardingActivity with MAIN_CONTEXT, and
        // this screen finishes.
        assertTrue(main.isFinishing());

        // Onboarding done, the same mode picked again: the driver screen, the timers left running
        PersistantStorage.addProperty("PREFERENCE_ONBOARDING_FLOW", "true");
        // EXTRA_CHOOSING marks a return to this screen to pick the mode again.
        main = start(new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_CHOOSING, true));
        tap(main.findViewById(R.id.two_drivers_button));
        // No service is stopped this time, so the timers keep running.
        assertNull(shadowOf(app).getNextStoppedService());
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), next.getComponent().getClassName());
        // The chosen mode travels to DriverActivity as an int extra, 1 for two drivers.
        assertEquals(1, next.getIntExtra(MainActivity.EXTRA_DRIVE_MODE, -1));
    }

    @Test
    public void closedRoadsAndPrivacyPolicyOpen() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.closed_roads_button).performClick();
        assertEquals(ClosedRoadsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Runs the main-thread work queued by the first click before the second one.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.privacy_policy).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The privacy link opens a browser through ACTION_VIEW on the URL held in
        // R.string.privacy_policy_link.
        assertEquals(main.getString(R.string.privacy_policy_link), browser.getDataString());
    }
}
