/*
 * Persists journal entries, their notes and their position points in SQLite through Room, and
 * reads them back either as plain rows or as relation objects that pair an entry with its child
 * lists. Every DAO method except insert(List) returns an RxJava Single, Completable, Flowable or
 * Maybe whose work starts only on subscription, and each such run opens its own transaction on the
 * one RoomDatabase passed to the constructor. Writes go through insertion, deletion and update
 * adapters or through shared prepared statements that are acquired, bound, executed and released
 * in that order. Relation reads make two passes over one cursor: the first collects entry ids into
 * LongSparseArray maps of empty lists, a private fetch method fills those lists with IN queries of
 * at most 999 keys, and the second pass rewinds and builds one result per row. Flowable readers
 * name the tables they watch and re-run after each change to them.
 */
package com.branomex.antibag.data.journaldb;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithIntermLatLon;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotes;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements JournalDao over one RoomDatabase. Every field below is final and created once in the
 * constructor, then shared by all calls, so the class keeps no per-call state of its own; each
 * call builds its cursors, maps and result objects locally.
 */
@SuppressWarnings("unchecked")
public final class JournalDao_Impl implements JournalDao {
  /**
   * The database every method runs against. Its beginTransaction and endTransaction calls bracket
   * each read and write, and a transaction that ends without setTransactionSuccessful rolls back,
   * which is how a thrown exception undoes a partly finished write.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole JournalEntity rows with INSERT OR REPLACE; it serves both insertEntry, which
   * wants the new row id back, and the batch insert, which does not.
   */
  private final EntityInsertionAdapter<JournalEntity> __insertionAdapterOfJournalEntity;

  /**
   * Writes JournalNoteEntity rows for insertNote and insertNotes, with the same
   * replace-on-conflict rule as the journal adapter.
   */
  private final EntityInsertionAdapter<JournalNoteEntity> __insertionAdapterOfJournalNoteEntity;

  /**
   * Writes IntermLatLonEntity rows, the position points tied to a journal entry through their
   * journalEntryId column, for insertIntermLatLon and insertIntermLatLonList.
   */
  private final EntityInsertionAdapter<IntermLatLonEntity> __insertionAdapterOfIntermLatLonEntity;

  /**
   * Deletes notes by noteId alone; the other fields of the passed note play no part in choosing
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<JournalNoteEntity> __deletionAdapterOfJournalNoteEntity;

  /**
   * Rewrites every column of the note row found by noteId; used by updateNote.
   */
  private final EntityDeletionOrUpdateAdapter<JournalNoteEntity> __updateAdapterOfJournalNoteEntity;

  /**
   * The shared statements below hold fixed SQL that Room compiles once and hands out again: a
   * caller acquires one, binds it, runs it and releases it so the next caller gets the same
   * compiled statement. This one rewrites the end fields of one journal row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEntry;

  /**
   * Deletes one journal row by id for deleteEntryById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryById;

  /**
   * Sets screenPath on every journal row, since its SQL has no WHERE clause; used by the
   * one-argument updateScreenPath.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateScreenPath;

  /**
   * Sets mContent on every note row, again without a WHERE clause; used by the one-argument
   * updateNotePath.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotePath;

  /**
   * Marks every open journal entry as ended; it takes no parameters, so nothing is bound before it
   * runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllEntries;

  /**
   * Sets screenPath on the journal row whose id is bound second; run through updateById.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateScreenPathById;

  /**
   * Sets mContent on the note whose noteId is bound second; also run through updateById.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotePathById;

  /**
   * Only pairs SQL text with binding code: each anonymous adapter or statement stores __db and
   * supplies its SQL through createQuery, and nothing in this constructor executes a statement.
   */
  public JournalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJournalEntity = new EntityInsertionAdapter<JournalEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on a key or unique constraint
        // and writes the new one. nullif(?, 0) turns an id of 0 into NULL, which lets SQLite pick
        // a fresh key when id is an integer primary key; a nonzero id such as 7 is kept and
        // replaces row 7 if it exists. Placeholder order must match the bind indices below, 1 to
        // 17.
        return "INSERT OR REPLACE INTO `JournalEntity` (`id`,`startTime`,`endTime`,`screenPath`,`startLatitude`,`startLongitude`,`startSpeed`,`endLatitude`,`endLongitude`,`endSpeed`,`isEnded`,`isNewCountry`,`distance`,`startCountryCode`,`startCountryName`,`endCountryCode`,`endCountryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JournalEntity value) {
        // Index 1 feeds the nullif above, so an entity whose id was left at 0 gets a new key,
        // while an entity loaded from the table keeps its id and replaces its stored row.
        stmt.bindLong(1, value.getId());
        // Start and end times are primitives bound directly, so the row written here always
        // carries numbers in both columns.
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getEndTime());
        // Each nullable field is checked before binding because the typed bind calls take
        // primitives or non-null strings; a Java null has to become SQL NULL through bindNull
        // instead.
        if (value.getScreenPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getScreenPath());
        }
        // Coordinates are boxed Doubles, so a missing fix is stored as NULL rather than 0.0, which
        // keeps the point 0,0 distinct from having no position at all.
        if (value.getStartLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getStartLatitude());
        }
        if (value.getStartLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getStartLongitude());
        }
        // Speed is a boxed Integer widened to long for binding; the readers turn it back with
        // getInt, and NULL stays NULL.
        if (value.getStartSpeed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStartSpeed());
        }
        if (value.getEndLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getEndLatitude());
        }
        if (value.getEndLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getEndLongitude());
        }
        if (value.getEndSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getEndSpeed());
        }
        // Booleans are stored as 1 for true and 0 for false; readers treat any nonzero value as
        // true. updateAllEntries and getLastCountryChanged compare against these literal 1 and 0
        // values, so the encoding must not change.
        final int _tmp;
        _tmp = value.isEnded() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // isNewCountry uses the same 1/0 encoding; getLastCountryChanged filters on isNewCountry =
        // 1.
        final int _tmp_1;
        _tmp_1 = value.isNewCountry() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // Distance may be NULL on insert, but updateEntry binds it from a primitive int, so after
        // that method runs on a row its distance always holds a number.
        if (value.getDistance() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDistance());
        }
        // The four country strings follow the same null-or-string rule; code and name are stored
        // separately for the start and the end of an entry, and nothing here checks that a code
        // and its name agree.
        if (value.getStartCountryCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStartCountryCode());
        }
        if (value.getStartCountryName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStartCountryName());
        }
        if (value.getEndCountryCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEndCountryCode());
        }
        if (value.getEndCountryName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEndCountryName());
        }
      }
    };
    this.__insertionAdapterOfJournalNoteEntity = new EntityInsertionAdapter<JournalNoteEntity>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict and nullif rule as the journal insert, keyed by noteId. The
        // column names mTime, mContent and mNoteType differ from the getter names, so any rename
        // must keep this SQL, the update SQL and every reader's column lookups in step.
        return "INSERT OR REPLACE INTO `JournalNoteEntity` (`noteId`,`journalEntryId`,`mTime`,`mContent`,`mNoteType`,`noteLatitude`,`noteLongitude`,`countryCode`,`countryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JournalNoteEntity value) {
        // A noteId of 0 lets SQLite assign a key; journalEntryId ties the note to its journal row
        // and is bound as given, with no check here that such an entry exists.
        stmt.bindLong(1, value.getNoteId());
        stmt.bindLong(2, value.getJournalEntryId());
        // getTime feeds the mTime column; it is a primitive and so always set.
        stmt.bindLong(3, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        // Content and note type may be NULL. The methods named updateNotePath write into mContent
        // later, so whatever they store replaces the content bound here.
        if (value.getNoteType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNoteType());
        }
        // Note coordinates are optional; a note saved without a position keeps NULL in both
        // columns.
        if (value.getNoteLatitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getNoteLatitude());
        }
        if (value.getNoteLongitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getNoteLongitude());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryName());
        }
      }
    };
    this.__insertionAdapterOfIntermLatLonEntity = new EntityInsertionAdapter<IntermLatLonEntity>(__db) {
      @Override
      public String createQuery() {
        // Position points use the same INSERT OR REPLACE and nullif(?, 0) pattern keyed by
        // intermId, so a batch of new points with id 0 each receives its own new key.
        return "INSERT OR REPLACE INTO `IntermLatLonEntity` (`intermId`,`journalEntryId`,`time`,`speed`,`latitude`,`longitude`,`countryCode`,`countryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IntermLatLonEntity value) {
        // journalEntryId at index 2 is what the fetch helpers later match with their IN list, so a
        // point stored under the wrong entry id shows up under that other entry, or under none.
        stmt.bindLong(1, value.getIntermId());
        stmt.bindLong(2, value.getJournalEntryId());
        stmt.bindLong(3, value.getTime());
        // Speed, latitude, longitude and both country fields are nullable and bound as NULL when
        // absent; time at index 3 is a primitive and always set.
        if (value.getSpeed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSpeed());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getLongitude());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryName());
        }
      }
    };
    this.__deletionAdapterOfJournalNoteEntity = new EntityDeletionOrUpdateAdapter<JournalNoteEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by key only; a note whose noteId matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `JournalNoteEntity` WHERE `noteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JournalNoteEntity value) {
        // Only the key is bound, so a note object read earlier and changed since still deletes the
        // right row as long as its noteId is unchanged.
        stmt.bindLong(1, value.getNoteId());
      }
    };
    this.__updateAdapterOfJournalNoteEntity = new EntityDeletionOrUpdateAdapter<JournalNoteEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if the new values break a constraint, the statement fails, the
        // exception leaves call(), and the surrounding transaction rolls back. The SET list also
        // assigns noteId, which writes the key back to its own value because the same id is bound
        // at positions 1 and 10.
        return "UPDATE OR ABORT `JournalNoteEntity` SET `noteId` = ?,`journalEntryId` = ?,`mTime` = ?,`mContent` = ?,`mNoteType` = ?,`noteLatitude` = ?,`noteLongitude` = ?,`countryCode` = ?,`countryName` = ? WHERE `noteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JournalNoteEntity value) {
        // Positions 1 to 9 mirror the insert binding order, so the SET list and the entity fields
        // stay aligned.
        stmt.bindLong(1, value.getNoteId());
        stmt.bindLong(2, value.getJournalEntryId());
        stmt.bindLong(3, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getNoteType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNoteType());
        }
        if (value.getNoteLatitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getNoteLatitude());
        }
        if (value.getNoteLongitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getNoteLongitude());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryName());
        }
        // Position 10 fills the WHERE key; a note whose noteId is not stored updates zero rows and
        // the call still completes normally.
        stmt.bindLong(10, value.getNoteId());
      }
    };
    this.__preparedStmtOfUpdateEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders bound by updateEntry in this order: isEnded, endTime, screenPath,
        // endLatitude, endLongitude, endSpeed, distance, and id in the WHERE clause. Start fields
        // and all four country fields keep their stored values.
        final String _query = "UPDATE journalEntity SET isEnded=?,endTime=?,screenPath=?, endLatitude =?, endLongitude =?, endSpeed =?, distance =? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntryById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the journal row only; this statement does not touch notes or position points
        // that carry the same id in journalEntryId.
        final String _query = "DELETE FROM journalentity WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateScreenPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: one execution gives every journal row the same screenPath.
        final String _query = "UPDATE journalentity SET screenPath=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: one execution gives every note the same mContent, whatever its note
        // type.
        final String _query = "UPDATE journalnoteentity SET mContent=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows still at 0 change, so running it again changes nothing further and rows
        // already at 1 keep their value.
        final String _query = "UPDATE journalentity SET isEnded = 1 WHERE isEnded = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateScreenPathById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // screenPath is parameter 1 and id parameter 2; updateById binds them in that order.
        final String _query = "UPDATE journalentity SET screenPath=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotePathById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same layout as the screen path statement, mContent first and noteId second, which lets
        // one helper serve both.
        final String _query = "UPDATE journalnoteentity SET mContent=? WHERE noteId=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one journal entry and emits its row id. Nothing runs until the Single is subscribed,
   * and each new subscription inserts again.
   */
  @Override
  public Single<Long> insertEntry(final JournalEntity pJournalEntity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The write gets its own transaction; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          // Returns the rowid of the row just written; with nullif(?, 0) and an id of 0 this is
          // the key SQLite assigned, and it is boxed into a Long, so the Single never receives
          // null.
          final Long _result = __insertionAdapterOfJournalEntity.insertAndReturnId(pJournalEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Unlike every other write here, this runs at once on the caller's thread and returns nothing.
   */
  @Override
  public void insert(final List<JournalEntity> list) {
    // Room's check that no suspending transaction is in progress on this database; it throws
    // rather than proceed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once per element inside one transaction, so a failure on, say, the third
      // of five entries leaves none of the five stored. An empty list commits an empty
      // transaction.
      __insertionAdapterOfJournalEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertNote(final JournalNoteEntity pNote) {
    // Completable.fromCallable defers the write to subscription time; the callable returns null
    // because a Completable carries no value, only completion or error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Replace semantics mean inserting a note whose noteId already exists rewrites that note
          // instead of failing.
          __insertionAdapterOfJournalNoteEntity.insert(pNote);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertNotes(final List<JournalNoteEntity> pNotes) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All notes in the list commit together or not at all; an empty list completes without
          // writing.
          __insertionAdapterOfJournalNoteEntity.insert(pNotes);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertIntermLatLon(final IntermLatLonEntity pLatLonEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Stores one position point; with intermId 0 SQLite assigns the key, with a stored
          // intermId the old point is replaced.
          __insertionAdapterOfIntermLatLonEntity.insert(pLatLonEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertIntermLatLonList(final List<IntermLatLonEntity> pLatLonEntityList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The batch shares one transaction, so a list of points for an entry is either fully
          // stored or not stored at all.
          __insertionAdapterOfIntermLatLonEntity.insert(pLatLonEntityList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteNote(final JournalNoteEntity pNote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is dropped here, so deleting an
          // unknown note completes without error.
          __deletionAdapterOfJournalNoteEntity.handle(pNote);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteNotes(final List<JournalNoteEntity> pNote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple deletes each list element by its noteId within this one transaction; an
          // empty list deletes nothing.
          __deletionAdapterOfJournalNoteEntity.handleMultiple(pNote);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateNote(final JournalNoteEntity pNote) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Rewrites the note found by noteId; zero matched rows still counts as success, so a
          // caller cannot tell an update from a miss through this Completable.
          __updateAdapterOfJournalNoteEntity.handle(pNote);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rewrites the end fields of one journal entry, found by id, in a single UPDATE inside its own
   * transaction.
   */
  @Override
  public Completable updateEntry(final int id, final boolean pIsEnded, final long pEndTime,
      final String pPath, final Double pEndLatitude, final Double pEndLongitude,
      final Integer pEndSpeed, final int pDistance) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins; binding only
        // fills the statement object, and the SQL itself runs inside the transaction below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntry.acquire();
        int _argIndex = 1;
        final int _tmp;
        // true binds 1 and false binds 0, matching the insert encoding, so passing false reopens
        // an entry that was marked ended.
        _tmp = pIsEnded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pEndTime);
        _argIndex = 3;
        // A null path writes NULL over any stored screenPath rather than leaving the old value, so
        // a caller who wants to keep the path has to pass it again.
        if (pPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pPath);
        }
        _argIndex = 4;
        // A null end coordinate or end speed likewise overwrites the stored value with NULL.
        if (pEndLatitude == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindDouble(_argIndex, pEndLatitude);
        }
        _argIndex = 5;
        if (pEndLongitude == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindDouble(_argIndex, pEndLongitude);
        }
        _argIndex = 6;
        if (pEndSpeed == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, pEndSpeed);
        }
        _argIndex = 7;
        // distance is a primitive int, so it always receives a number; passing 0 stores 0 rather
        // than NULL.
        _stmt.bindLong(_argIndex, pDistance);
        _argIndex = 8;
        // The id goes last because it fills the WHERE placeholder; an id with no row updates
        // nothing and the Completable still completes.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of changed rows, unused here.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released in the finally block after the transaction ends, so the compiled statement
          // goes back to its shared slot even when the update throws.
          __preparedStmtOfUpdateEntry.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteEntryById(final int id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The id is bound before the transaction opens; the shared statement is then executed and
        // released as in the other writes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // Deletes the rows whose id matches; when none matches, the call still completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteEntryById.release(_stmt);
        }
      }
    });
  }

  /**
   * Overwrites screenPath on all journal rows at once; a null argument clears every path.
   */
  @Override
  public Completable updateScreenPath(final String screenPath) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateScreenPath.acquire();
        int _argIndex = 1;
        if (screenPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, screenPath);
        }
        __db.beginTransaction();
        try {
          // Flowables that watch journalentity are re-run by Room after this write commits, so
          // every observed entry picks up the new path.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateScreenPath.release(_stmt);
        }
      }
    });
  }

  /**
   * Overwrites mContent on all notes at once; the note type is left alone, so notes of every type
   * receive the same content.
   */
  @Override
  public Completable updateNotePath(final String notePath) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotePath.acquire();
        int _argIndex = 1;
        if (notePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, notePath);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNotePath.release(_stmt);
        }
      }
    });
  }

  /**
   * Targets one journal row by id, unlike the one-argument overload above, which changes every
   * row.
   */
  @Override
  public Completable updateScreenPath(final int id, final String screenPath) {
    return updateById(__preparedStmtOfUpdateScreenPathById, id, screenPath);
  }

  /**
   * Targets one note by noteId, unlike the one-argument overload, which rewrites every note.
   */
  @Override
  public Completable updateNotePath(final int noteId, final String notePath) {
    return updateById(__preparedStmtOfUpdateNotePathById, noteId, notePath);
  }

  // Binds the new path and the row id to one of the two id-scoped path statements.
  private Completable updateById(final SharedSQLiteStatement statement, final int id, final String path) {
    // Shared body for the two id-scoped updates: the caller picks the statement, and both
    // statements expect the path at parameter 1 and the id at parameter 2, so the binding here
    // fits either.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired from whichever statement the caller passed and, in the finally block, released
        // back to that same statement.
        final SupportSQLiteStatement _stmt = statement.acquire();
        // A null path writes NULL into the chosen column.
        if (path == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, path);
        }
        // The int id widens to long for binding; an id that matches nothing changes nothing and
        // still completes.
        _stmt.bindLong(2, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The release pairs with the acquire above on the same statement object, whatever
          // happens inside the transaction.
          statement.release(_stmt);
        }
      }
    });
  }

  /**
   * Marks all open entries ended in one statement; entries already ended are untouched.
   */
  @Override
  public Completable updateAllEntries() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllEntries.acquire();
        __db.beginTransaction();
        try {
          // Changes every row with isEnded = 0, but only the flag: end times, end coordinates and
          // distances of those rows keep whatever they held.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAllEntries.release(_stmt);
        }
      }
    });
  }

  /**
   * Loads one journal entry with its position points as a Single; an id with no row ends in an
   * error rather than a null value.
   */
  @Override
  public Single<JournalWithIntermLatLon> getJournalEntryWithIntermLatLonById(final int pId) {
    // The id is bound once, when this method is called, not when the Single is subscribed; each
    // subscription reuses the same bound query.
    final String _sql = "SELECT * FROM journalentity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pId);
    // RxRoom.createSingle runs call() once per subscription and routes a thrown exception to the
    // subscriber's error path.
    return RxRoom.createSingle(new Callable<JournalWithIntermLatLon>() {
      // Returns the pooled query object to Room's pool when this callable is garbage collected;
      // the callable may be run more than once, so it cannot release after the first call.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public JournalWithIntermLatLon call() throws Exception {
        // The read transaction keeps the entry query and the points query that follows on one
        // committed state of the database.
        __db.beginTransaction();
        try {
          // The true flag is passed by the queries in this class that walk their cursor twice; the
          // single-pass readers pass false.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once, before the loops; a missing column
            // throws at once instead of yielding misplaced values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Maps each entry id to the list that will hold its points; keys are added in the
            // first pass and the lists are filled later in one batch.
            final LongSparseArray<ArrayList<IntermLatLonEntity>> _collectionIntermLatLon = new LongSparseArray<ArrayList<IntermLatLonEntity>>();
            // The first pass only gathers ids. A duplicate id reuses the list already mapped, and
            // a NULL id adds no key.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<IntermLatLonEntity> _tmpIntermLatLonRelation = _collectionIntermLatLon.get(_tmpKey);
                if (_tmpIntermLatLonRelation == null) {
                  _tmpIntermLatLonRelation = new ArrayList<IntermLatLonEntity>();
                  _collectionIntermLatLon.put(_tmpKey, _tmpIntermLatLonRelation);
                }
              }
            }
            // Rewinds to before the first row so the building step below starts from the top.
            _cursor.moveToPosition(-1);
            // Fills the lists in the map in place with IN queries on journalEntryId; afterwards
            // each list holds that entry's points, or stays empty when it has none.
            __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_collectionIntermLatLon);
            final JournalWithIntermLatLon _result;
            // Only the first row is used; with WHERE id=? that is the matching entry, and an empty
            // cursor means no result.
            if (_cursor.moveToFirst()) {
              final JournalEntity _tmpEntry;
              // The entry is left null only when every one of its columns is NULL; a row with any
              // value, even just an id, yields an entity.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                // id is read as an int here, while the key pass read the same column as a long.
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                // Decoding treats any nonzero value as true, so a stored 2 also reads as ended.
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<IntermLatLonEntity> _tmpIntermLatLonList;
              final long _tmpKey_1;
              // The list is looked up again by this row's id; the very list object the fetch
              // filled goes into the result.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpIntermLatLonList = _collectionIntermLatLon.get(_tmpKey_1);
              } else {
                _tmpIntermLatLonList = null;
              }
              ArrayList<IntermLatLonEntity> _tmpIntermLatLonList_1 = _tmpIntermLatLonList;
              // A row with a NULL id has no list in the map, so it gets a fresh empty list; the
              // result never carries a null point list.
              if (_tmpIntermLatLonList_1 == null) {
                _tmpIntermLatLonList_1 = new ArrayList<IntermLatLonEntity>();
              }
              _result = new JournalWithIntermLatLon();
              _result.setEntry(_tmpEntry);
              _result.setIntermLatLon(_tmpIntermLatLonList_1);
            } else {
              _result = null;
            }
            // An empty cursor leaves _result null. The exception is thrown before
            // setTransactionSuccessful, so the read transaction ends unmarked, and subscribers
            // receive EmptyResultSetException with the SQL in its message.
            if (_result != null) {
              __db.setTransactionSuccessful();
              return _result;
            } else {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
          } finally {
            // The cursor is closed in the inner finally, before the outer finally ends the
            // transaction.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Streams every journal entry with its points, highest id first, and re-queries whenever either
   * table changes.
   */
  @Override
  public Flowable<List<JournalWithIntermLatLon>> getJournalWithIntermLatLon() {
    // ORDER BY id DESC: with ids 3, 7 and 5 stored, results arrive as 7, 5, 3. The points are
    // matched by id through the map, so this ordering does not affect which points attach to which
    // entry.
    final String _sql = "SELECT * FROM journalentity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true argument asks RxRoom to run call() inside a transaction; the table array names
    // IntermLatLonEntity and journalentity, so a write to either re-runs the query and emits a
    // fresh list.
    return RxRoom.createFlowable(__db, true, new String[]{"IntermLatLonEntity","journalentity"}, new Callable<List<JournalWithIntermLatLon>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<JournalWithIntermLatLon> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // One list per distinct id; the same list objects end up in the result items built
            // below.
            final LongSparseArray<ArrayList<IntermLatLonEntity>> _collectionIntermLatLon = new LongSparseArray<ArrayList<IntermLatLonEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<IntermLatLonEntity> _tmpIntermLatLonRelation = _collectionIntermLatLon.get(_tmpKey);
                if (_tmpIntermLatLonRelation == null) {
                  _tmpIntermLatLonRelation = new ArrayList<IntermLatLonEntity>();
                  _collectionIntermLatLon.put(_tmpKey, _tmpIntermLatLonRelation);
                }
              }
            }
            // Rewinds after the key pass so the building loop can start again with moveToNext.
            _cursor.moveToPosition(-1);
            // Runs before any result is built; with 1,500 entries it issues two IN queries, for
            // 999 keys and then 501.
            __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_collectionIntermLatLon);
            // Sized to the row count, because exactly one result item is added per cursor row, in
            // cursor order.
            final List<JournalWithIntermLatLon> _result = new ArrayList<JournalWithIntermLatLon>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final JournalWithIntermLatLon _item;
              final JournalEntity _tmpEntry;
              // Same all-columns-NULL test as in the single lookup; only a row with nothing but
              // NULLs yields a null entry.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<IntermLatLonEntity> _tmpIntermLatLonList;
              final long _tmpKey_1;
              // Looks up the list filled for this id; two rows with the same id would share one
              // list object.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpIntermLatLonList = _collectionIntermLatLon.get(_tmpKey_1);
              } else {
                _tmpIntermLatLonList = null;
              }
              ArrayList<IntermLatLonEntity> _tmpIntermLatLonList_1 = _tmpIntermLatLonList;
              if (_tmpIntermLatLonList_1 == null) {
                _tmpIntermLatLonList_1 = new ArrayList<IntermLatLonEntity>();
              }
              _item = new JournalWithIntermLatLon();
              _item.setEntry(_tmpEntry);
              _item.setIntermLatLon(_tmpIntermLatLonList_1);
              // Each cursor row adds one item, even when its entry turned out null.
              _result.add(_item);
            }
            // Only a fully built list marks the transaction successful; an exception midway skips
            // this and the read ends unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Streams every entry with its notes instead of its points; the structure mirrors
   * getJournalWithIntermLatLon, with the notes fetch in place of the points fetch.
   */
  @Override
  public Flowable<List<JournalWithNotes>> getJournalWithNotesFlowable() {
    final String _sql = "SELECT * FROM journalentity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches JournalNoteEntity and journalentity, so adding, editing or deleting any note
    // re-emits the whole list, entries included.
    return RxRoom.createFlowable(__db, true, new String[]{"JournalNoteEntity","journalentity"}, new Callable<List<JournalWithNotes>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<JournalWithNotes> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Note lists keyed by entry id; the notes fetch fills each one by matching
            // journalEntryId.
            final LongSparseArray<ArrayList<JournalNoteEntity>> _collectionNotes = new LongSparseArray<ArrayList<JournalNoteEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<JournalNoteEntity> _tmpNotesRelation = _collectionNotes.get(_tmpKey);
                if (_tmpNotesRelation == null) {
                  _tmpNotesRelation = new ArrayList<JournalNoteEntity>();
                  _collectionNotes.put(_tmpKey, _tmpNotesRelation);
                }
              }
            }
            // Rewinds so the second pass sees every row again after the key pass consumed the
            // cursor.
            _cursor.moveToPosition(-1);
            // One IN query on JournalNoteEntity per 999 ids; only notes whose journalEntryId is
            // among the collected ids are returned.
            __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_collectionNotes);
            // Capacity equals the row count, one JournalWithNotes per entry row.
            final List<JournalWithNotes> _result = new ArrayList<JournalWithNotes>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final JournalWithNotes _item;
              final JournalEntity _tmpEntry;
              // An entry becomes null only when all seventeen entry columns are NULL.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<JournalNoteEntity> _tmpNotesList;
              final long _tmpKey_1;
              // Notes are attached by looking up this row's id; a NULL id yields an empty notes
              // list instead of null.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpNotesList = _collectionNotes.get(_tmpKey_1);
              } else {
                _tmpNotesList = null;
              }
              ArrayList<JournalNoteEntity> _tmpNotesList_1 = _tmpNotesList;
              if (_tmpNotesList_1 == null) {
                _tmpNotesList_1 = new ArrayList<JournalNoteEntity>();
              }
              _item = new JournalWithNotes();
              _item.setEntry(_tmpEntry);
              // The list set here is the one the fetch filled, so notes appear in the order the
              // fetch query returned them.
              _item.setNotes(_tmpNotesList_1);
              _result.add(_item);
            }
            // Marked successful only after every row is built; a failure on any row rolls back the
            // read and reaches subscribers as an error.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same query and mapping as getJournalWithNotesFlowable, but as a Single: it reads once per
   * subscription and watches no tables.
   */
  @Override
  public Single<List<JournalWithNotes>> getJournalWithNotesSingle() {
    final String _sql = "SELECT * FROM journalentity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle receives no table names because nothing is observed. An empty table gives an
    // empty list, which is a valid value, so no EmptyResultSetException occurs here.
    return RxRoom.createSingle(new Callable<List<JournalWithNotes>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<JournalWithNotes> call() throws Exception {
        // The read runs inside a transaction so the entry cursor and the notes query see the same
        // data.
        __db.beginTransaction();
        try {
          // Passes true like the other two-pass readers, because this cursor is walked once for
          // keys and again for results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Keys are the entry ids; the values start empty and are filled by the notes fetch.
            final LongSparseArray<ArrayList<JournalNoteEntity>> _collectionNotes = new LongSparseArray<ArrayList<JournalNoteEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<JournalNoteEntity> _tmpNotesRelation = _collectionNotes.get(_tmpKey);
                if (_tmpNotesRelation == null) {
                  _tmpNotesRelation = new ArrayList<JournalNoteEntity>();
                  _collectionNotes.put(_tmpKey, _tmpNotesRelation);
                }
              }
            }
            // Rewind between the key pass and the building pass.
            _cursor.moveToPosition(-1);
            // Fills the note lists before any JournalWithNotes is created, so each item is
            // complete when built.
            __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_collectionNotes);
            // One item per entry row, ordered by id descending as the SQL asks.
            final List<JournalWithNotes> _result = new ArrayList<JournalWithNotes>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final JournalWithNotes _item;
              final JournalEntity _tmpEntry;
              // Same null-entry rule as the other relation readers: all columns NULL means a null
              // entry.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<JournalNoteEntity> _tmpNotesList;
              final long _tmpKey_1;
              // A NULL id gives no map lookup, and the fallback below supplies an empty list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpNotesList = _collectionNotes.get(_tmpKey_1);
              } else {
                _tmpNotesList = null;
              }
              ArrayList<JournalNoteEntity> _tmpNotesList_1 = _tmpNotesList;
              if (_tmpNotesList_1 == null) {
                _tmpNotesList_1 = new ArrayList<JournalNoteEntity>();
              }
              _item = new JournalWithNotes();
              _item.setEntry(_tmpEntry);
              _item.setNotes(_tmpNotesList_1);
              // Items keep cursor order, so the list is highest id first.
              _result.add(_item);
            }
            // Reached only when every row mapped without an exception.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Streams one entry with its notes by id and re-reads whenever notes or entries change.
   */
  @Override
  public Flowable<JournalWithNotes> getJournalWithNotesFlowableById(final int pId) {
    // The id is bound once, so every later emission refers to that same id.
    final String _sql = "SELECT * FROM journalentity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pId);
    // The table names are the same as in the list variant, so a change to any note, not only this
    // entry's notes, triggers a fresh read.
    return RxRoom.createFlowable(__db, true, new String[]{"JournalNoteEntity","journalentity"}, new Callable<JournalWithNotes>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public JournalWithNotes call() throws Exception {
        __db.beginTransaction();
        try {
          // Passes true because this cursor is also walked twice, once for keys and once to build
          // the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Holds at most one key here, since WHERE id=? selects at most the rows with that id.
            final LongSparseArray<ArrayList<JournalNoteEntity>> _collectionNotes = new LongSparseArray<ArrayList<JournalNoteEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<JournalNoteEntity> _tmpNotesRelation = _collectionNotes.get(_tmpKey);
                if (_tmpNotesRelation == null) {
                  _tmpNotesRelation = new ArrayList<JournalNoteEntity>();
                  _collectionNotes.put(_tmpKey, _tmpNotesRelation);
                }
              }
            }
            // Rewinds before the fetch and the building step.
            _cursor.moveToPosition(-1);
            // With a single key the fetch runs one IN query with one placeholder.
            __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_collectionNotes);
            final JournalWithNotes _result;
            // Reads the first row only; an unknown id leaves _result null.
            if (_cursor.moveToFirst()) {
              final JournalEntity _tmpEntry;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<JournalNoteEntity> _tmpNotesList;
              final long _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpNotesList = _collectionNotes.get(_tmpKey_1);
              } else {
                _tmpNotesList = null;
              }
              ArrayList<JournalNoteEntity> _tmpNotesList_1 = _tmpNotesList;
              if (_tmpNotesList_1 == null) {
                _tmpNotesList_1 = new ArrayList<JournalNoteEntity>();
              }
              // The notes list set here is never null, even for an entry without notes.
              _result = new JournalWithNotes();
              _result.setEntry(_tmpEntry);
              _result.setNotes(_tmpNotesList_1);
            } else {
              // Unlike the Single lookups by id, no exception is thrown for a missing row: call()
              // returns null and the transaction is still marked successful.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Streams the notes of one entry, reading the note table directly without building relation
   * objects.
   */
  @Override
  public Flowable<List<JournalNoteEntity>> getJournalNotesById(final int pEntryId) {
    // Notes come back in whatever order SQLite returns them, as the query has no ORDER BY.
    final String _sql = "SELECT * FROM journalnoteentity WHERE journalEntryId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pEntryId);
    // Watches only journalnoteentity; a change to the entry row itself does not re-run this query.
    return RxRoom.createFlowable(__db, true, new String[]{"journalnoteentity"}, new Callable<List<JournalNoteEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<JournalNoteEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // false here: the cursor is walked once, so no copy is requested.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
            final int _cursorIndexOfJournalEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "journalEntryId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mTime");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "mContent");
            final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "mNoteType");
            final int _cursorIndexOfNoteLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "noteLatitude");
            final int _cursorIndexOfNoteLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "noteLongitude");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            // One JournalNoteEntity per row; an entry with no notes emits an empty list.
            final List<JournalNoteEntity> _result = new ArrayList<JournalNoteEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final JournalNoteEntity _item;
              _item = new JournalNoteEntity();
              final int _tmpNoteId;
              // noteId, journalEntryId and mTime are read without null checks, matching their
              // primitive setters.
              _tmpNoteId = _cursor.getInt(_cursorIndexOfNoteId);
              _item.setNoteId(_tmpNoteId);
              final int _tmpJournalEntryId;
              _tmpJournalEntryId = _cursor.getInt(_cursorIndexOfJournalEntryId);
              _item.setJournalEntryId(_tmpJournalEntryId);
              final long _tmpTime;
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
              _item.setTime(_tmpTime);
              final String _tmpContent;
              // Nullable text and coordinate columns are checked with isNull first, so SQL NULL
              // becomes a Java null rather than the 0.0 getDouble would give.
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
              } else {
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
              }
              _item.setContent(_tmpContent);
              final String _tmpNoteType;
              if (_cursor.isNull(_cursorIndexOfNoteType)) {
                _tmpNoteType = null;
              } else {
                _tmpNoteType = _cursor.getString(_cursorIndexOfNoteType);
              }
              _item.setNoteType(_tmpNoteType);
              final Double _tmpNoteLatitude;
              if (_cursor.isNull(_cursorIndexOfNoteLatitude)) {
                _tmpNoteLatitude = null;
              } else {
                _tmpNoteLatitude = _cursor.getDouble(_cursorIndexOfNoteLatitude);
              }
              _item.setNoteLatitude(_tmpNoteLatitude);
              final Double _tmpNoteLongitude;
              if (_cursor.isNull(_cursorIndexOfNoteLongitude)) {
                _tmpNoteLongitude = null;
              } else {
                _tmpNoteLongitude = _cursor.getDouble(_cursorIndexOfNoteLongitude);
              }
              _item.setNoteLongitude(_tmpNoteLongitude);
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              _item.setCountryCode(_tmpCountryCode);
              final String _tmpCountryName;
              if (_cursor.isNull(_cursorIndexOfCountryName)) {
                _tmpCountryName = null;
              } else {
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              }
              _item.setCountryName(_tmpCountryName);
              _result.add(_item);
            }
            // The transaction is marked successful once every note is mapped.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Streams every position point of every entry in one flat list, unfiltered and unordered, and
   * re-reads on any change to the points table.
   */
  @Override
  public Flowable<List<IntermLatLonEntity>> getJournalIntermLatLon() {
    final String _sql = "SELECT * FROM intermlatlonentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, true, new String[]{"intermlatlonentity"}, new Callable<List<IntermLatLonEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<IntermLatLonEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          // Single-pass read, hence the false flag.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column lookups by name; a missing column throws before any row is read.
            final int _cursorIndexOfIntermId = CursorUtil.getColumnIndexOrThrow(_cursor, "intermId");
            final int _cursorIndexOfJournalEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "journalEntryId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final List<IntermLatLonEntity> _result = new ArrayList<IntermLatLonEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final IntermLatLonEntity _item;
              _item = new IntermLatLonEntity();
              final int _tmpIntermId;
              // intermId, journalEntryId and time map to primitives and are read directly.
              _tmpIntermId = _cursor.getInt(_cursorIndexOfIntermId);
              _item.setIntermId(_tmpIntermId);
              final int _tmpJournalEntryId;
              _tmpJournalEntryId = _cursor.getInt(_cursorIndexOfJournalEntryId);
              _item.setJournalEntryId(_tmpJournalEntryId);
              final long _tmpTime;
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
              _item.setTime(_tmpTime);
              final Integer _tmpSpeed;
              // Speed is nullable; NULL stays null instead of becoming 0.
              if (_cursor.isNull(_cursorIndexOfSpeed)) {
                _tmpSpeed = null;
              } else {
                _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
              }
              _item.setSpeed(_tmpSpeed);
              final Double _tmpLatitude;
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _tmpLatitude = null;
              } else {
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
              _item.setLatitude(_tmpLatitude);
              final Double _tmpLongitude;
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
              _item.setLongitude(_tmpLongitude);
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              _item.setCountryCode(_tmpCountryCode);
              final String _tmpCountryName;
              if (_cursor.isNull(_cursorIndexOfCountryName)) {
                _tmpCountryName = null;
              } else {
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              }
              _item.setCountryName(_tmpCountryName);
              // Points keep cursor order in the result list.
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Another Single lookup of one entry with its points by id; its SQL differs from
   * getJournalEntryWithIntermLatLonById only in spacing, and it maps rows the same way, including
   * the EmptyResultSetException for an unknown id.
   */
  @Override
  public Single<JournalWithIntermLatLon> getEntryWithIntermLatLon(final int pEntryId) {
    final String _sql = "SELECT * FROM journalentity WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once at call time, so resubscribing repeats the lookup for the same id.
    _statement.bindLong(_argIndex, pEntryId);
    return RxRoom.createSingle(new Callable<JournalWithIntermLatLon>() {
      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected, since the Single may be
        // subscribed more than once.
        _statement.release();
      }

      @Override
      public JournalWithIntermLatLon call() throws Exception {
        __db.beginTransaction();
        try {
          // Two-pass cursor, so the true flag is passed.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Point lists keyed by entry id, at most one key for this query.
            final LongSparseArray<ArrayList<IntermLatLonEntity>> _collectionIntermLatLon = new LongSparseArray<ArrayList<IntermLatLonEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<IntermLatLonEntity> _tmpIntermLatLonRelation = _collectionIntermLatLon.get(_tmpKey);
                if (_tmpIntermLatLonRelation == null) {
                  _tmpIntermLatLonRelation = new ArrayList<IntermLatLonEntity>();
                  _collectionIntermLatLon.put(_tmpKey, _tmpIntermLatLonRelation);
                }
              }
            }
            // Rewind, then fill the point lists before the entry is built.
            _cursor.moveToPosition(-1);
            __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_collectionIntermLatLon);
            final JournalWithIntermLatLon _result;
            // An empty cursor skips building and leads to the exception below.
            if (_cursor.moveToFirst()) {
              final JournalEntity _tmpEntry;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              final ArrayList<IntermLatLonEntity> _tmpIntermLatLonList;
              final long _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpIntermLatLonList = _collectionIntermLatLon.get(_tmpKey_1);
              } else {
                _tmpIntermLatLonList = null;
              }
              ArrayList<IntermLatLonEntity> _tmpIntermLatLonList_1 = _tmpIntermLatLonList;
              if (_tmpIntermLatLonList_1 == null) {
                _tmpIntermLatLonList_1 = new ArrayList<IntermLatLonEntity>();
              }
              // Points are attached by id through the map filled above.
              _result = new JournalWithIntermLatLon();
              _result.setEntry(_tmpEntry);
              _result.setIntermLatLon(_tmpIntermLatLonList_1);
            } else {
              _result = null;
            }
            // A missing row throws before the transaction is marked successful, so subscribers get
            // EmptyResultSetException.
            if (_result != null) {
              __db.setTransactionSuccessful();
              return _result;
            } else {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Loads every entry with both its notes and its points in one read, emitted once as a Single.
   */
  @Override
  public Single<List<JournalWithNotesAndIntermLatLon>> getJournalWithNotesAndIntermLatLon() {
    // Sorts by isEnded ascending, then endTime descending: open entries (0) come first, then ended
    // ones (1), each group newest end time first. With rows (isEnded 1, endTime 50), (0, 10), (1,
    // 90), the order is (0, 10), (1, 90), (1, 50).
    final String _sql = "SELECT* FROM journalentity ORDER BY isEnded, endTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<JournalWithNotesAndIntermLatLon>>() {
      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected.
        _statement.release();
      }

      @Override
      public List<JournalWithNotesAndIntermLatLon> call() throws Exception {
        __db.beginTransaction();
        try {
          // Two-pass cursor, hence the true flag.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            // Two maps with the same keys, one per child table; each fetch fills only its own map.
            final LongSparseArray<ArrayList<IntermLatLonEntity>> _collectionIntermLatLon = new LongSparseArray<ArrayList<IntermLatLonEntity>>();
            final LongSparseArray<ArrayList<JournalNoteEntity>> _collectionNotes = new LongSparseArray<ArrayList<JournalNoteEntity>>();
            while (_cursor.moveToNext()) {
              // _tmpKey is not final because both blocks below assign it for the same row.
              long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<IntermLatLonEntity> _tmpIntermLatLonRelation = _collectionIntermLatLon.get(_tmpKey);
                if (_tmpIntermLatLonRelation == null) {
                  _tmpIntermLatLonRelation = new ArrayList<IntermLatLonEntity>();
                  _collectionIntermLatLon.put(_tmpKey, _tmpIntermLatLonRelation);
                }
              }
              // The second block repeats the id check for the notes map, so each non-null id gets
              // an entry in both maps.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<JournalNoteEntity> _tmpNotesRelation = _collectionNotes.get(_tmpKey);
                if (_tmpNotesRelation == null) {
                  _tmpNotesRelation = new ArrayList<JournalNoteEntity>();
                  _collectionNotes.put(_tmpKey, _tmpNotesRelation);
                }
              }
            }
            // Rewinds once for both fetches and the building pass.
            _cursor.moveToPosition(-1);
            // Points are fetched before notes; both fetches run in this same transaction, so their
            // order has no effect on the data read.
            __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_collectionIntermLatLon);
            __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_collectionNotes);
            // One JournalWithNotesAndIntermLatLon per entry row, in the sort order above.
            final List<JournalWithNotesAndIntermLatLon> _result = new ArrayList<JournalWithNotesAndIntermLatLon>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final JournalWithNotesAndIntermLatLon _item;
              final JournalEntity _tmpEntry;
              // A null entry results only when every entry column is NULL; its two lists are still
              // set.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfScreenPath) && _cursor.isNull(_cursorIndexOfStartLatitude) && _cursor.isNull(_cursorIndexOfStartLongitude) && _cursor.isNull(_cursorIndexOfStartSpeed) && _cursor.isNull(_cursorIndexOfEndLatitude) && _cursor.isNull(_cursorIndexOfEndLongitude) && _cursor.isNull(_cursorIndexOfEndSpeed) && _cursor.isNull(_cursorIndexOfIsEnded) && _cursor.isNull(_cursorIndexOfIsNewCountry) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfStartCountryCode) && _cursor.isNull(_cursorIndexOfStartCountryName) && _cursor.isNull(_cursorIndexOfEndCountryCode) && _cursor.isNull(_cursorIndexOfEndCountryName))) {
                _tmpEntry = new JournalEntity();
                _tmpEntry.setId(_cursor.getInt(_cursorIndexOfId));
                _tmpEntry.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _tmpEntry.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                  _tmpEntry.setScreenPath(null);
                } else {
                  _tmpEntry.setScreenPath(_cursor.getString(_cursorIndexOfScreenPath));
                }
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                  _tmpEntry.setStartLatitude(null);
                } else {
                  _tmpEntry.setStartLatitude(_cursor.getDouble(_cursorIndexOfStartLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                  _tmpEntry.setStartLongitude(null);
                } else {
                  _tmpEntry.setStartLongitude(_cursor.getDouble(_cursorIndexOfStartLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                  _tmpEntry.setStartSpeed(null);
                } else {
                  _tmpEntry.setStartSpeed(_cursor.getInt(_cursorIndexOfStartSpeed));
                }
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                  _tmpEntry.setEndLatitude(null);
                } else {
                  _tmpEntry.setEndLatitude(_cursor.getDouble(_cursorIndexOfEndLatitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                  _tmpEntry.setEndLongitude(null);
                } else {
                  _tmpEntry.setEndLongitude(_cursor.getDouble(_cursorIndexOfEndLongitude));
                }
                if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                  _tmpEntry.setEndSpeed(null);
                } else {
                  _tmpEntry.setEndSpeed(_cursor.getInt(_cursorIndexOfEndSpeed));
                }
                final boolean _tmpIsEnded;
                _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
                _tmpEntry.setEnded(_tmpIsEnded);
                final boolean _tmpIsNewCountry;
                _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
                _tmpEntry.setNewCountry(_tmpIsNewCountry);
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpEntry.setDistance(null);
                } else {
                  _tmpEntry.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                  _tmpEntry.setStartCountryCode(null);
                } else {
                  _tmpEntry.setStartCountryCode(_cursor.getString(_cursorIndexOfStartCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                  _tmpEntry.setStartCountryName(null);
                } else {
                  _tmpEntry.setStartCountryName(_cursor.getString(_cursorIndexOfStartCountryName));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                  _tmpEntry.setEndCountryCode(null);
                } else {
                  _tmpEntry.setEndCountryCode(_cursor.getString(_cursorIndexOfEndCountryCode));
                }
                if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                  _tmpEntry.setEndCountryName(null);
                } else {
                  _tmpEntry.setEndCountryName(_cursor.getString(_cursorIndexOfEndCountryName));
                }
              } else  {
                _tmpEntry = null;
              }
              // The points list is looked up by this row's id, falling back to an empty list.
              final ArrayList<IntermLatLonEntity> _tmpIntermLatLonList;
              final long _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpIntermLatLonList = _collectionIntermLatLon.get(_tmpKey_1);
              } else {
                _tmpIntermLatLonList = null;
              }
              ArrayList<IntermLatLonEntity> _tmpIntermLatLonList_1 = _tmpIntermLatLonList;
              if (_tmpIntermLatLonList_1 == null) {
                _tmpIntermLatLonList_1 = new ArrayList<IntermLatLonEntity>();
              }
              // The notes list follows the same lookup-and-fallback pattern with its own key
              // variable.
              final ArrayList<JournalNoteEntity> _tmpNotesList;
              final long _tmpKey_2;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpNotesList = _collectionNotes.get(_tmpKey_2);
              } else {
                _tmpNotesList = null;
              }
              ArrayList<JournalNoteEntity> _tmpNotesList_1 = _tmpNotesList;
              if (_tmpNotesList_1 == null) {
                _tmpNotesList_1 = new ArrayList<JournalNoteEntity>();
              }
              // Each item receives the entry and both filled lists; neither list is ever null.
              _item = new JournalWithNotesAndIntermLatLon();
              _item.setEntry(_tmpEntry);
              _item.setIntermLatLon(_tmpIntermLatLonList_1);
              _item.setNotes(_tmpNotesList_1);
              _result.add(_item);
            }
            // Reached after every row has been built.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Finds the ended entry with the latest endTime among those flagged isNewCountry, or completes
   * empty when none exists.
   */
  @Override
  public Maybe<JournalEntity> getLastCountryChanged() {
    // LIMIT 1 with ORDER BY endTime DESC picks the newest; entries still open are excluded even
    // when flagged. For equal endTime values SQLite picks which row comes first.
    final String _sql = "SELECT* FROM journalentity WHERE isEnded = 1 AND isNewCountry = 1 ORDER BY endTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable rather than an RxRoom helper: it reads once per subscription, watches no
    // tables, and a null from call() completes the Maybe without a value.
    return Maybe.fromCallable(new Callable<JournalEntity>() {
      @Override
      protected void finalize() {
        // Returns the pooled query object when this callable is collected.
        _statement.release();
      }

      @Override
      public JournalEntity call() throws Exception {
        // Even this single read runs inside a transaction, matching the other readers.
        __db.beginTransaction();
        try {
          // Single-pass read of at most one row, so false is passed.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfScreenPath = CursorUtil.getColumnIndexOrThrow(_cursor, "screenPath");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfStartSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startSpeed");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfEndSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "endSpeed");
            final int _cursorIndexOfIsEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnded");
            final int _cursorIndexOfIsNewCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewCountry");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryCode");
            final int _cursorIndexOfStartCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "startCountryName");
            final int _cursorIndexOfEndCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryCode");
            final int _cursorIndexOfEndCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "endCountryName");
            final JournalEntity _result;
            // Builds a plain JournalEntity with no relation lists and no all-NULL test; a found
            // row always becomes an object.
            if(_cursor.moveToFirst()) {
              _result = new JournalEntity();
              final int _tmpId;
              // id, startTime and endTime map to primitives and are read without null checks.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _result.setId(_tmpId);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              _result.setStartTime(_tmpStartTime);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              _result.setEndTime(_tmpEndTime);
              final String _tmpScreenPath;
              if (_cursor.isNull(_cursorIndexOfScreenPath)) {
                _tmpScreenPath = null;
              } else {
                _tmpScreenPath = _cursor.getString(_cursorIndexOfScreenPath);
              }
              _result.setScreenPath(_tmpScreenPath);
              final Double _tmpStartLatitude;
              if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                _tmpStartLatitude = null;
              } else {
                _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
              }
              _result.setStartLatitude(_tmpStartLatitude);
              final Double _tmpStartLongitude;
              if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                _tmpStartLongitude = null;
              } else {
                _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
              }
              _result.setStartLongitude(_tmpStartLongitude);
              final Integer _tmpStartSpeed;
              if (_cursor.isNull(_cursorIndexOfStartSpeed)) {
                _tmpStartSpeed = null;
              } else {
                _tmpStartSpeed = _cursor.getInt(_cursorIndexOfStartSpeed);
              }
              _result.setStartSpeed(_tmpStartSpeed);
              final Double _tmpEndLatitude;
              if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                _tmpEndLatitude = null;
              } else {
                _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
              }
              _result.setEndLatitude(_tmpEndLatitude);
              final Double _tmpEndLongitude;
              if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                _tmpEndLongitude = null;
              } else {
                _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
              }
              _result.setEndLongitude(_tmpEndLongitude);
              final Integer _tmpEndSpeed;
              if (_cursor.isNull(_cursorIndexOfEndSpeed)) {
                _tmpEndSpeed = null;
              } else {
                _tmpEndSpeed = _cursor.getInt(_cursorIndexOfEndSpeed);
              }
              _result.setEndSpeed(_tmpEndSpeed);
              final boolean _tmpIsEnded;
              // Nonzero means true for both flags; the WHERE clause already limits them to 1 here.
              _tmpIsEnded = _cursor.getInt(_cursorIndexOfIsEnded) != 0;
              _result.setEnded(_tmpIsEnded);
              final boolean _tmpIsNewCountry;
              _tmpIsNewCountry = _cursor.getInt(_cursorIndexOfIsNewCountry) != 0;
              _result.setNewCountry(_tmpIsNewCountry);
              final Integer _tmpDistance;
              if (_cursor.isNull(_cursorIndexOfDistance)) {
                _tmpDistance = null;
              } else {
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
              }
              _result.setDistance(_tmpDistance);
              final String _tmpStartCountryCode;
              if (_cursor.isNull(_cursorIndexOfStartCountryCode)) {
                _tmpStartCountryCode = null;
              } else {
                _tmpStartCountryCode = _cursor.getString(_cursorIndexOfStartCountryCode);
              }
              _result.setStartCountryCode(_tmpStartCountryCode);
              final String _tmpStartCountryName;
              if (_cursor.isNull(_cursorIndexOfStartCountryName)) {
                _tmpStartCountryName = null;
              } else {
                _tmpStartCountryName = _cursor.getString(_cursorIndexOfStartCountryName);
              }
              _result.setStartCountryName(_tmpStartCountryName);
              final String _tmpEndCountryCode;
              if (_cursor.isNull(_cursorIndexOfEndCountryCode)) {
                _tmpEndCountryCode = null;
              } else {
                _tmpEndCountryCode = _cursor.getString(_cursorIndexOfEndCountryCode);
              }
              _result.setEndCountryCode(_tmpEndCountryCode);
              final String _tmpEndCountryName;
              if (_cursor.isNull(_cursorIndexOfEndCountryName)) {
                _tmpEndCountryName = null;
              } else {
                _tmpEndCountryName = _cursor.getString(_cursorIndexOfEndCountryName);
              }
              _result.setEndCountryName(_tmpEndCountryName);
            } else {
              // No row means a null result, which the Maybe turns into an empty completion.
              _result = null;
            }
            // Marked successful in both cases, since an empty result is not an error here.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Reports that this DAO depends on no type converters; every column maps to a primitive, a boxed
   * number or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the point lists in _map by entry id. The caller owns both the map and the transaction;
   * this method opens none and runs inside the caller's.
   */
  private void __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(
      final LongSparseArray<ArrayList<IntermLatLonEntity>> _map) {
    // An empty map needs no query and leaves nothing to fill.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys for one query: fetch in batches of 999
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of 999 and recurses on each chunk, which then takes the
      // single-query path below. For 2,500 keys that gives calls with 999, 999 and 502 keys.
      LongSparseArray<ArrayList<IntermLatLonEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<IntermLatLonEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map, so points added through a chunk land
        // in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once and replaced by a fresh map for the next keys.
        if (_tmpIndex == 999) {
          __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<IntermLatLonEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the leftover keys when the total is not a multiple of 999.
      if (_tmpIndex > 0) {
        __fetchRelationshipIntermLatLonEntityAscomBranomexAntibagDataJournaldbEntityIntermLatLonEntity(_tmpInnerMap);
      }
      // Returns after batching so the single-query code below only ever sees a key count within
      // the limit.
      return;
    }
    // Builds SELECT ... WHERE journalEntryId IN (?,?,...) with one placeholder per key; for three
    // keys the list reads (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `intermId`,`journalEntryId`,`time`,`speed`,`latitude`,`longitude`,`countryCode`,`countryName` FROM `IntermLatLonEntity` WHERE `journalEntryId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since the SQL has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's own order, which LongSparseArray keeps sorted by key; order does
    // not matter for IN.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs without a transaction of its own; every caller in this class invokes it inside an open
    // read transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing; if journalEntryId is absent the method
      // returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "journalEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions work because the SELECT names its columns in this exact order; reordering
      // that list requires changing these numbers too.
      final int _cursorIndexOfIntermId = 0;
      final int _cursorIndexOfJournalEntryId = 1;
      final int _cursorIndexOfTime = 2;
      final int _cursorIndexOfSpeed = 3;
      final int _cursorIndexOfLatitude = 4;
      final int _cursorIndexOfLongitude = 5;
      final int _cursorIndexOfCountryCode = 6;
      final int _cursorIndexOfCountryName = 7;
      while (_cursor.moveToNext()) {
        // A point with a NULL journalEntryId, or with an id not in _map, is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<IntermLatLonEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final IntermLatLonEntity _item_1;
            _item_1 = new IntermLatLonEntity();
            final int _tmpIntermId;
            _tmpIntermId = _cursor.getInt(_cursorIndexOfIntermId);
            _item_1.setIntermId(_tmpIntermId);
            final int _tmpJournalEntryId;
            _tmpJournalEntryId = _cursor.getInt(_cursorIndexOfJournalEntryId);
            _item_1.setJournalEntryId(_tmpJournalEntryId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final Integer _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            }
            _item_1.setSpeed(_tmpSpeed);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            _item_1.setCountryCode(_tmpCountryCode);
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            _item_1.setCountryName(_tmpCountryName);
            // Appends to the caller's list, so an entry's points arrive in the order this query
            // returns them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed whether the loop finishes or throws.
      _cursor.close();
    }
  }

  /**
   * Notes counterpart of the points fetch: same batching, same IN query shape, filling
   * JournalNoteEntity lists by journalEntryId.
   */
  private void __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(
      final LongSparseArray<ArrayList<JournalNoteEntity>> _map) {
    // Nothing to fetch when no entry ids were collected.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys for one query: fetch in batches of 999
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks of 999 share list objects with _map; for 1,000 keys the calls carry 999 keys and
      // then 1.
      LongSparseArray<ArrayList<JournalNoteEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<JournalNoteEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<JournalNoteEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipJournalNoteEntityAscomBranomexAntibagDataJournaldbEntityJournalNoteEntity(_tmpInnerMap);
      }
      return;
    }
    // One placeholder per entry id in the IN list, as in the points fetch.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `noteId`,`journalEntryId`,`mTime`,`mContent`,`mNoteType`,`noteLatitude`,`noteLongitude`,`countryCode`,`countryName` FROM `JournalNoteEntity` WHERE `journalEntryId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in ascending key order at positions 1 to n.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Single-pass read of the child rows, so false is passed.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "journalEntryId");
      // Without a journalEntryId column nothing can be matched, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 8 follow the SELECT column list, with mTime, mContent and mNoteType at 2, 3
      // and 4.
      final int _cursorIndexOfNoteId = 0;
      final int _cursorIndexOfJournalEntryId = 1;
      final int _cursorIndexOfTime = 2;
      final int _cursorIndexOfContent = 3;
      final int _cursorIndexOfNoteType = 4;
      final int _cursorIndexOfNoteLatitude = 5;
      final int _cursorIndexOfNoteLongitude = 6;
      final int _cursorIndexOfCountryCode = 7;
      final int _cursorIndexOfCountryName = 8;
      while (_cursor.moveToNext()) {
        // Notes with a NULL journalEntryId, or for entries not requested, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<JournalNoteEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final JournalNoteEntity _item_1;
            _item_1 = new JournalNoteEntity();
            final int _tmpNoteId;
            _tmpNoteId = _cursor.getInt(_cursorIndexOfNoteId);
            _item_1.setNoteId(_tmpNoteId);
            final int _tmpJournalEntryId;
            _tmpJournalEntryId = _cursor.getInt(_cursorIndexOfJournalEntryId);
            _item_1.setJournalEntryId(_tmpJournalEntryId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item_1.setContent(_tmpContent);
            final String _tmpNoteType;
            if (_cursor.isNull(_cursorIndexOfNoteType)) {
              _tmpNoteType = null;
            } else {
              _tmpNoteType = _cursor.getString(_cursorIndexOfNoteType);
            }
            _item_1.setNoteType(_tmpNoteType);
            final Double _tmpNoteLatitude;
            if (_cursor.isNull(_cursorIndexOfNoteLatitude)) {
              _tmpNoteLatitude = null;
            } else {
              _tmpNoteLatitude = _cursor.getDouble(_cursorIndexOfNoteLatitude);
            }
            _item_1.setNoteLatitude(_tmpNoteLatitude);
            final Double _tmpNoteLongitude;
            if (_cursor.isNull(_cursorIndexOfNoteLongitude)) {
              _tmpNoteLongitude = null;
            } else {
              _tmpNoteLongitude = _cursor.getDouble(_cursorIndexOfNoteLongitude);
            }
            _item_1.setNoteLongitude(_tmpNoteLongitude);
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            _item_1.setCountryCode(_tmpCountryCode);
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            _item_1.setCountryName(_tmpCountryName);
            // The note joins the list that the caller will attach to the matching entry.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing here frees the cursor before control returns to the caller's building pass.
      _cursor.close();
    }
  }
}
