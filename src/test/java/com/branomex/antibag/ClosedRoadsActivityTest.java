/*
 * Checks the closed-roads screen's load cycle: the progress indicator shows while the page loads,
 * a page-finished callback hides it and fills in the last-update text, and the back arrow finishes
 * the screen. A second opening, made while the saved page is still current, starts with the
 * progress indicator already hidden.
 */
package com.branomex.antibag;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branomex.antibag.managers.CountryWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClosedRoadsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.enableClicks();
    }

    @Test
    public void showsProgressThenLastUpdateAndBackCloses() {
        ClosedRoadsActivity activity = Robolectric.buildActivity(ClosedRoadsActivity.class).setup().get();
        View progress = activity.findViewById(R.id.load_data_progress);
        TextView lastUpdate = activity.findViewById(R.id.last_update_text_view);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("", lastUpdate.getText().toString());

        // The WebView loads nothing here: play the page's load end
        new CountryWebViewClient().onPageFinished(new WebView(activity), "https://trafficban.etransport.pl/");
        // Runs the main looper's queued work, so any view updates posted from the callback are
        // applied before the visibility and text checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(lastUpdate.getText().toString().startsWith("Last update: "));

        activity.findViewById(R.id.back_arrow_image_view).performClick();
        assertTrue(activity.isFinishing());

        // Opened again while the saved page is current: no reload
        activity = Robolectric.buildActivity(ClosedRoadsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.load_data_progress).getVisibility());
    }
}
