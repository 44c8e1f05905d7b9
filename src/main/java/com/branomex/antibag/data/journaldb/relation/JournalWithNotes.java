/*
 * Pairs one JournalEntity with a list of JournalNoteEntity items, stored by reference through
 * plain setters. It has no emptiness check, so notes may be null until setNotes is called.
 */
package com.branomex.antibag.data.journaldb.relation;

import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;

import java.util.List;

public class JournalWithNotes {

    private JournalEntity entry;

    private List<JournalNoteEntity> notes;

    public JournalEntity getEntry() {
        return entry;
    }

    public List<JournalNoteEntity> getNotes() {
        return notes;
    }

    public void setEntry(JournalEntity entry) {
        this.entry = entry;
    }

    public void setNotes(List<JournalNoteEntity> notes) {
        this.notes = notes;
    }
}
