/*
 * Robolectric tests of the license check that DriverActivity runs on start. setUp builds the
 * screen and idles the main looper. After that the check has answered with a refusal, and the
 * screen holds a dialog fragment tagged TAG_LICENSE_DIALOG. The tests read that fragment, press
 * its buttons and recreate the screen. They also decode what the licensing library's policy stored
 * in its shared preferences, using the same salt, package name and device id.
 */
package com.branomex.antibag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.PreferenceObfuscator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    private ActivityController<DriverActivity> controller;
    private DriverActivity activity;

    @Before
    public void setUp() throws Exception {
        // Timers are reset and requested permissions granted before DriverActivity is built.
        TestSingletons.resetTimers();
        TestSingletons.grantRequestedPermissions();
        // The start intent carries drive mode 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class)
                .putExtra(DriverActivity.EXTRA_DRIVE_MODE, 0);
        controller = Robolectric.buildActivity(DriverActivity.class, intent).setup();
        activity = controller.get();
        // Idling lets the license answer reach the main thread, so the dialog exists before any
        // test body runs.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Looks the fragment up by tag on each call, because a recheck or a recreate leaves a
     * different instance behind.
     */
    private DialogFragment licenseDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_LICENSE_DIALOG");
    }

    @Test
    public void refusedCheckBlocksWithTheNotLicensedDialogAndStoresTheRefusal() {
        Dialog dialog = licenseDialog().getDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss it and the screen stays
        // blocked.
        assertFalse(licenseDialog().isCancelable());
        assertEquals(activity.getString(R.string.text_not_licensed_dialog),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceObfuscator stored = new PreferenceObfuscator(activity.getSharedPreferences(
                "com.android.vending.licensing.DailyPolicy", Context.MODE_PRIVATE),
                new AESObfuscator(DriverActivity.SALT, activity.getPackageName(), deviceId));
        // The last response is compared as the raw string the policy stored.
        assertEquals("561", stored.getString("lastResponse", null));
        // NOT_LICENSED sets the validity to the moment of the answer.
        long validity = Long.parseLong(stored.getString("validityTimestamp", null));
        // Up to five seconds may pass between the stored moment and the check.
        assertTrue(Math.abs(System.currentTimeMillis() - validity) < 5000);
    }

    @Test
    public void recheckChecksAgainAndExitFinishes() {
        DialogFragment first = licenseDialog();
        ((AlertDialog) first.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment second = licenseDialog();
        assertNotSame(first, second);
        assertTrue(second.getDialog().isShowing());

        ((AlertDialog) second.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRebuiltScreenShowsOneDialog() {
        // recreate() destroys and rebuilds the screen. The restored fragment and the new check
        // together must still leave a single dialog.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof LicenseErrorDialogFragment).count());
        assertTrue(licenseDialog().getDialog().isShowing());
    }
}
