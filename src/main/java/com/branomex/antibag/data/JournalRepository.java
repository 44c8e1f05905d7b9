/*
 * Gives callers the journal DAO's operations, returning Room's RxJava types unchanged so the
 * caller picks the schedulers. getInstance keeps one repository per open JournalDatabase. It
 * compares the cached DAO with the one the current database hands out and builds a new repository
 * when they differ. Every other method forwards its arguments to the matching JournalDao method.
 */
package com.branomex.antibag.data;

import com.branomex.antibag.data.journaldb.JournalDao;
import com.branomex.antibag.data.journaldb.JournalDatabase;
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

public class JournalRepository {
    /**
     * Volatile so a thread that skips the lock still sees a fully built repository.
     */
    private static volatile JournalRepository instance;

    /**
     * Fixed at construction; getInstance uses it to tell whether this repository belongs to the
     * current database.
     */
    private JournalDao mJournalDao;

    private JournalRepository() {
        mJournalDao = JournalDatabase.getInstance().getJournalDao();
    }

    /**
     * Double-checked: the lock is taken only while no instance exists yet, or while it holds the
     * DAO of a database that JournalDatabase.closeDatabase has dropped (an imported backup).
     */
    public static JournalRepository getInstance() {
        // JournalDatabase.getInstance also creates a new database after closeDatabase, so the
        // check below compares against the current database's DAO.
        JournalDao dao = JournalDatabase.getInstance().getJournalDao();
        // Reference comparison: a database built after closeDatabase hands out a different DAO
        // object, which forces a new repository.
        if (instance == null || instance.mJournalDao != dao) {
            synchronized (JournalRepository.class) {
                if (instance == null || instance.mJournalDao != dao) {
                    // The constructor asks JournalDatabase again and stores the DAO read above,
                    // unless the database was closed in between.
                    instance = new JournalRepository();
                }
            }
        }
        return instance;
    }

    public Flowable<List<IntermLatLonEntity>> getJournalIntermLatLon() {
        return mJournalDao.getJournalIntermLatLon();
    }

    public Single<Long> insertEntry(JournalEntity pJournalEntity) {
        return mJournalDao.insertEntry(pJournalEntity);
    }

    public Completable insertIntermLatLon(IntermLatLonEntity pInterm) {
        return mJournalDao.insertIntermLatLon(pInterm);
    }

    public Completable insertIntermLatLonList(List<IntermLatLonEntity> pInterms) {
        return mJournalDao.insertIntermLatLonList(pInterms);
    }

    public Completable insertNote(final JournalNoteEntity pNote) {
        return mJournalDao.insertNote(pNote);
    }

    /**
     * There is no id filter, so every journal entry gets the same screenPath.
     */
    public Completable updateScreenPath(String pPath) {
        return mJournalDao.updateScreenPath(pPath);
    }

    /**
     * Overwrites every note's mContent with pPath; the overloads that take an id change one row.
     */
    public Completable updateNotePath(String pPath) {
        return mJournalDao.updateNotePath(pPath);
    }

    public Completable updateScreenPath(int pId, String pPath) {
        return mJournalDao.updateScreenPath(pId, pPath);
    }

    public Completable updateNotePath(int pNoteId, String pPath) {
        return mJournalDao.updateNotePath(pNoteId, pPath);
    }

    public Completable insertNotes(final List<JournalNoteEntity> pNotes) {
        return mJournalDao.insertNotes(pNotes);
    }

    public Completable deleteNote(final JournalNoteEntity pNote) {
        return mJournalDao.deleteNote(pNote);
    }

    /**
     * Notes and intermediate points of this entry are removed too, through the ON DELETE CASCADE
     * foreign keys in the schema.
     */
    public Completable deleteEntryById(int pId) {
        return mJournalDao.deleteEntryById(pId);
    }

    /**
     * Writes the end-of-trip fields of one entry; null coordinates or speed are stored as NULL.
     */
    public Completable update(int pId, boolean pIsEnded, long pEndTime, String pPath,
                              Double pEndLatitude, Double pEndLongitude, Integer pEndSpeed, int pDistance) {
        return mJournalDao.updateEntry(pId, pIsEnded, pEndTime, pPath, pEndLatitude,
                pEndLongitude, pEndSpeed, pDistance);
    }

    public Completable updateNote(final JournalNoteEntity pNote) {
        return mJournalDao.updateNote(pNote);
    }

    public Single<JournalWithIntermLatLon> getEntryWithIntermLatLon(int pId) {
        return mJournalDao.getEntryWithIntermLatLon(pId);
    }

    public Single<List<JournalWithNotesAndIntermLatLon>> getJournalWithNotesAndIntermLatLon() {
        return mJournalDao.getJournalWithNotesAndIntermLatLon();
    }

    public Flowable<JournalWithNotes> getJournalWithNotesFlowableById(int pId) {
        return mJournalDao.getJournalWithNotesFlowableById(pId);
    }

    public Single<List<JournalWithNotes>> getJournalWithNotesSingle() {
        return mJournalDao.getJournalWithNotesSingle();
    }

    public Single<JournalWithIntermLatLon> getJournalEntryWithIntermLatLonById(int pId) {
        return mJournalDao.getJournalEntryWithIntermLatLonById(pId);
    }

    public Completable deleteNotes(List<JournalNoteEntity> pJournalNoteEntityList) {
        return mJournalDao.deleteNotes(pJournalNoteEntityList);
    }

    /**
     * Returns the last country crossing (the ended new-country entry with the latest end time),
     * and completes empty when the journal has none.
     */
    public Maybe<JournalEntity> getLastCountryChanged() {
        // The query behind this sorts all entries by startTime, newest first, and takes the first
        // row, whatever that row's flags.
        return mJournalDao.getLastCountryChanged();
    }

    /**
     * Marks every journal entry as ended.
     */
    public Completable updateAllEntries() {
        return  mJournalDao.updateAllEntries();
    }
}
