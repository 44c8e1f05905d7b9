/*
 * Robolectric tests of the journal screen, run against the real JournalRepository. Each test
 * resets the journal singletons and files, then fills the database through the repository's Rx
 * calls, blocking on the io scheduler. It then builds JournalActivity and works its list and
 * detail views. writeJournal writes four entries whose rows, details, files and map links the
 * tests check. open, row and rows wait until the list has bound its items before reading them,
 * using MapActivityTest.waitFor to run the main looper while background queries finish. click
 * idles the main looper after each click, so the next assertion sees the updated views.
 */
package com.branomex.antibag;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.geocode.InitGeocodeUtilsTask;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static com.branomex.antibag.MapActivityTest.loadedMap;
import static com.branomex.antibag.MapActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JournalActivityTest {

    /**
     * Taken in setUp right after resetJournal; every helper below writes through it.
     */
    private JournalRepository repository;
    /**
     * Id of the finished April day from writeJournal; the delete test and the notes intent extra
     * are compared against it.
     */
    private int dayId;
    /**
     * Screenshot of the April day, a real PNG inside the day's folder; the delete test waits for
     * it to disappear.
     */
    private File screenshot;
    /**
     * Empty file used as the content of the image note; it is expected to be removed together with
     * its entry.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Journal, click handling and files are reset before the repository is fetched, so each
        // test starts from an empty journal.
        TestSingletons.resetJournal();
        TestSingletons.enableClicks();
        TestSingletons.resetFiles();
        repository = JournalRepository.getInstance();
        // Runs the geocode initialisation to completion with get(), so coordinates can be shown
        // with country names such as "Germany D" and "Poland PL".
        new InitGeocodeUtilsTask(App.getInstance(), null).execute().get();
        // Location permissions are granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // Leaves the journal empty for whatever test runs next.
        TestSingletons.resetJournal();
    }

    /**
     * Epoch millis for the given hour in 2024 in the default time zone. Months count from zero as
     * in GregorianCalendar, so time(3, 15, 8) falls in April and its rows read "15.04".
     */
    private static long time(int month, int day, int hour) {
        return new GregorianCalendar(2024, month, day, hour, 0).getTimeInMillis();
    }

    /**
     * Inserts a new entry at the given time and place, with the last constructor argument fixed at
     * 50. It returns the generated id, blocking until the insert completes.
     */
    private int start(long time, double lat, double lon) {
        return repository.insertEntry(new JournalEntity(time, lat, lon, 50))
                .subscribeOn(Schedulers.io()).blockingGet().intValue();
    }

    /**
     * Ends the entry through repository.update with its end time, screenshot path, end point and
     * distance. The screens show the distance divided by a thousand: 523400 becomes "523.4 km" and
     * 600000 becomes "600 km".
     */
    private void end(int id, long time, String screenPath, double lat, double lon, int distance) {
        repository.update(id, true, time, screenPath, lat, lon, 0, distance)
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * As the working day writes them: a day in March; an April day from Berlin to Warsaw with two
     * points, a crossing into Poland, a screenshot and two notes; and a day still running.
     */
    private void writeJournal() throws Exception {
        // The March day starts and ends at the same point, with no screenshot and distance 0.
        end(start(time(2, 10, 8), 52.52, 13.405), time(2, 10, 18), null, 52.52, 13.405, 0);
        // The April day stays open while its points and notes are added. It is ended last, so its
        // end values are the final ones.
        dayId = start(time(3, 15, 8), 52.52, 13.405);
        // Two intermediate points. The route map draws them between start and end, giving four
        // points in all.
        repository.insertIntermLatLonList(Arrays.asList(new IntermLatLonEntity(dayId, 52.4, 14.5, time(3, 15, 9), 80),
                new IntermLatLonEntity(dayId, 52.3, 15.5, time(3, 15, 10), 80)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // A separate entry at 11:00; its id is not kept. The first test opens its row and sees the
        // new-country view with "PL" and "Poland".
        repository.insertEntry(new JournalEntity(time(3, 15, 11), 80, 52.4, 16.9))
                .subscribeOn(Schedulers.io()).blockingGet();
        // Folder keyed by the day's start time. Both the screenshot and the photo go here, and
        // both must vanish when the entry is deleted.
        File folder = FileHelper.makeDirectory(time(3, 15, 8));
        screenshot = new File(folder, "screen.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // Writes a real 8×8 PNG, so the detail view has an image to decode and show.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = new File(folder, "photo.jpg");
        // The photo only needs to exist; createNewFile returns false if it already did.
        assertTrue(photo.createNewFile());
        // Two notes at the same place and time produce the "Notes (2)" count. The image note's
        // content is the photo's path.
        repository.insertNotes(Arrays.asList(
                new JournalNoteEntity(52.4, 14.5, dayId, time(3, 15, 9), "fuel", "TEXT_NOTE"),
                new JournalNoteEntity(52.4, 14.5, dayId, time(3, 15, 9), photo.getPath(), "IMAGE_NOTE")))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Ends the April day with distance 523400, shown as "523.4 km". The end point is shown as
        // "Poland PL".
        end(dayId, time(3, 15, 18), screenshot.getPath(), 52.23, 21.01, 523400);
        // The running day is started but never ended, so it is listed as "In progress" at the top.
        start(time(3, 16, 8), 52.23, 21.01);
    }

    /** Started as the driver screen's menu starts it, once the list is shown. */
    private static ActivityController<JournalActivity> open() throws InterruptedException {
        // setup() drives create, start and resume; the list is filled asynchronously after that.
        ActivityController<JournalActivity> controller = Robolectric.buildActivity(JournalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JournalActivity.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.journal_recyclerview);
        // Either outcome ends the wait: bound rows, or the empty-state text an empty journal
        // shows, as in the buy-banner test.
        waitFor(() -> list.getAdapter().getItemCount() > 0
                || controller.get().findViewById(R.id.journal_empty_text_view).getVisibility() == View.VISIBLE);
        return controller;
    }

    private static View row(JournalActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.journal_recyclerview);
        // Scrolling makes the RecyclerView bind a holder for the position. Without it,
        // findViewHolderForAdapterPosition returns null for off-screen items.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's rows, headers included. */
    private static List<String> rows(JournalActivity activity) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.journal_recyclerview)).getAdapter().getItemCount(); i++) {
            View row = row(activity, i);
            TextView text = row.findViewById(R.id.entry_text_view);
            // Entry rows carry entry_text_view. When it is absent, the row is read as a month
            // header through header_text_view.
            texts.add((text == null ? (TextView) row.findViewById(R.id.header_text_view) : text).getText().toString());
        }
        return texts;
    }

    private static String text(JournalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Fails the test if no click listener handled the view, then runs the queued main-thread
        // work so the result can be checked.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theJournalListsTheEntriesByMonthAndShowsTheSelectedOne() throws Exception {
        writeJournal();
        JournalActivity activity = open().get();

        // The running entry comes first, then months newest first, each month's entries newest
        // first. A finished day is labelled by its end time (18:00, as the reload test confirms),
        // and the separate entry by its own time (11:00).
        assertEquals(Arrays.asList("In progress", "April 2024", "15.04 18:00", "15.04 11:00", "March 2024", "10.03 18:00"),
                rows(activity));
        // Before any click, the detail pane shows the running entry, which has no end point and no
        // screenshot yet.
        assertEquals("In progress", text(activity, R.id.coords_end_text_view));
        assertEquals("The screenshot shows here when the entry ends", text(activity, R.id.no_image_text_view));

        // Position 2 is the April day. Its distance 523400 reads "523.4 km", and its coordinates
        // show five decimals followed by country name and code.
        click(row(activity, 2));
        assertEquals("523.4 km", text(activity, R.id.distance_text_view));
        assertEquals("52.52000, 13.40500 Germany D", text(activity, R.id.coords_start_text_view));
        assertEquals("52.23000, 21.01000 Poland PL", text(activity, R.id.coords_end_text_view));
        assertEquals("Notes (2)", text(activity, R.id.notes_text_view));
        // The PNG was loaded into the image view, so the no-image text is hidden.
        assertNotNull(((ImageView) activity.findViewById(R.id.screenshot_imageview)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.no_image_text_view).getVisibility());
        // Tapping the screenshot opens the full-screen view; back hides it again.
        click(activity.findViewById(R.id.screenshot_imageview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fullscreen_screenshot_imageview).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.fullscreen_screenshot_imageview).getVisibility());

        // Position 3 is the 11:00 entry. It shows the new-country layout in place of the
        // coordinates block.
        click(row(activity, 3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_new_country).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_activity_driver_coords).getVisibility());
        assertEquals("PL", text(activity, R.id.country_text_view));
        assertEquals("Poland", text(activity, R.id.country_name_text_view));
    }

    @Test
    public void deletingAnEntryAsksThenRemovesItsRowAndFiles() throws Exception {
        writeJournal();
        JournalActivity activity = open().get();

        // A long press on the April day asks for confirmation; nothing is removed before the
        // positive button is pressed.
        assertTrue(row(activity, 2).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && screenshot.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // File removal finishes off the main thread, so the test waits for both the screenshot and
        // the note's photo to go.
        waitFor(() -> !screenshot.exists() && !photo.exists());
        List<JournalWithNotesAndIntermLatLon> left = repository.getJournalWithNotesAndIntermLatLon()
                .subscribeOn(Schedulers.io()).blockingGet();
        // Four entries were written, so three remain, and none of them has the deleted id.
        assertEquals(3, left.size());
        for (JournalWithNotesAndIntermLatLon entry : left) {
            assertFalse(entry.getEntry().getId() == dayId);
        }
        // Six rows minus the deleted day's row. The April header stays because the 11:00 entry is
        // still in April.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.journal_recyclerview)).getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("In progress", "April 2024", "15.04 11:00", "March 2024", "10.03 18:00"), rows(activity));
    }

    @Test
    public void aReloadShowsTheChangedTimeAndDistanceOfAnEntry() throws Exception {
        writeJournal();
        ActivityController<JournalActivity> controller = open();
        // The repository changes while the screen is stopped, so the restart has to reload from
        // the database to show it.
        controller.pause().stop();
        // Same end point, but a later hour and distance 600000; these are expected as "15.04
        // 19:00" and "600 km".
        end(dayId, time(3, 15, 19), screenshot.getPath(), 52.23, 21.01, 600000);
        controller.restart().start().resume();

        RecyclerView list = controller.get().findViewById(R.id.journal_recyclerview);
        // Waits on the row label because the reload completes asynchronously after resume.
        waitFor(() -> "15.04 19:00".equals(((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.entry_text_view)).getText().toString()));
        assertEquals("600 km", ((TextView) row(controller.get(), 2).findViewById(R.id.distance_text_view)).getText().toString());
    }

    /** MapActivity, started with the intent that the journal sent. */
    private static MapActivity nextMap(JournalActivity activity) {
        // Robolectric records started intents instead of launching them, so the map screen is
        // built here from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    @Test
    public void theStartEndAndRouteOpenTheMapAndTheNotesTheirScreen() throws Exception {
        writeJournal();
        JournalActivity activity = open().get();
        click(row(activity, 2));

        // The start block opens a map with a single marker at the day's start point.
        click(activity.findViewById(R.id.start_container));
        GoogleMap map = loadedMap(nextMap(activity));
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(52.52, 13.405), map.getMarkers().get(0).getPosition());

        // The finish block opens the same kind of map at the end point.
        click(activity.findViewById(R.id.finish_container));
        assertEquals(new LatLng(52.23, 21.01), loadedMap(nextMap(activity)).getMarkers().get(0).getPosition());

        // The route: all points in a line, fitted, the in-between ones hidden when zoomed out
        click(activity.findViewById(R.id.road_container));
        MapActivity routeScreen = nextMap(activity);
        map = loadedMap(routeScreen);
        List<LatLng> route = Arrays.asList(new LatLng(52.52, 13.405), new LatLng(52.4, 14.5), new LatLng(52.3, 15.5),
                new LatLng(52.23, 21.01));
        assertEquals(route, map.getPolylines().get(0).getPoints());
        // Markers follow the route order. Of the four, only the first and the last are visible at
        // the first zoom level.
        for (int i = 0; i < 4; i++) {
            assertEquals(route.get(i), map.getMarkers().get(i).getPosition());
            assertEquals(i == 0 || i == 3, map.getMarkers().get(i).isVisible());
        }
        // Expected centre: ((52.52 + 52.23) / 2, (13.405 + 21.01) / 2) = (52.375, 17.2075). Both
        // intermediate points lie inside the box spanned by start and end, so they do not move the
        // centre.
        assertEquals(new LatLng((52.52 + 52.23) / 2, (13.405 + 21.01) / 2), map.getCameraPosition().target);
        assertEquals("523.4 km", ((TextView) routeScreen.findViewById(R.id.distance_text_view)).getText().toString());

        // The notes block opens NoteActivity for the selected entry, with its id under
        // SELECTED_ITEM_KEY.
        click(activity.findViewById(R.id.note_container));
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(dayId, notes.getIntExtra("SELECTED_ITEM_KEY", 0));
    }

    @Test
    @Config(qualifiers = "ru-rBY")
    public void monthHeadersOfRussianOutsideRussiaNameTheMonthAlone() throws Exception {
        // A single finished entry, so row 0 is its month header. Under ru-rBY the header uses the
        // nominative month name.
        end(start(time(3, 15, 8), 52.52, 13.405), time(3, 15, 18), null, 52.23, 21.01, 0);
        assertEquals("Апрель 2024", rows(open().get()).get(0));
    }

    @Test
    public void theBuyBannerCountsTheFreeEntriesUntilTheJournalIsOwned() throws Exception {
        // Seven free entries, stored before the screen opens so the banner reads them on start.
        PersistantStorage.addProperty("PREFERENCE_HAS_FREE_ENTRIES", "7");
        ActivityController<JournalActivity> controller = open();
        JournalActivity activity = controller.get();
        assertEquals("Free entries left: 7", text(activity, R.id.free_entries_text_view));
        // No entries were written, so the empty-state text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.journal_empty_text_view).getVisibility());

        // Buying goes through OnboardingActivity, which is told through JOURNAL_CONTEXT where it
        // was started from.
        click(activity.findViewById(R.id.button_buy));
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("JOURNAL_CONTEXT", buy.getStringExtra("RETURNED_CONTEXT_KEY"));

        // as BillingUtil records the purchase, then the journal comes back
        PersistantStorage.addProperty("PREFERENCE_JOURNAL_OWNED", "true");
        // A full pass through the lifecycle makes the screen read the owned flag again and hide
        // the banner.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.free_entries_container).getVisibility());
    }
}
