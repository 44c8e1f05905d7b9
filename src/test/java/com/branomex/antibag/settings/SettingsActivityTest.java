/*
 * Drives the settings screen as the driver screen's menu opens it. It covers seek bars that store
 * preferences and sound volume, picking and resetting the alarm sound, the exit and info links,
 * and password-protected backup export and import. setUp resets the journal, enables clicks,
 * initializes SoundManager and installs a test WorkManager that keeps real executors, then builds
 * the activity. Helpers create journal entries with files on shared storage, fill in the password
 * dialog, register a documents provider for the export folder, and poll the backup works until
 * they finish.
 */
package com.branomex.antibag.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.SeekBar;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.MainActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.TestSingletons;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.SoundManager;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotes;
import com.branomex.antibag.util.BackupWorker;
import com.branomex.antibag.util.ConstUtils;
import com.branomex.antibag.util.FileHelper;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetJournal();
        TestSingletons.enableClicks();
        SoundManager.init(App.getInstance());
        // Workers run off the main thread, as in the app.
        WorkManagerTestInitHelper.initializeTestWorkManager(App.getInstance(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // as the driver screen's menu opens it
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(App.getInstance(), SettingsActivity.class)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSingletons.resetJournal();
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    /**
     * Setting progress in code fires the bar's change listener just as dragging would.
     */
    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void seekBarsStoreTheirValuesWhichTheSoundsUseAndResetFlagsTheDriveTimers() throws Exception {
        // The volume bar at 35 becomes a volume of 0.35. A value of 100 on the alarm and drive
        // timer bars stores "true".
        seek(R.id.seekbar_volume, 35);
        seek(R.id.seekbar_expire_warning, 50);
        seek(R.id.seekbar_infinite_alarm, 100);
        seek(R.id.seekbar_enable_drive_timer, 100);
        assertEquals("true", PersistantStorage.getProperty(SettingsActivity.PREFERENCE_INFINITE_ALARM));
        assertEquals("true", PersistantStorage.getProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_ENABLED));

        // The pool is a private static field, read by reflection so its shadow can record
        // playbacks.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
        SoundManager.getInstance().playDB();
        // The stored volume is applied to the next sound played.
        assertEquals(0.35f, sounds.getResourcePlaybacks(R.raw.button_d_45m_left).get(0).leftVolume, 0f);

        // The reset flags are absent until the reset button sets both the drive reset flag and the
        // weekly reset flag.
        assertNull(PersistantStorage.getProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_NEED_RESET));
        activity.findViewById(R.id.button_activity_settings_drive_reset).performClick();
        assertEquals("true", PersistantStorage.getProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_NEED_RESET));
        assertEquals("true", PersistantStorage.getProperty(SettingsActivity.PREFERENCE_WEEKS_DRIVE_TIMER_NEED_RESET));
    }

    @Test
    public void aPickedSoundBecomesTheAlarmAndDefaultRestoresIt() throws Exception {
        // A three-byte file stands for the sound the user picks.
        File picked = new File(App.getInstance().getCacheDir(), "horn.mp3");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        File alarm = new File(App.getInstance().getFilesDir(), "sounds.mp3");
        // Registers a 5000 ms duration for the copied file's path so the shadow media player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alarm.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity.findViewById(R.id.select_sound_activity_settings_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the picked file as the result of the GET_CONTENT request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(alarm.getPath(), PersistantStorage.getProperty("userSound"));
        // The picked file is copied into the app's files directory, and the stored path points to
        // that copy.
        assertEquals(3, alarm.length());

        // Lets the work the pick posted finish before the default button is clicked.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.default_sound_activity_settings_button).performClick();
        assertNull(PersistantStorage.getProperty("userSound"));
    }

    @Test
    public void exitReturnsToTheDriverScreen() {
        activity.findViewById(R.id.button_exit).performClick();

        Intent driver = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        assertTrue(driver.getBooleanExtra(SettingsActivity.EXTRA_EXIT, false));
        assertTrue((driver.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInfoTextOpensTheDevelopersPage() {
        // The click starts a chooser, and the intent inside it views an https page.
        activity.findViewById(R.id.textview_activity_settings_info).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }

    /**
     * Writes a file under Pictures on shared storage whose bytes are its own name, and returns its
     * path.
     */
    private static String oldFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file.getPath();
    }

    /**
     * Inserts an entry, then ends it at start + 100 with the screen path and adds a note at start
     * + 50. The andThen chain runs the update before the note insert within one subscription.
     */
    private static int entry(long start, String screenPath, String noteContent, String noteType) {
        JournalRepository repository = JournalRepository.getInstance();
        int id = repository.insertEntry(new JournalEntity(start, 52.5, 13.4, 0))
                .subscribeOn(Schedulers.io()).blockingGet().intValue();
        repository.update(id, true, start + 100, screenPath, null, null, null, 0)
                .andThen(repository.insertNote(new JournalNoteEntity(null, null, id, start + 50, noteContent, noteType)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        return id;
    }

    private static List<JournalWithNotes> journal() {
        return JournalRepository.getInstance().getJournalWithNotesSingle().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Clicks a backup button and enters the password into the dialog it shows. */
    private Intent backup(int button, String password) {
        // Idles before the click so earlier posted work is done, and again after it so the dialog
        // fragment is shown.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_PASSWORD_DIALOG")).getDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After the password is confirmed, the screen asks for a document location, and that
        // request's intent is returned.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Exports as the user does, into the folder "Backups" on the shared storage, and returns the zip. */
    private File export(String password) throws Exception {
        // Registers the shared-storage documents provider so that the tree URI below resolves to a
        // real folder.
        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.externalstorage.documents";
        documents.packageName = "com.android.externalstorage";
        documents.name = "ExternalStorageProvider";
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addOrUpdateProvider(documents);
        packages.addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File folder = new File(Environment.getExternalStorageDirectory(), "Backups");
        folder.mkdirs();

        shadowOf(activity).receiveResult(backup(R.id.export_activity_settings_button, password), Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(documents.authority, "primary:Backups")));
        awaitBackups(1);
        // The archive is taken as the first file in that folder.
        return folder.listFiles()[0];
    }

    /** Waits until that many backup works have run, and checks each succeeded. */
    private static void awaitBackups(int count) throws Exception {
        WorkManager work = WorkManager.getInstance(App.getInstance());
        List<WorkInfo> infos = work.getWorkInfosByTag(BackupWorker.class.getName()).get();
        // Polls up to 500 times with 10 ms sleeps, idling the main looper each round, until at
        // least the requested number of tagged works exist and all are finished. The loop after it
        // fails on any work that did not succeed.
        for (int i = 0; i < 500 && (infos.size() < count || !infos.stream().allMatch(info -> info.getState().isFinished())); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
            infos = work.getWorkInfosByTag(BackupWorker.class.getName()).get();
        }
        for (WorkInfo info : infos) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
    }

    @Test
    public void anExportWithAPasswordZipsTheJournalIntoTheFolderAndKeepsEachEntrysPaths() throws Exception {
        int first = entry(1000L, oldFile("a.png"), "parking", "TEXT_NOTE");
        // The second entry's image note holds a file path as its content, so that file is exported
        // too.
        int second = entry(2000L, oldFile("b.png"), oldFile("c.jpg"), "IMAGE_NOTE");

        ZipFile zip = new ZipFile(export("secret"));

        assertTrue(zip.isEncrypted());
        List<String> names = new ArrayList<>();
        for (FileHeader header : zip.getFileHeaders()) {
            names.add(header.getFileName());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList(
                "AntiBAG/1000/a.png", "AntiBAG/2000/b.png", "AntiBAG/2000/c.jpg", "journal_database")));
        List<JournalWithNotes> journal = journal(); // newest first
        assertEquals(first, journal.get(1).getEntry().getId());
        // After the export, the stored screen paths point into the app's directory under the
        // entry's start time, rather than to the original files in Pictures.
        assertEquals(ConstUtils.PATH_DIRECTORY + "/1000/a.png", journal.get(1).getEntry().getScreenPath());
        assertEquals("parking", journal.get(1).getNotes().get(0).getContent());
        assertEquals(second, journal.get(0).getEntry().getId());
        assertEquals(ConstUtils.PATH_DIRECTORY + "/2000/b.png", journal.get(0).getEntry().getScreenPath());
        assertEquals(ConstUtils.PATH_DIRECTORY + "/2000/c.jpg", journal.get(0).getNotes().get(0).getContent());
    }

    /**
     * Deletes children first, because File.delete does not remove a directory that still has
     * contents.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Test
    public void importingTheBackupIntoAnEmptiedAppRestoresTheJournalAndRestartsAtMainActivity() throws Exception {
        restoreIntoAnEmptiedApp("secret");
    }

    @Test
    public void anEmptyPasswordWritesAPlainCompleteArchiveThatTheImportOpens() throws Exception {
        // With an empty password, the archive is written unencrypted, and the import still
        // restores from it.
        assertFalse(new ZipFile(restoreIntoAnEmptiedApp("")).isEncrypted());
    }

    /** Exports with the password, empties the app, imports the archive and returns it. */
    private File restoreIntoAnEmptiedApp(String password) throws Exception {
        // The photo lives in the directory FileHelper makes for an entry that starts at 3000.
        File photo = new File(FileHelper.makeDirectory(3000L), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(7);
        }
        // The entry has no screen path, and its only file is the image note's photo.
        entry(3000L, null, photo.getPath(), "IMAGE_NOTE");
        File zip = export(password);
        // an emptied app, whose driver screen has opened the empty journal
        TestSingletons.resetJournal();
        App.getInstance().deleteDatabase("journal_database");
        delete(new File(ConstUtils.PATH_DIRECTORY));
        assertTrue(journal().isEmpty());

        shadowOf(activity).receiveResult(backup(R.id.import_activity_settings_button, password),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // Waits for two works because the export's work carries the same tag as the import's.
        awaitBackups(2);

        // After the import, the app restarts at the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo.getPath(), journal().get(0).getNotes().get(0).getContent());
        // The photo is back at its original path with its single byte.
        assertEquals(1, photo.length());
        return zip;
    }
}
