/*
 * Combines one JournalEntity with both its intermediate IntermLatLonEntity fixes and its
 * JournalNoteEntity items, each held by reference and set through its own setter.
 */
package com.branomex.antibag.data.journaldb.relation;

import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;

import java.util.List;

public class JournalWithNotesAndIntermLatLon {

    private JournalEntity entry;

    private List<IntermLatLonEntity> intermLatLon;

    private List<JournalNoteEntity> notes;

    public JournalEntity getEntry() {
        return entry;
    }

    public List<IntermLatLonEntity> getIntermLatLon() {
        return intermLatLon;
    }

    public List<JournalNoteEntity> getNotes() {
        return notes;
    }

    public void setEntry(JournalEntity entry) {
        this.entry = entry;
    }

    public void setIntermLatLon(List<IntermLatLonEntity> intermLatLon) {
        this.intermLatLon = intermLatLon;
    }

    public void setNotes(List<JournalNoteEntity> notes) {
        this.notes = notes;
    }

    /**
     * Covers only the fixes list: null or empty gives true, while the notes list is not checked
     * and may still be null.
     */
    public boolean isLatLonListEmpty() {
        return intermLatLon == null || intermLatLon.isEmpty();
    }
}
