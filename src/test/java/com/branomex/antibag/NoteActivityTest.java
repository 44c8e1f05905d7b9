/*
 * Robolectric tests of NoteActivity, the notes screen of one journal entry. setUp inserts that
 * entry through the real JournalRepository and creates its file folder. It also stores the last
 * known location that new notes take their coordinates from. Every shadow MediaPlayer is set to
 * last three seconds and to emulate invalid-state calls, and each created player is kept in
 * players. Tests add notes either through the repository (addNote, addFile) or through the
 * screen's controls. They then compare the rows with what notes() reads back, waiting with
 * MapActivityTest.waitFor because inserts and queries finish off the main thread.
 */
package com.branomex.antibag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.MediaPlayerHelper;
import com.branomex.antibag.util.PersistantStorage;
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
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static com.branomex.antibag.MapActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Entry start in epoch millis. It also keys the entry's file folder through
     * FileHelper.makeDirectory.
     */
    private static final long START = 1700000000000L;

    private JournalRepository repository;
    /**
     * Id of the entry inserted in setUp; every note and every opened screen refers to it.
     */
    private int entryId;
    private File folder;
    /**
     * Every MediaPlayer the screen creates, in creation order, collected by the create listener
     * set in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetJournal();
        TestSingletons.enableClicks();
        TestSingletons.resetFiles();
        repository = JournalRepository.getInstance();
        entryId = repository.insertEntry(new JournalEntity(START, 52.52, 13.4, 60))
                .subscribeOn(Schedulers.io()).blockingGet().intValue();
        // Folder where the screen is expected to put recordings, photos and copied documents.
        folder = FileHelper.makeDirectory(START);
        // where DefaultLocationListener leaves the last fix: "lat lon speed"
        PersistantStorage.addProperty("PREFERENCE_LAST_KNOWN_LOCATION", "52.3 13.9 50");
        // the device's player: any file lasts three seconds; a released player throws, as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes a call in the wrong state behave as on a device instead of being
            // ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the main-thread scheduler override that the recreation test installs.
        RxAndroidPlugins.reset();
        TestSingletons.resetJournal();
    }

    /** The screen of the entry, as JournalActivity.onNoteClick starts it. */
    private ActivityController<NoteActivity> screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SELECTED_ITEM_KEY", entryId);
        intent.putExtras(bundle);
        // Returns the controller without setup, so a test can drive the lifecycle and saved state
        // itself.
        return Robolectric.buildActivity(NoteActivity.class, intent);
    }

    /** Opened as JournalActivity.onNoteClick opens it, once the entry has loaded. */
    private NoteActivity open() throws InterruptedException {
        NoteActivity activity = screen().setup().get();
        // Ends the wait when the notes list has rows or the empty-notes text is shown.
        waitFor(() -> rows(activity) > 0
                || activity.findViewById(R.id.empty_notes_text_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private String addNote(String content, String type) {
        // Inserts a note at 52.3, 13.9, one second after the entry's start, and returns the
        // content it was given.
        repository.insertNote(new JournalNoteEntity(52.3, 13.9, entryId, START + 1000, content, type))
                .subscribeOn(Schedulers.io()).blockingAwait();
        return content;
    }

    private String addFile(String name, String type) throws Exception {
        File file = new File(folder, name);
        // The file holds its own name as bytes, and the note stores the file's absolute path.
        Files.write(file.toPath(), name.getBytes());
        return addNote(file.getAbsolutePath(), type);
    }

    private List<JournalNoteEntity> notes() {
        // Blocks for the first emission of the entry with its notes; null notes are turned into an
        // empty list.
        List<JournalNoteEntity> notes = repository.getJournalWithNotesFlowableById(entryId)
                .subscribeOn(Schedulers.io()).blockingFirst().getNotes();
        return notes == null ? new ArrayList<>() : notes;
    }

    private static int rows(NoteActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.notes_recycler_view)).getAdapter().getItemCount();
    }

    /** The row's view, once it is laid out. */
    private static View row(NoteActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.notes_recycler_view);
        // Waits until the RecyclerView has bound a holder for the position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an item of the row's "more" menu. */
    private static void menu(NoteActivity activity, int position, int item) throws InterruptedException {
        click(row(activity, position).findViewById(R.id.more_image_view));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Opens the row's more menu, then calls the popup's listener directly with the chosen item
        // and idles.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view, int action) {
        // One event at (0, 0) with the given action; the recording test sends down and up
        // separately.
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 0f, 0f, 0));
    }

    @Test
    public void aTextNoteIsWrittenEditedAndDeleted() throws Exception {
        NoteActivity activity = open();
        EditText text = activity.findViewById(R.id.note_edit_text);

        // The surrounding spaces are expected to be trimmed when the note is saved.
        text.setText(" parking at the border ");
        click(activity.findViewById(R.id.send_image_view));
        waitFor(() -> rows(activity) == 1);
        JournalNoteEntity note = notes().get(0);
        assertEquals("parking at the border", note.getContent());
        assertEquals("TEXT_NOTE", note.getNoteType());
        // The latitude comes from the stored last known location, 52.3.
        assertEquals(52.3, note.getNoteLatitude(), 0.0);
        assertEquals("", text.getText().toString());

        // Edit puts the note's text back in the field and shows the apply button, which hides once
        // the change is saved.
        menu(activity, 0, R.id.edit_note_item);
        assertEquals("parking at the border", text.getText().toString());
        text.setText("parking behind the border");
        click(activity.findViewById(R.id.apply_edit_image_view));
        waitFor(() -> activity.findViewById(R.id.apply_edit_image_view).getVisibility() == View.GONE);
        assertEquals("parking behind the border", notes().get(0).getContent());
        TextView shown = row(activity, 0).findViewById(R.id.note_text_view);
        waitFor(() -> shown.getText().toString().equals("parking behind the border"));

        // Delete from the row menu removes both the row and the database note.
        menu(activity, 0, R.id.delete_note_item);
        waitFor(() -> rows(activity) == 0);
        assertTrue(notes().isEmpty());
    }

    @Test
    public void anEmptyTextIsNeitherSentNorSavedOverANote() throws Exception {
        addNote("fuel", "TEXT_NOTE");
        NoteActivity activity = open();
        EditText text = activity.findViewById(R.id.note_edit_text);

        // Spaces only: no note is inserted, and the field is still cleared.
        text.setText("   ");
        click(activity.findViewById(R.id.send_image_view));
        assertEquals("", text.getText().toString());

        menu(activity, 0, R.id.edit_note_item);
        text.setText("");
        click(activity.findViewById(R.id.apply_edit_image_view));
        // A fixed pause instead of waitFor, because the expected outcome is that nothing changes.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();

        // Apply stays visible, so the screen is still editing and the note keeps its old text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.apply_edit_image_view).getVisibility());
        assertEquals(1, notes().size());
        assertEquals("fuel", notes().get(0).getContent());
    }

    @Test
    public void anAudioNoteIsRecordedIntoTheEntryFolderAndPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the phone's back camera profile, which MediaRecorderHelper takes its audio settings from
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Camera 0 is registered as facing back, with a QUALITY_HIGH profile.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile
                .createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
        NoteActivity activity = open();
        View microphone = activity.findViewById(R.id.microphone_image_view);

        // Pressing the microphone starts recording; the stop text shows once it runs.
        touch(microphone, MotionEvent.ACTION_DOWN);
        waitFor(() -> activity.findViewById(R.id.stop_record_text_view).getVisibility() == View.VISIBLE);
        // Main-looper time moves three seconds ahead while the button is held.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(microphone, MotionEvent.ACTION_UP);
        waitFor(() -> rows(activity) == 1);

        JournalNoteEntity note = notes().get(0);
        assertEquals("AUDIO_NOTE", note.getNoteType());
        assertEquals(folder, new File(note.getContent()).getParentFile());
        assertTrue(new File(note.getContent()).createNewFile()); // what the real recorder writes
        click(row(activity, 0).findViewById(R.id.note_play_imageView));
        // The first player created is the one for this note, and it is playing.
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aPickedDocumentAndAPhotoBecomeRowsThatOpenAndShareThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NoteActivity activity = open();

        // Item 0 of the media dialog starts the camera for a result. An OK result with no data is
        // enough to add an image note.
        click(activity.findViewById(R.id.media_image_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> rows(activity) == 1);

        // The picked document is a file in the cache directory, returned through a file URI.
        File picked = new File(activity.getCacheDir(), "report.pdf");
        Files.write(picked.toPath(), "%PDF".getBytes());
        click(activity.findViewById(R.id.media_image_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> rows(activity) == 2);

        // Rows follow insertion order: the photo first, then the document, copied into the entry
        // folder under its own name.
        JournalNoteEntity photo = notes().get(0);
        JournalNoteEntity document = notes().get(1);
        assertEquals("IMAGE_NOTE", photo.getNoteType());
        assertEquals(folder, new File(photo.getContent()).getParentFile());
        assertEquals("DOCUMENT_NOTE", document.getNoteType());
        assertEquals(new File(folder, "report.pdf").getAbsolutePath(), document.getContent());
        assertEquals("report.pdf", ((TextView) row(activity, 1).findViewById(R.id.document_name_text_view)).getText().toString());

        // Tapping the picture shows it full screen; the full-screen view is tapped again before
        // the next step.
        click(row(activity, 0).findViewById(R.id.note_imageView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fullscreen_picture_imageview).getVisibility());
        click(activity.findViewById(R.id.fullscreen_picture_imageview));

        // The document row opens a viewer intent typed application/pdf with a FileProvider URI
        // under the app's authority.
        click(row(activity, 1).findViewById(R.id.root_container));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(FileProvider.getUriForFile(activity, "com.branomex.antibag", new File(document.getContent())),
                view.getData());

        menu(activity, 0, R.id.share_note_item);
        // The share intent comes wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.branomex.antibag", stream.getAuthority());
        // The shared URI ends with the photo's file name.
        assertTrue(stream.getPath().endsWith(new File(photo.getContent()).getName()));
    }

    @Test
    public void aDocumentPickedWhileTheScreenWasRecreatedIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<NoteActivity> screen = screen().setup();
        waitFor(() -> screen.get().findViewById(R.id.empty_notes_text_view).getVisibility() == View.VISIBLE);
        click(screen.get().findViewById(R.id.media_image_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Intent picker = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        File picked = new File(screen.get().getCacheDir(), "report.pdf");
        Files.write(picked.toPath(), "%PDF".getBytes());

        // rotated while the picker is open: the new screen gets the result at its start, before
        // its entry has come from the database
        Bundle state = new Bundle();
        // Saves state and destroys the screen, as a rotation would.
        screen.saveInstanceState(state).pause().stop().destroy();
        // Main-thread Rx work now goes to a TestScheduler that is never advanced, so the new
        // screen's entry query never delivers.
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> new TestScheduler());
        ActivityController<NoteActivity> recreated = screen().create(state);
        // The result arrives after create and before start, while the entry is still unloaded, and
        // the note must be saved anyway.
        shadowOf(recreated.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        recreated.start();

        waitFor(() -> notes().size() == 1);
        assertEquals(new File(folder, "report.pdf").getAbsolutePath(), notes().get(0).getContent());
    }

    @Test
    public void selectedNotesAreDeletedWithTheirFiles() throws Exception {
        String image = addFile("a.png", "IMAGE_NOTE");
        String document = addFile("b.pdf", "DOCUMENT_NOTE");
        addNote("keep", "TEXT_NOTE");
        NoteActivity activity = open();

        // A long press starts selection with row 0, and a plain click then adds row 1.
        assertTrue(row(activity, 0).findViewById(R.id.root_container).performLongClick());
        shadowOf(getMainLooper()).idle();
        click(row(activity, 1).findViewById(R.id.root_container));
        // Deleting the selection removes both notes and their files, leaves "keep", and hides the
        // delete button.
        click(activity.findViewById(R.id.delete_selected_text_view));
        waitFor(() -> rows(activity) == 1);

        assertEquals("keep", notes().get(0).getContent());
        assertFalse(new File(image).exists());
        assertFalse(new File(document).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_selected_text_view).getVisibility());
    }

    @Test
    public void leavingSelectionAfterARowAboveWasDeletedKeepsTheRows() throws Exception {
        addNote("fuel", "TEXT_NOTE");
        addNote("toll", "TEXT_NOTE");
        addNote("border", "TEXT_NOTE");
        NoteActivity activity = open();

        // Selects the third note, "border".
        assertTrue(row(activity, 2).findViewById(R.id.root_container).performLongClick());
        shadowOf(getMainLooper()).idle();
        // a deletion of the first note lands while the third is selected
        repository.deleteNote(notes().get(0)).subscribeOn(Schedulers.io()).blockingAwait();
        waitFor(() -> rows(activity) == 2);
        // Leaving selection after that shift keeps both rows; "border" sits at position 1 with its
        // checkbox hidden.
        click(activity.findViewById(R.id.close_delete_image_view));

        assertEquals(2, rows(activity));
        TextView last = row(activity, 1).findViewById(R.id.note_text_view);
        assertEquals("border", last.getText().toString());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.selected_check_box).getVisibility());
    }

    @Test
    public void aNoteWithAPlaceOpensTheMapThere() throws Exception {
        addNote("border", "TEXT_NOTE");
        NoteActivity activity = open();

        menu(activity, 0, R.id.show_map_item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The point carries the note's entry id under NOTE_LAT_LON_KEY, and the map puts its one
        // marker at the note's coordinates.
        IntermLatLonEntity point = intent.getParcelableExtra("NOTE_LAT_LON_KEY");
        assertEquals(entryId, point.getJournalEntryId());
        GoogleMap map = MapActivityTest.loadedMap(Robolectric.buildActivity(MapActivity.class, intent).setup().get());

        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(52.3, 13.9), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void deletingAPlayingAudioNoteLetsTheNextOnePlay() throws Exception {
        addFile("first.3gp", "AUDIO_NOTE");
        addFile("second.3gp", "AUDIO_NOTE");
        NoteActivity activity = open();
        // Playing the first note creates player 0.
        click(row(activity, 0).findViewById(R.id.note_play_imageView));

        // The note is deleted while playing. The next one, now at row 0, must get a new player 1
        // that plays.
        menu(activity, 0, R.id.delete_note_item);
        waitFor(() -> rows(activity) == 1);
        click(row(activity, 0).findViewById(R.id.note_play_imageView));

        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void anAudioNotePlayedAgainAfterAnotherShowsItsTime() throws Exception {
        String first = addFile("first.3gp", "AUDIO_NOTE");
        // Only the first file is given a duration, 3000 ms.
        ShadowMediaMetadataRetriever.addMetadata(first, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        addFile("second.3gp", "AUDIO_NOTE");
        NoteActivity activity = open();
        click(row(activity, 0).findViewById(R.id.note_play_imageView));
        click(row(activity, 1).findViewById(R.id.note_play_imageView));

        // The first note plays again after the second one took over.
        click(row(activity, 0).findViewById(R.id.note_play_imageView));
        // After 1200 ms of playback the time reads "00:01", whole seconds only.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));

        TextView time = row(activity, 0).findViewById(R.id.current_time_text_view);
        assertEquals("00:01", time.getText().toString());
    }

    @Test
    public void aMissingAudioFileIsNotPlayed() {
        // as on a phone, a player started before it is prepared throws
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MediaPlayerHelper helper = new MediaPlayerHelper(null);

        // The file was never written, and the helper must not start playing.
        helper.playOrPause(new File(folder, "gone.3gp").getAbsolutePath());

        assertFalse(helper.isPlaying());
    }
}
