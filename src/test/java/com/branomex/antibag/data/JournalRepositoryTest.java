/*
 * Tests the journal repository against its database file, blocking on each Rx call subscribed on
 * the io scheduler so every assertion sees finished writes. Each test starts and ends with a reset
 * journal singleton. A helper writes one entry with two intermediate points and one note, and
 * reads go through the joined journal query. One test counts rows in the raw file to check that
 * deletes cascade, one writes a version 6 file by hand and reopens it through the repository, and
 * one loads the geocode lookup and reads countries derived from coordinates.
 */
package com.branomex.antibag.data;

import android.database.sqlite.SQLiteDatabase;

import com.branomex.antibag.App;
import com.branomex.antibag.TestSingletons;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.util.geocode.GeocodeUtils;
import com.branomex.antibag.util.geocode.InitGeocodeUtilsTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JournalRepositoryTest {

    private JournalRepository repository;

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetJournal();
        repository = JournalRepository.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TestSingletons.resetJournal();
    }

    /**
     * Inserts an entry that starts at 1000, then links two points and one note to the id the
     * insert returned, and returns that id so callers can find its rows.
     */
    private int insertEntryWithNoteAndPoints() {
        JournalEntity entry = new JournalEntity(1000L, 52.52, 13.40, 60);
        // The insert's Long id is narrowed to int, which is the type the point and note
        // constructors take.
        int id = repository.insertEntry(entry).subscribeOn(Schedulers.io()).blockingGet().intValue();
        repository.insertIntermLatLonList(Arrays.asList(
                new IntermLatLonEntity(id, 52.0, 14.0, 2000L, 80),
                new IntermLatLonEntity(id, 51.0, 15.0, 3000L, 70)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        repository.insertNote(new JournalNoteEntity(52.3, 13.9, id, 2500L, "parking", "TEXT_NOTE"))
                .subscribeOn(Schedulers.io()).blockingAwait();
        return id;
    }

    private List<JournalWithNotesAndIntermLatLon> journal() {
        return repository.getJournalWithNotesAndIntermLatLon().subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void entryWithNotesAndPointsIsReadBackAsTheJournalShowsIt() {
        int id = insertEntryWithNoteAndPoints();
        // Ends the entry. The assertions below pin which arguments become the end time (4000),
        // screen path, end latitude (51.1) and distance (350).
        repository.update(id, true, 4000L, "/screens/1.png", 51.1, 17.0, 0, 350)
                .subscribeOn(Schedulers.io()).blockingAwait();

        List<JournalWithNotesAndIntermLatLon> journal = journal();
        assertEquals(1, journal.size());
        JournalEntity entry = journal.get(0).getEntry();
        assertEquals(id, entry.getId());
        assertEquals(1000L, entry.getStartTime());
        assertEquals(4000L, entry.getEndTime());
        assertTrue(entry.isEnded());
        assertEquals("/screens/1.png", entry.getScreenPath());
        assertEquals(Integer.valueOf(350), entry.getDistance());
        // A delta of 0.0 demands the exact stored double back.
        assertEquals(51.1, entry.getEndLatitude(), 0.0);
        assertEquals(2, journal.get(0).getIntermLatLon().size());
        JournalNoteEntity note = journal.get(0).getNotes().get(0);
        assertEquals("parking", note.getContent());
        assertEquals("TEXT_NOTE", note.getNoteType());
        assertEquals(2500L, note.getTime());
        assertEquals(52.3, note.getNoteLatitude(), 0.0);
    }

    @Test
    public void deletingAnEntryDeletesItsNotesAndPoints() {
        int id = insertEntryWithNoteAndPoints();
        // A second, identical entry shows that deleting one entry leaves another entry's rows
        // alone.
        int other = insertEntryWithNoteAndPoints();

        repository.deleteEntryById(id).subscribeOn(Schedulers.io()).blockingAwait();

        // Opens the file itself rather than going through the repository, so orphaned rows would
        // still be counted even though the joined query would hide them.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                App.getInstance().getDatabasePath("journal_database").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(0, count(db, "JournalNoteEntity", id));
            assertEquals(0, count(db, "IntermLatLonEntity", id));
            assertEquals(1, count(db, "JournalNoteEntity", other));
            assertEquals(2, count(db, "IntermLatLonEntity", other));
        } finally {
            db.close();
        }
        // Only the untouched entry is left in the joined read.
        assertEquals(1, journal().size());
    }

    /**
     * Counts one table's rows for an entry. The table name is concatenated into the SQL and the
     * entry id is bound as a parameter.
     */
    private static long count(SQLiteDatabase db, String table, int entryId) {
        return android.database.DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM " + table + " WHERE journalEntryId = ?", new String[]{String.valueOf(entryId)});
    }

    @Test
    public void versionSixFileOpensAsVersionSevenWithItsRows() {
        File file = App.getInstance().getDatabasePath("journal_database");
        // Writes the old file before the first journal() call opens the database, so the
        // repository meets it as an existing older database.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The entry table as of version 6, with no country code columns, so the upgraded rows must
        // read those as null.
        db.execSQL("CREATE TABLE JournalEntity(screenPath TEXT, startTime INTEGER NOT NULL, "
                + "endTime INTEGER NOT NULL, startLatitude REAL, startLongitude REAL, endLatitude REAL, "
                + "endLongitude REAL, isEnded INTEGER NOT NULL, startSpeed INTEGER, endSpeed INTEGER, "
                + "isNewCountry INTEGER NOT NULL, distance INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IntermLatLonEntity(journalEntryId INTEGER NOT NULL, time INTEGER NOT NULL, "
                + "speed INTEGER, latitude REAL, longitude REAL, intermId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // The version 6 note columns are mTime, mContent and mNoteType, and the upgrade must carry
        // their values over.
        db.execSQL("CREATE TABLE JournalNoteEntity(journalEntryId INTEGER NOT NULL, mTime INTEGER NOT NULL, "
                + "mContent TEXT, mNoteType TEXT, noteId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "noteLatitude REAL, noteLongitude REAL, FOREIGN KEY(journalEntryId) REFERENCES "
                + "JournalEntity(id) ON UPDATE NO ACTION ON DELETE CASCADE)");
        db.execSQL("CREATE INDEX index_IntermLatLonEntity_journalEntryId ON IntermLatLonEntity (journalEntryId)");
        db.execSQL("CREATE INDEX index_JournalNoteEntity_journalEntryId ON JournalNoteEntity (journalEntryId)");
        // Entry 7, with distance 5, gets one point and one note.
        db.execSQL("INSERT INTO JournalEntity(screenPath, startTime, endTime, isEnded, isNewCountry, distance, id) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{"/s.png", 10, 20, 1, 0, 5, 7});
        db.execSQL("INSERT INTO IntermLatLonEntity(journalEntryId, time, latitude, longitude) VALUES (?, ?, ?, ?)",
                new Object[]{7, 15, 50.0, 20.0});
        db.execSQL("INSERT INTO JournalNoteEntity(journalEntryId, mTime, mContent, mNoteType) VALUES (?, ?, ?, ?)",
                new Object[]{7, 16, "old", "TEXT_NOTE"});
        // Sets SQLite's user_version, which an Android open helper compares with its own version
        // to decide whether to upgrade.
        db.setVersion(6);
        db.close();

        List<JournalWithNotesAndIntermLatLon> journal = journal();

        assertEquals(1, journal.size());
        assertEquals(7, journal.get(0).getEntry().getId());
        assertEquals(Integer.valueOf(5), journal.get(0).getEntry().getDistance());
        assertNull(journal.get(0).getEntry().getStartCountryCode());
        assertEquals("old", journal.get(0).getNotes().get(0).getContent());
        assertEquals(50.0, journal.get(0).getIntermLatLon().get(0).getLatitude(), 0.0);
    }

    @Test
    public void aPointTakesItsCountryFromTheLookupOnceLoaded() throws Exception {
        // get() blocks until the lookup has loaded, because the entities' country getters read it.
        new InitGeocodeUtilsTask(App.getInstance(), null).execute().get();

        IntermLatLonEntity vienna = new IntermLatLonEntity(1, 48.19, 16.42, 0L, 0);
        IntermLatLonEntity lisbon = new IntermLatLonEntity(1, 38.75, -9.15, 0L, 0);
        JournalNoteEntity noPlace = new JournalNoteEntity(null, 10.0, 1, 0L, "x", "TEXT_NOTE");

        // The expected codes and name are the ones the loaded lookup yields for these coordinates.
        assertEquals("A", vienna.getCountryCode());
        assertEquals("Austria", vienna.getCountryName());
        assertEquals("P", lisbon.getCountryCode());
        // A note with a null latitude gets a null country code rather than an exception.
        assertNull(noPlace.getCountryCode());
        // The lookup stays loaded in static state after the task finishes.
        assertFalse(GeocodeUtils.getReverseGeoCode() == null);
    }
}
