/*
 * Builds the SQLite open helper for the journal store. A RoomOpenHelper delegate creates, drops,
 * opens and validates three tables: JournalEntity is the parent, and IntermLatLonEntity and
 * JournalNoteEntity point at it through journalEntryId. The finished callback goes into a
 * configuration that the configured factory turns into the helper Room uses for its connections.
 * The same three table names feed the invalidation tracker. clearAllTables empties them in one
 * transaction, and DAO work goes through a single lazily created JournalDao_Impl shared by every
 * caller.
 */
package com.branomex.antibag.data.journaldb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The journal database in the form of Room's generated code for schema version 7, less what Room
 * does by itself (the identity row, empty migration hooks and lists): it creates the three tables,
 * checks them after a migration and hands out the DAO. Room finds this class by name from
 * JournalDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JournalDatabase_Impl extends JournalDatabase {
  // Given to RoomOpenHelper as both the current and the legacy identity hash. RoomOpenHelper
  // compares it with the hash recorded in an existing file when opening, which ties a file to this
  // schema.
  private static final String IDENTITY_HASH = "3b9f0c6a5d2e4f718a9c0b1d2e3f4a5b";

  // Volatile so that the unlocked read in getJournalDao sees a fully built DAO published by
  // another thread.
  private volatile JournalDao _journalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 7 is compared with the file's stored version. When they differ, Room runs the
    // registered migrations and then onValidateSchema before the database is used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Booleans such as isEnded and isNewCountry are stored as NOT NULL INTEGER, while boxed
        // fields such as coordinates, speeds and distance are nullable. AUTOINCREMENT keeps the
        // ids of deleted entries from being handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JournalEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `screenPath` TEXT, `startLatitude` REAL, `startLongitude` REAL, `startSpeed` INTEGER, `endLatitude` REAL, `endLongitude` REAL, `endSpeed` INTEGER, `isEnded` INTEGER NOT NULL, `isNewCountry` INTEGER NOT NULL, `distance` INTEGER, `startCountryCode` TEXT, `startCountryName` TEXT, `endCountryCode` TEXT, `endCountryName` TEXT)");
        // Each child row references the parent's id. ON DELETE CASCADE only acts while foreign
        // keys are switched on, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IntermLatLonEntity` (`intermId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journalEntryId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `speed` INTEGER, `latitude` REAL, `longitude` REAL, `countryCode` TEXT, `countryName` TEXT, FOREIGN KEY(`journalEntryId`) REFERENCES `JournalEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing journalEntryId lets per-entry lookups, and the cascade from a deleted entry,
        // find child rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_IntermLatLonEntity_journalEntryId` ON `IntermLatLonEntity` (`journalEntryId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JournalNoteEntity` (`noteId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journalEntryId` INTEGER NOT NULL, `mTime` INTEGER NOT NULL, `mContent` TEXT, `mNoteType` TEXT, `noteLatitude` REAL, `noteLongitude` REAL, `countryCode` TEXT, `countryName` TEXT, FOREIGN KEY(`journalEntryId`) REFERENCES `JournalEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_JournalNoteEntity_journalEntryId` ON `JournalNoteEntity` (`journalEntryId`)");
      }

      // Called by RoomOpenHelper when it falls back to a destructive migration; createAllTables
      // then rebuilds the empty schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `JournalEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IntermLatLonEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `JournalNoteEntity`");
      }

      // Nothing is seeded on first creation; the tables come from createAllTables alone.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the base class can reach the open connection.
        mDatabase = _db;
        // Deleting an entry removes its points and notes through ON DELETE CASCADE.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker on this connection so that observers of the three tables hear about
        // writes made through it.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column gives a name, SQL type, NOT NULL flag, primary-key position and
        // default. For example, id is INTEGER, NOT NULL, position 1, while screenPath is TEXT,
        // nullable, position 0, meaning it is not in the key. The map capacity equals the column
        // count, 17.
        final HashMap<String, TableInfo.Column> _columnsJournalEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsJournalEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("screenPath", new TableInfo.Column("screenPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startLatitude", new TableInfo.Column("startLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startLongitude", new TableInfo.Column("startLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startSpeed", new TableInfo.Column("startSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endLatitude", new TableInfo.Column("endLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endLongitude", new TableInfo.Column("endLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endSpeed", new TableInfo.Column("endSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("isEnded", new TableInfo.Column("isEnded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("isNewCountry", new TableInfo.Column("isNewCountry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startCountryCode", new TableInfo.Column("startCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("startCountryName", new TableInfo.Column("startCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endCountryCode", new TableInfo.Column("endCountryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalEntity.put("endCountryName", new TableInfo.Column("endCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The parent table has no foreign keys or indices, so both sets stay empty. An extra index
        // found in the file would therefore fail the match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysJournalEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJournalEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJournalEntity = new TableInfo("JournalEntity", _columnsJournalEntity, _foreignKeysJournalEntity, _indicesJournalEntity);
        // TableInfo.read queries the live schema, and equals compares its columns, foreign keys
        // and indices with the expected description.
        final TableInfo _existingJournalEntity = TableInfo.read(_db, "JournalEntity");
        if (! _infoJournalEntity.equals(_existingJournalEntity)) {
          // A mismatch returns at once with both descriptions in the message, so later tables are
          // not checked. RoomOpenHelper turns this result into an IllegalStateException.
          return new RoomOpenHelper.ValidationResult(false, "JournalEntity(com.branomex.antibag.data.journaldb.entity.JournalEntity).\n"
                  + " Expected:\n" + _infoJournalEntity + "\n"
                  + " Found:\n" + _existingJournalEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsIntermLatLonEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsIntermLatLonEntity.put("intermId", new TableInfo.Column("intermId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("journalEntryId", new TableInfo.Column("journalEntryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("speed", new TableInfo.Column("speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntermLatLonEntity.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIntermLatLonEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must agree with the FOREIGN KEY clause in
        // createAllTables.
        _foreignKeysIntermLatLonEntity.add(new TableInfo.ForeignKey("JournalEntity", "CASCADE", "NO ACTION", Arrays.asList("journalEntryId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesIntermLatLonEntity = new HashSet<TableInfo.Index>(1);
        // A non-unique ascending index, matching the CREATE INDEX statement in createAllTables.
        _indicesIntermLatLonEntity.add(new TableInfo.Index("index_IntermLatLonEntity_journalEntryId", false, Arrays.asList("journalEntryId"), Arrays.asList("ASC")));
        final TableInfo _infoIntermLatLonEntity = new TableInfo("IntermLatLonEntity", _columnsIntermLatLonEntity, _foreignKeysIntermLatLonEntity, _indicesIntermLatLonEntity);
        final TableInfo _existingIntermLatLonEntity = TableInfo.read(_db, "IntermLatLonEntity");
        if (! _infoIntermLatLonEntity.equals(_existingIntermLatLonEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IntermLatLonEntity(com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity).\n"
                  + " Expected:\n" + _infoIntermLatLonEntity + "\n"
                  + " Found:\n" + _existingIntermLatLonEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsJournalNoteEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsJournalNoteEntity.put("noteId", new TableInfo.Column("noteId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("journalEntryId", new TableInfo.Column("journalEntryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("mTime", new TableInfo.Column("mTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("mContent", new TableInfo.Column("mContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("mNoteType", new TableInfo.Column("mNoteType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("noteLatitude", new TableInfo.Column("noteLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("noteLongitude", new TableInfo.Column("noteLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJournalNoteEntity.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJournalNoteEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysJournalNoteEntity.add(new TableInfo.ForeignKey("JournalEntity", "CASCADE", "NO ACTION", Arrays.asList("journalEntryId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJournalNoteEntity = new HashSet<TableInfo.Index>(1);
        _indicesJournalNoteEntity.add(new TableInfo.Index("index_JournalNoteEntity_journalEntryId", false, Arrays.asList("journalEntryId"), Arrays.asList("ASC")));
        final TableInfo _infoJournalNoteEntity = new TableInfo("JournalNoteEntity", _columnsJournalNoteEntity, _foreignKeysJournalNoteEntity, _indicesJournalNoteEntity);
        final TableInfo _existingJournalNoteEntity = TableInfo.read(_db, "JournalNoteEntity");
        if (! _infoJournalNoteEntity.equals(_existingJournalNoteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "JournalNoteEntity(com.branomex.antibag.data.journaldb.entity.JournalNoteEntity).\n"
                  + " Expected:\n" + _infoJournalNoteEntity + "\n"
                  + " Found:\n" + _existingJournalNoteEntity);
        }
        // Reached only when all three tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation backs the helper.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can subscribe only to the tables named here; a table left off this list would not
    // report changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JournalEntity", "IntermLatLonEntity", "JournalNoteEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which runs the create, migrate and
    // validate steps above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      // Children first, so that no foreign key points at a deleted entry.
      _db.execSQL("DELETE FROM `IntermLatLonEntity`");
      _db.execSQL("DELETE FROM `JournalNoteEntity`");
      _db.execSQL("DELETE FROM `JournalEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful was reached and rolls back otherwise, so a failed
      // delete leaves every table as it was.
      super.endTransaction();
      // Moves the write-ahead log into the main file. The cursor is closed at once because only
      // the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call sits inside an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public JournalDao getJournalDao() {
    // Fast path without the lock once the DAO exists.
    if (_journalDao != null) {
      return _journalDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one DAO.
        if(_journalDao == null) {
          _journalDao = new JournalDao_Impl(this);
        }
        return _journalDao;
      }
    }
  }
}
