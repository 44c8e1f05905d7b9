/*
 * Gives the UI access to journal notes by forwarding each call straight to the shared
 * JournalRepository and returning its RxJava result. Reads come back as a Flowable of one journal
 * with its notes, and writes come back as Completables for single notes or lists of notes.
 */
package com.branomex.antibag.viewmodel;

import androidx.lifecycle.ViewModel;

import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotes;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public class NoteViewModel extends ViewModel
{
    private final JournalRepository mJournalRepository = JournalRepository.getInstance();

   /**
    * Keyed by the journal id, and returns a Flowable rather than a Single, so it can emit the
    * journal with its notes more than once.
    */
   public  Flowable<JournalWithNotes> getJournalWithNotesFlowableById(int id)
   {
       return mJournalRepository.getJournalWithNotesFlowableById(id);
   }

   public Completable insertNote(final JournalNoteEntity pNote)
   {
       return mJournalRepository.insertNote(pNote);
   }
   /**
    * Hands the whole list to the repository in one call, not note by note; deleteNotes below works
    * the same way.
    */
   public Completable insertNotes(final List<JournalNoteEntity> pNotes)
   {
       return mJournalRepository.insertNotes(pNotes);
   }
    public Completable updateNote (final JournalNoteEntity pNote)
    {
        return mJournalRepository.updateNote(pNote);
    }
    public Completable deleteNote (final JournalNoteEntity pNote)
    {
        return mJournalRepository.deleteNote(pNote);
    }
    public Completable deleteNotes (final List<JournalNoteEntity> pNotes)
    {
        return mJournalRepository.deleteNotes(pNotes);
    }
}
