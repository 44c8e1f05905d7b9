package com.branomex.antibag.util;

import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;

public interface JournalClickListener {
    /*
    Короткое нажатие на запись
     */
    void onEntryClick(JournalWithNotesAndIntermLatLon journal);

    /*
    Долгое нажатие на запись
     */
    void onEntryLongClick(JournalWithNotesAndIntermLatLon journal);



}
