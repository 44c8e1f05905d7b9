/*
 * Holds one row of the note table: its own id, the owning entry's id, a time, content and type,
 * optional coordinates and the resolved country. The empty constructor leaves everything to the
 * setters. The six-argument constructor fills in the note's data and then looks up the country. No
 * setter repeats that lookup, so coordinates changed later keep the old country.
 */
package com.branomex.antibag.data.journaldb.entity;

import com.branomex.antibag.util.geocode.GeocodeUtils;

/**
 * One note of a journal entry: a text, or the path of a photo, video, audio recording or document.
 * The country is resolved once, in the constructor, from the note's coordinates.
 */
public class JournalNoteEntity {

    private int noteId;

    /**
     * Must name an existing JournalEntity id, since the table's foreign key refers to it and the
     * note is deleted along with that entry.
     */
    private int journalEntryId;

    private long mTime;

    private String mContent;

    private String mNoteType;

    /**
     * Boxed so that a note without a location holds null rather than 0.0, which is a real
     * coordinate.
     */
    private Double noteLatitude;

    private Double noteLongitude;

    private String countryCode;

    private String countryName;

    /**
     * Leaves the country unset; the lookup runs only in the other constructor.
     */
    public JournalNoteEntity() {
    }

    public JournalNoteEntity(Double noteLatitude,
                             Double noteLongitude,
                             int journalEntryId,
                             long time,
                             String content,
                             String noteType) {
        this.noteLatitude = noteLatitude;
        this.noteLongitude = noteLongitude;
        this.journalEntryId = journalEntryId;
        this.mTime = time;
        this.mContent = content;
        this.mNoteType = noteType;
        // Called last because it reads the coordinates assigned above.
        setCurrentCountry();
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getJournalEntryId() {
        return journalEntryId;
    }

    public void setJournalEntryId(int journalEntryId) {
        this.journalEntryId = journalEntryId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getNoteType() {
        return mNoteType;
    }

    public void setNoteType(String noteType) {
        this.mNoteType = noteType;
    }

    public Double getNoteLatitude() {
        return noteLatitude;
    }

    public void setNoteLatitude(Double noteLatitude) {
        this.noteLatitude = noteLatitude;
    }

    public Double getNoteLongitude() {
        return noteLongitude;
    }

    public void setNoteLongitude(Double noteLongitude) {
        this.noteLongitude = noteLongitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * A note with only one coordinate counts as having no location.
     */
    public boolean isLocationNull() {
        return noteLatitude == null || noteLongitude == null;
    }

    private void setCurrentCountry() {
        // Skips the lookup when the reverse geocoder is unavailable or either coordinate is null,
        // which leaves both country fields null.
        if (GeocodeUtils.getReverseGeoCode() != null && !isLocationNull()) {
            this.countryCode = GeocodeUtils.getCurrentPlaceCode(noteLatitude, noteLongitude);
            // No name is looked up when no code was found.
            if (countryCode != null) {
                this.countryName = GeocodeUtils.getCurrentPlaceName(countryCode);
            }
        }
    }
}
