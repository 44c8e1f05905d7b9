/*
 * Tests the driver screen's navigation drawer. Each test selects menu items through the menu, runs
 * pending main-looper work, and checks the activity that was started or the dialog that was shown.
 * The second test fakes the device manufacturer and opens the setup dialog. It checks that the
 * dialog's steps start red, that each button opens the matching system or manufacturer screen, and
 * that reopening the dialog after the permissions and the battery exemption are granted turns the
 * first two steps green. The select and click helpers both act on a view and then drain the
 * looper, so starts and fragment commits are in place before each assertion.
 */
package com.branomex.antibag;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branomex.antibag.fragment.TuneDialogFragment;
import com.branomex.antibag.settings.SettingsActivity;
import com.branomex.antibag.util.ConstUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver screen's drawer menu and the setup dialog it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverDrawerTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetTimers();
        TestSingletons.enableClicks();
    }

    /**
     * Invokes the item as if it were tapped in the drawer, then drains the looper so the resulting
     * activity start or fragment commit can be seen by the checks.
     */
    private static void select(DriverActivity activity, int item) {
        activity.mNavigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the default colour of the view's background tint. The checks compare it with the red
     * and green colour resources to tell an unmet step from a met one.
     */
    private static int tint(View root, int id) {
        return root.findViewById(id).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void eachMenuItemOpensItsScreen() throws Exception {
        DriverActivity activity = WorkingDayTest.start();
        // Started intents queue up on the shadow, so each getNextStartedActivity below pops them
        // in the order the items were selected.
        ShadowActivity shadow = shadowOf(activity);

        select(activity, R.id.nav_journal);
        assertEquals(JournalActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.nav_closed_roads);
        assertEquals(ClosedRoadsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.nav_drive_mode);
        Intent chooseMode = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chooseMode.getComponent().getClassName());
        // The default of false means a missing extra fails this check, so the drive-mode item must
        // set the choosing flag explicitly.
        assertTrue(chooseMode.getBooleanExtra(MainActivity.EXTRA_CHOOSING, false));
        select(activity, R.id.nav_tune);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_TUNE_DIALOG") instanceof TuneDialogFragment);
    }

    @Test
    public void setupDialogShowsItsThreeStepsAndItsButtonsAct() throws Exception {
        // Set before the screen is built, so the dialog created later sees this manufacturer; the
        // autostart step and its "3. " title are checked below.
        ShadowBuild.setManufacturer("Xiaomi");
        DriverActivity activity = WorkingDayTest.start();
        ShadowActivity shadow = shadowOf(activity);
        select(activity, R.id.nav_tune);
        DialogFragment tune = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_TUNE_DIALOG");
        View root = tune.requireView();
        int red = activity.getColor(R.color.red);
        int green = activity.getColor(R.color.green);
        assertEquals(red, tint(root, R.id.cheked_location_settings));
        assertEquals(red, tint(root, R.id.cheked_doze_settings));
        assertTrue(root.findViewById(R.id.cheked_autostart_settings).isShown());
        assertTrue(((TextView) root.findViewById(R.id.autostart_description_tune_dialog_title)).getText().toString().startsWith("3. "));

        click(root, R.id.cheked_location_settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        click(root, R.id.cheked_doze_settings);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadow.getNextStartedActivity().getAction());
        click(root, R.id.cheked_autostart_settings);
        // Only the package name of the started component is compared, which identifies the
        // manufacturer's autostart screen.
        assertEquals("com.miui.securitycenter", shadow.getNextStartedActivity().getComponent().getPackageName());
        click(root, R.id.privacy_policy_text);
        assertEquals(activity.getString(R.string.privacy_policy_link), shadow.getNextStartedActivity().getDataString());

        click(root, R.id.close_button);
        // After close the tag finds nothing, so the next selection of the item has to build a new
        // dialog, which reads the permission state again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_TUNE_DIALOG"));

        // Opened again after the system's screens, it shows what was allowed there.
        shadowOf(activity.getApplication()).grantPermissions(ConstUtils.LOCATION_PERMISSIONS_API_29);
        shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        select(activity, R.id.nav_tune);
        root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_TUNE_DIALOG")).requireView();
        assertEquals(green, tint(root, R.id.cheked_location_settings));
        assertEquals(green, tint(root, R.id.cheked_doze_settings));
    }
}
