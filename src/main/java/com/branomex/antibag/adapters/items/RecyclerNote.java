/*
 * Wraps a journal note for a list, adding a display kind that is derived once from the note's type
 * string and a selection flag that can change. The copy constructor reuses the same note object
 * and kind and copies the flag, so the copy's selection can then change without touching the
 * original.
 */
package com.branomex.antibag.adapters.items;

import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;

public class RecyclerNote {

    private final JournalNoteEntity mNote;
    private final RecyclerNoteType mNoteType;
    private boolean isSelected;


    public RecyclerNote(JournalNoteEntity pNote) {
        mNote = pNote;
        // The kind is resolved once here. Changing the note's type string later does not change
        // it.
        mNoteType = resolveNoteType();
    }

    public RecyclerNote(RecyclerNote pRecyclerNote) {
        mNote = pRecyclerNote.getNote();
        mNoteType = pRecyclerNote.getNoteType();
        isSelected = pRecyclerNote.isSelected();
    }

    public RecyclerNoteType getNoteType() {
        return mNoteType;
    }

    /**
     * Exact, case-sensitive matches pick AUDIO, VIDEO, IMAGE or DOCUMENT. Any other string becomes
     * TEXT. A null type string throws, because equals is called on it.
     */
    private RecyclerNoteType resolveNoteType() {
        if (mNote.getNoteType().equals("AUDIO_NOTE")) {
            return RecyclerNoteType.AUDIO;
        } else if (mNote.getNoteType().equals("VIDEO_NOTE")) {
            return RecyclerNoteType.VIDEO;
        } else if (mNote.getNoteType().equals("IMAGE_NOTE")) {
            return RecyclerNoteType.IMAGE;
        } else if (mNote.getNoteType().equals("DOCUMENT_NOTE")) {
            return RecyclerNoteType.DOCUMENT;
        } else {
            return RecyclerNoteType.TEXT;
        }
    }

    public JournalNoteEntity getNote() {
        return mNote;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Display kinds with fixed integer codes 1 to 5.
     */
    public enum RecyclerNoteType {
        TEXT(1), IMAGE(2), AUDIO(3), VIDEO(4), DOCUMENT(5);

        private final int type;

        RecyclerNoteType(int pType) {
            type = pType;
        }

        public int getType() {
            return type;
        }
    }
}
