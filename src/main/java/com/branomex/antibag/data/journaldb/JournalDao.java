/*
 * Room DAO for the journal tables: JournalEntity trips, their IntermLatLonEntity track points and
 * their JournalNoteEntity notes. Room generates the implementation; Flowable queries emit again
 * whenever a table they read changes, while Single, Maybe and Completable run once per
 * subscription. Room fills relation types such as JournalWithNotes with extra queries on the child
 * tables.
 */
package com.branomex.antibag.data.journaldb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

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

import java.util.List;

@Dao
public interface JournalDao {

    @Query("SELECT * FROM JournalNoteEntity WHERE journalEntryId=:id")
    Flowable<List<JournalNoteEntity>> getJournalNotesById(int id);

    @Query("SELECT * FROM IntermLatLonEntity")
    Flowable<List<IntermLatLonEntity>> getJournalIntermLatLon();

    /**
     * REPLACE: a row whose primary key already exists is deleted and inserted again. The method is
     * blocking, and the database is built without allowMainThreadQueries, so Room rejects it on
     * the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<JournalEntity> journalEntities);

    /**
     * ABORT: a constraint violation, such as a duplicate id, fails the Single; on success it emits
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Single<Long> insertEntry(JournalEntity journalEntity);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertIntermLatLon(IntermLatLonEntity interm);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertIntermLatLonList(List<IntermLatLonEntity> interms);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertNote(JournalNoteEntity note);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertNotes(List<JournalNoteEntity> notes);

    @Delete
    Completable deleteNote(JournalNoteEntity journalNote);

    /**
     * Child rows in IntermLatLonEntity and JournalNoteEntity are removed by the schema's ON DELETE
     * CASCADE.
     */
    @Query("DELETE FROM JournalEntity WHERE id = :id")
    Completable deleteEntryById(int id);

    /**
     * Sets the end fields of one entry; an id that matches no row completes without error.
     */
    @Query("UPDATE JournalEntity SET isEnded = :isEnded, endTime = :endTime, path = :path, " +
            "endSpeed = :endSpeed, endLatitude = :endLatitude, endLongitude = :endLongitude, distance=:distance " +
            "WHERE id = :id")
    Completable updateEntry(int id, boolean isEnded, long endTime, String path,
                            Double endLatitude, Double endLongitude, Integer endSpeed, int distance);

    @Update
    Completable updateNote(JournalNoteEntity journalNote);

    /**
     * Same query as getJournalEntryWithIntermLatLonById, which differs only in running its queries
     * in one transaction.
     */
    @Query("SELECT * FROM JournalEntity WHERE id = :id")
    Single<JournalWithIntermLatLon> getEntryWithIntermLatLon(int id);

    @Query("SELECT * FROM JournalEntity")
    Single<List<JournalWithNotesAndIntermLatLon>> getJournalWithNotesAndIntermLatLon();

    @Transaction
    @Query("SELECT * FROM JournalEntity")
    Flowable<List<JournalWithNotes>> getJournalWithNotesFlowable();

    /**
     * Emits again after any change to the tables it reads, even to rows of other entries; while no
     * row has this id, it emits nothing.
     */
    @Query("SELECT * FROM JournalEntity WHERE id = :id")
    Flowable<JournalWithNotes> getJournalWithNotesFlowableById(int id);

    @Transaction
    @Query("SELECT * FROM JournalEntity")
    Single<List<JournalWithNotes>> getJournalWithNotesSingle();

    @Transaction
    @Query("SELECT * FROM JournalEntity")
    Flowable<List<JournalWithIntermLatLon>> getJournalWithIntermLatLon();

    @Transaction
    @Query("SELECT * FROM JournalEntity WHERE id = :id")
    Single<JournalWithIntermLatLon> getJournalEntryWithIntermLatLonById(int id);

    /**
     * No WHERE clause: updates every row.
     */
    @Query("UPDATE JournalEntity SET screenPath = :path")
    Completable updateScreenPath(String path);

    /**
     * No WHERE clause: every note's mContent becomes path.
     */
    @Query("UPDATE JournalNoteEntity SET mContent = :path")
    Completable updateNotePath(String path);

    @Query("UPDATE JournalEntity SET screenPath = :path WHERE id = :id")
    Completable updateScreenPath(int id, String path);

    @Query("UPDATE JournalNoteEntity SET mContent = :path WHERE noteId = :noteId")
    Completable updateNotePath(int noteId, String path);

    @Delete
    Completable deleteNotes(List<JournalNoteEntity> journalNoteEntities);

    /**
     * Picks the entry with the newest startTime; an empty table gives an empty Maybe.
     */
    @Query("SELECT * FROM JournalEntity ORDER BY startTime DESC LIMIT 1")
    Maybe<JournalEntity> getLastCountryChanged();

    /**
     * Sets isEnded to 1 on every entry.
     */
    @Query("UPDATE JournalEntity SET isEnded = 1")
    Completable updateAllEntries();
}
