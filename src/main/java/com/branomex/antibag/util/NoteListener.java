/*
 * Callbacks for actions on a single journal note, each receiving the note entity, plus two signals
 * for the start and the end of a selection.
 */
package com.branomex.antibag.util;

import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;

public interface NoteListener {

    void onImageClick(JournalNoteEntity pJournalNoteEntity);

    void onVideoPlayClick(JournalNoteEntity pJournalNoteEntity);

    void onDocumentClick(JournalNoteEntity pJournalNoteEntity);

    void onShowOnMapClick(JournalNoteEntity pJournalNoteEntity);

    void onShareClick(JournalNoteEntity pJournalNoteEntity);

    void onDeleteNoteClick(JournalNoteEntity pJournalNoteEntity);

    void onEditTextClick(JournalNoteEntity pJournalNoteEntity);

    void sendIsSelectedStarted();

    void sendIsSelectedStopped();
}
