/*
 * Owns the Room database file "journal_database", which holds journal entries, their intermediate
 * locations and their notes at schema version 7. getInstance builds it lazily once and registers a
 * migration for each step from version 1 to 7; closeDatabase drops it so the next getInstance
 * opens the file again, which JournalRepository detects through a changed DAO. Most migrations
 * rebuild a table in steps: create a "New" copy with the target columns, copy the kept columns
 * across, drop the old table, and rename the copy. The version 3 to 4 step instead discards every
 * journal row.
 */
package com.branomex.antibag.data.journaldb;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.branomex.antibag.App;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.util.PersistantStorage;

/**
 * Raising the version requires a Migration from 7 registered in getInstance; no fallback to
 * destructive migration is configured, so without one Room fails to open an upgraded file.
 */
@Database(entities = {
        JournalEntity.class,
        IntermLatLonEntity.class,
        JournalNoteEntity.class}, version = 7, exportSchema = false)
public abstract class JournalDatabase extends RoomDatabase {
    // Name of the SQLite file Room opens in the app's database directory.
    public static final String DATABASE_NAME = "journal_database";
    // Volatile so the unlocked null check in getInstance sees a fully built database;
    // closeDatabase sets it back to null.
    private static volatile JournalDatabase instance;

    // Rebuilds JournalEntity with the ten listed columns and an AUTOINCREMENT id, and copied ids
    // keep their values. Any old column not named in the INSERT is lost. Each migration runs
    // inside the upgrade transaction, so an SQL error rolls the file back to its old version.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalEntityNew (" +
                    "screenPath TEXT, " +
                    "latLonList TEXT, " +
                    "startTime INTEGER NOT NULL, " +
                    "endTime INTEGER NOT NULL, " +
                    "startLatitude REAL, " +
                    "startLongitude REAL, " +
                    "endLatitude REAL, " +
                    "endLongitude REAL, " +
                    "isEnded INTEGER NOT NULL, " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // populate table
            database.execSQL("INSERT INTO JournalEntityNew (screenPath, latLonList, " +
                    "startTime , endTime, startLatitude, startLongitude, endLatitude, endLongitude, isEnded, id) SELECT" +
                    " screenPath, latLonList, startTime , endTime, startLatitude, startLongitude, endLatitude, endLongitude" +
                    ", isEnded, id FROM JournalEntity ");

            // drop old table
            database.execSQL("DROP TABLE JournalEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalEntityNew RENAME TO JournalEntity");
        }
    };

    // Adds nullable startSpeed, endSpeed and noteList columns; the INSERT leaves them out, so
    // every migrated row has NULL in all three.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalEntityNew (" +
                    "screenPath TEXT, " +
                    "latLonList TEXT, " +
                    "startTime INTEGER NOT NULL, " +
                    "endTime INTEGER NOT NULL, " +
                    "startLatitude REAL, " +
                    "startLongitude REAL, " +
                    "endLatitude REAL, " +
                    "endLongitude REAL, " +
                    "isEnded INTEGER NOT NULL, " +
                    "startSpeed INTEGER, " +
                    "endSpeed INTEGER, " +
                    "noteList TEXT, " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // populate table
            database.execSQL("INSERT INTO JournalEntityNew (screenPath, latLonList, " +
                    "startTime , endTime, startLatitude, startLongitude, endLatitude, endLongitude, isEnded, id) SELECT" +
                    " screenPath, latLonList, startTime , endTime, startLatitude, startLongitude, endLatitude, endLongitude" +
                    ", isEnded, id FROM JournalEntity ");

            // drop old table
            database.execSQL("DROP TABLE JournalEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalEntityNew RENAME TO JournalEntity");
        }
    };

    // Discards all journal data instead of converting it: JournalEntity is dropped without
    // copying, latLonList and noteList disappear, and the point and note tables start empty. A
    // file at version 1, 2 or 3 therefore reaches version 4 with no entries, whatever the earlier
    // migrations copied.
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // These calls run when the database is first opened after the upgrade, inside the
            // migration. A rollback of a later SQL statement does not undo them.
            App.getInstance().deleteCache();
            PersistantStorage.addProperty("PREFERENCE_IS_WRITING_STARTED",
                    "false");

            // Dropping first frees the name for the CREATE below. The new NOT NULL isNewCountry
            // column needs no default because no rows are carried over.
            database.execSQL("DROP TABLE JournalEntity");

            // create Journal table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalEntity(" +
                    "screenPath TEXT, " +
                    "startTime INTEGER NOT NULL, " +
                    "endTime INTEGER NOT NULL, " +
                    "startLatitude REAL, " +
                    "startLongitude REAL, " +
                    "endLatitude REAL, " +
                    "endLongitude REAL, " +
                    "isEnded INTEGER NOT NULL, " +
                    "startSpeed INTEGER, " +
                    "endSpeed INTEGER, " +
                    "isNewCountry INTEGER NOT NULL, " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // create IntermLatLon table
            database.execSQL("CREATE TABLE IF NOT EXISTS IntermLatLonEntity(" +
                    "journalEntryId INTEGER NOT NULL, " +
                    "time INTEGER NOT NULL, " +
                    "speed INTEGER, " +
                    "latitude REAL, " +
                    "longitude REAL, " +
                    "intermId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // create JournalNote table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalNoteEntity(" +
                    "journalEntryId INTEGER NOT NULL, " +
                    "mTime INTEGER NOT NULL, " +
                    "mContent TEXT, " +
                    "mNoteType TEXT, " +
                    "noteId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Index names follow Room's index_<table>_<column> pattern. After migrating, Room
            // checks each table against the entity classes and refuses to open the database if a
            // column type, nullability, foreign key or index differs.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_IntermLatLonEntity_journalEntryId " +
                    "ON IntermLatLonEntity (journalEntryId)");

            database.execSQL("CREATE INDEX IF NOT EXISTS index_JournalNoteEntity_journalEntryId " +
                    "ON JournalNoteEntity (journalEntryId)");
        }
    };

    // Adds nullable noteLatitude and noteLongitude columns to notes; existing notes get NULL in
    // both.
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // create note table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalNoteEntityNew(" +
                    "journalEntryId INTEGER NOT NULL, " +
                    "mTime INTEGER NOT NULL, " +
                    "mContent TEXT, " +
                    "mNoteType TEXT, " +
                    "noteId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "noteLatitude REAL, " +
                    "noteLongitude REAL, " +
                    "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Copies noteId explicitly so notes keep their ids, and journalEntryId is copied so
            // each note stays linked to its entry.
            database.execSQL("INSERT INTO JournalNoteEntityNew(" +
                    "journalEntryId, mTime, mContent, mNoteType, noteId) " +
                    "SELECT journalEntryId, mTime, mContent, mNoteType, noteId " +
                    "FROM JournalNoteEntity");

            // drop old table
            database.execSQL("DROP TABLE JournalNoteEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalNoteEntityNew RENAME TO JournalNoteEntity");
            // The index must be created again: the new table was created without it, and DROP
            // TABLE removed the old one.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_JournalNoteEntity_journalEntryId " +
                    "ON JournalNoteEntity (journalEntryId)");

        }
    };

    // Adds a nullable distance column to entries; rows copied from version 5 have NULL distance
    // until updateEntry writes one.
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalEntityNew(" +
                    "screenPath TEXT, " +
                    "startTime INTEGER NOT NULL, " +
                    "endTime INTEGER NOT NULL, " +
                    "startLatitude REAL, " +
                    "startLongitude REAL, " +
                    "endLatitude REAL, " +
                    "endLongitude REAL, " +
                    "isEnded INTEGER NOT NULL, " +
                    "startSpeed INTEGER, " +
                    "endSpeed INTEGER, " +
                    "isNewCountry INTEGER NOT NULL, " +
                    "distance INTEGER, " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // populate table
            database.execSQL("INSERT INTO JournalEntityNew(screenPath, startTime, endTime, " +
                    "startLatitude, startLongitude, endLatitude, endLongitude, isEnded, " +
                    "startSpeed, endSpeed, isNewCountry, id) " +
                    "SELECT screenPath, startTime, endTime, startLatitude, startLongitude," +
                    " endLatitude, endLongitude, isEnded, startSpeed, endSpeed, isNewCountry, id " +
                    "FROM JournalEntity");

            // drop old table
            database.execSQL("DROP TABLE JournalEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalEntityNew RENAME TO JournalEntity");
        }
    };

    // Adds country name and code columns to entries (start and end), notes and intermediate
    // points, and keeps the ids in all three tables. The parent JournalEntity table is rebuilt
    // first, then the two child tables, each with the same copy, drop and rename steps.
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // ************* Journal table
            // create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalEntityNew(" +
                    "screenPath TEXT, " +
                    "startCountryName TEXT, " +
                    "startCountryCode TEXT, " +
                    "endCountryName TEXT, " +
                    "endCountryCode TEXT, " +
                    "startTime INTEGER NOT NULL, " +
                    "endTime INTEGER NOT NULL, " +
                    "startLatitude REAL, " +
                    "startLongitude REAL, " +
                    "endLatitude REAL, " +
                    "endLongitude REAL, " +
                    "isEnded INTEGER NOT NULL, " +
                    "startSpeed INTEGER, " +
                    "endSpeed INTEGER, " +
                    "isNewCountry INTEGER NOT NULL, " +
                    "distance INTEGER, " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // populate table
            database.execSQL("INSERT INTO JournalEntityNew(screenPath, startTime, endTime, " +
                    "startLatitude, startLongitude, endLatitude, endLongitude, isEnded, " +
                    "startSpeed, endSpeed, isNewCountry, distance, id) " +
                    "SELECT screenPath, startTime, endTime, startLatitude, startLongitude," +
                    " endLatitude, endLongitude, isEnded, startSpeed, endSpeed, " +
                    "isNewCountry, distance, id " +
                    "FROM JournalEntity");

            // drop old table
            database.execSQL("DROP TABLE JournalEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalEntityNew RENAME TO JournalEntity");

            // ****************** Journal note
            // create table
            database.execSQL("CREATE TABLE IF NOT EXISTS JournalNoteEntityNew(" +
                    "journalEntryId INTEGER NOT NULL, " +
                    "mTime INTEGER NOT NULL, " +
                    "mContent TEXT, " +
                    "mNoteType TEXT, " +
                    "countryName TEXT, " +
                    "countryCode TEXT, " +
                    "noteId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "noteLatitude REAL, " +
                    "noteLongitude REAL, " +
                    "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // populate table
            database.execSQL("INSERT INTO JournalNoteEntityNew(" +
                    "journalEntryId, mTime, mContent, mNoteType, " +
                    "noteLatitude, noteLongitude, noteId) " +
                    "SELECT journalEntryId, mTime, mContent, mNoteType ," +
                    "noteLatitude, noteLongitude, noteId " +
                    "FROM JournalNoteEntity");

            // drop old table
            database.execSQL("DROP TABLE JournalNoteEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE JournalNoteEntityNew RENAME TO JournalNoteEntity");

            // ***************** IntermLatLon
            // create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS IntermLatLonEntityNew(" +
                    "journalEntryId INTEGER NOT NULL, " +
                    "time INTEGER NOT NULL, " +
                    "speed INTEGER, " +
                    "latitude REAL, " +
                    "longitude REAL, " +
                    "countryName TEXT, " +
                    "countryCode TEXT, " +
                    "intermId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "FOREIGN KEY(journalEntryId) REFERENCES JournalEntity(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Only columns that existed at version 6 are copied, so countryName and countryCode
            // stay NULL; intermId is kept, so points keep their order by id.
            database.execSQL("INSERT INTO IntermLatLonEntityNew(" +
                    "journalEntryId, time, speed, latitude, longitude, " +
                    "intermId) " +
                    "SELECT journalEntryId, time, speed, latitude, longitude, " +
                    "intermId " +
                    "FROM IntermLatLonEntity");

            // drop old table
            database.execSQL("DROP TABLE IntermLatLonEntity");

            // change the table name to the correct one
            database.execSQL("ALTER TABLE IntermLatLonEntityNew RENAME TO IntermLatLonEntity");

            // Both indices are created last because dropping each old table removed its index, and
            // Room's check after migration expects them.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_IntermLatLonEntity_journalEntryId " +
                    "ON IntermLatLonEntity (journalEntryId)");

            database.execSQL("CREATE INDEX IF NOT EXISTS index_JournalNoteEntity_journalEntryId " +
                    "ON JournalNoteEntity (journalEntryId)");
        }
    };


    // Double-checked lazy creation. Building does not open the file, so migrations run on the
    // first query, not here. Room chains the registered migrations from the stored version: for
    // example, a version-4 file runs 4 to 5, 5 to 6 and 6 to 7, in that order.
    public static JournalDatabase getInstance() {
        if (instance == null) {
            synchronized (JournalDatabase.class) {
                if (instance == null) {
                    // App.getInstance() supplies the context, so the application object must exist
                    // before the first call.
                    instance = Room.databaseBuilder(App.getInstance(), JournalDatabase.class,
                            DATABASE_NAME)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .build();
                }
            }
        }
        return instance;
    }

    // Shares the class lock with getInstance's creation block, so a close cannot run in the middle
    // of a build. Clearing instance makes the next getInstance create a new database and a new
    // DAO, which JournalRepository.getInstance then detects.
    public static synchronized void closeDatabase() {
        if (instance != null) {
            // An instance that is already closed is only cleared, not closed again.
            if (instance.isOpen()) {
                instance.close();
            }
            instance = null;
        }
    }

    // Room generates the implementation; each database instance returns its own DAO object, and
    // JournalRepository compares that object's identity.
    public abstract JournalDao getJournalDao();
}
