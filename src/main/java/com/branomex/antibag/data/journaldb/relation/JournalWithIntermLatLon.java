/*
 * Pairs one JournalEntity with its list of intermediate IntermLatLonEntity fixes; both are stored
 * by reference through plain setters.
 */
package com.branomex.antibag.data.journaldb.relation;

import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;

import java.util.List;

public class JournalWithIntermLatLon {

    private JournalEntity entry;

    private List<IntermLatLonEntity> intermLatLon;

    public List<IntermLatLonEntity> getIntermLatLon() {
        return intermLatLon;
    }

    public JournalEntity getEntry() {
        return entry;
    }

    public void setEntry(JournalEntity entry) {
        this.entry = entry;
    }

    public void setIntermLatLon(List<IntermLatLonEntity> intermLatLon) {
        this.intermLatLon = intermLatLon;
    }

    /**
     * Treats a list that was never set (null) the same as an empty one, so callers need no
     * separate null check.
     */
    public boolean isLatLonListEmpty() {
        return intermLatLon == null || intermLatLon.isEmpty();
    }
}
