/*
 * Exposes journal-entry operations to the UI by forwarding each call, unchanged, to the
 * JournalRepository held in one field, and returning the repository's RxJava result to the caller.
 * It keeps no state of its own and does no threading or transformation, so subscription,
 * scheduling and error handling are left to whoever consumes the returned Single, Completable or
 * Flowable.
 */
package com.branomex.antibag.viewmodel;

import androidx.lifecycle.ViewModel;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithIntermLatLon;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotes;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public class JournalViewModel extends ViewModel
{
    /**
     * Taken from JournalRepository.getInstance() when the view model is built, so it is whatever
     * instance that factory hands back.
     */
    private final JournalRepository mJournalRepository = JournalRepository.getInstance();

    public Single<Long> insert(final JournalEntity pJournalEntity)
    {
        return mJournalRepository.insertEntry(pJournalEntity);
    }

    /**
     * The end coordinates and speed are boxed types and may be null, unlike id and distance, which
     * are primitives; all eight values are passed to update in the same order.
     */
    public Completable updateEntry(int id, boolean pIsEnded, long pEndTime, String pPath,
                          Double pEndLatitude, Double pEndLongitude, Integer pEndSpeed, int pDistance)
    {
        return mJournalRepository.update(id, pIsEnded, pEndTime, pPath,
                pEndLatitude, pEndLongitude, pEndSpeed, pDistance);
    }

    public Completable deleteEntryById(final int id)
    {
        return mJournalRepository.deleteEntryById(id);
    }

    public Single<List<JournalWithNotesAndIntermLatLon>> getJournalWithNotesAndIntermLatLon()
    {
        return mJournalRepository.getJournalWithNotesAndIntermLatLon();
    }

    public Single<JournalWithIntermLatLon> getJournalEntryWithIntermLatLonById(int pId)
    {
        return mJournalRepository.getJournalEntryWithIntermLatLonById(pId);
    }

    /**
     * Unlike the Single-returning reads, this Flowable can emit more than one list over time.
     */
    public Flowable<List<IntermLatLonEntity>> getJournalIntermLatLon()
    {
        return mJournalRepository.getJournalIntermLatLon();
    }

    public Completable updateAllEntries()
    {
        return mJournalRepository.updateAllEntries();
    }

    public Single<List<JournalWithNotes>> getJournalWithNotesSingle()
    {
        return mJournalRepository.getJournalWithNotesSingle();
    }


    /**
     * The one-argument overloads pass no id, so which rows they affect is decided by the
     * repository rather than here.
     */
    public Completable updateScreenPath(String screenPath)
    {
        return mJournalRepository.updateScreenPath(screenPath);
    }
    public Completable updateNotePath(String notePath)
    {
        return mJournalRepository.updateNotePath(notePath);
    }

    public Completable updateScreenPath(int id, String screenPath)
    {
        return mJournalRepository.updateScreenPath(id, screenPath);
    }

    public Completable updateNotePath(int noteId, String notePath)
    {
        return mJournalRepository.updateNotePath(noteId, notePath);
    }
}
