/*
 * Wraps one journal entry for a list, adding a row kind, a selection flag and a header string that
 * the constructor computes once from the entry's end time. STANDARD rows get day, month and time,
 * HEADER rows get month and year, and IN_PROGRESS rows get a localized in-progress label. Because
 * the header is fixed at construction, changing the row kind means building a new object.
 */
package com.branomex.antibag.adapters.items;

import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.util.ConstUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecyclerJournal {
    private String mHeader;
    private JournalType mJournalType;
    private JournalWithNotesAndIntermLatLon data;
    private boolean mSelected;

    public RecyclerJournal(JournalWithNotesAndIntermLatLon pData, JournalType pType) {
        mJournalType = pType;
        this.data = pData;
        setHeader();
    }

    /**
     * Same as the first constructor, but it also sets the initial selection; the other constructor
     * leaves it false.
     */
    public RecyclerJournal(JournalWithNotesAndIntermLatLon pData, JournalType pType, boolean pSelected) {
        mJournalType = pType;
        this.data = pData;
        mSelected = pSelected;
        setHeader();
    }

    public JournalWithNotesAndIntermLatLon getData() {
        return data;
    }

    public String getHeader() {
        return mHeader == null ? "Unknown" : mHeader;
    }

    /**
     * The end time is read as epoch milliseconds. STANDARD uses "dd.MM HH:mm", which gives a
     * two-digit day and month followed by a 24-hour time. Each format uses the device's default
     * locale.
     */
    private void setHeader() {
        Date date = new Date(data.getEntry().getEndTime());
        // The rows are told apart by their integer codes, which are unique for each constant, so
        // this works the same as comparing the enum values.
        if (mJournalType.getType() == JournalType.STANDARD.getType()) {
            mHeader = new SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(date);
        } else if (mJournalType.getType() == JournalType.HEADER.getType()) {
            // Russian text names the month alone in the nominative (MMMM gives the genitive).
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, so 0 picks the first entry of ruMonthNames. That
                // array needs twelve entries in calendar order.
                mHeader = ConstUtils.ruMonthNames[calendar.get(Calendar.MONTH)]
                        + " "
                        + yearFormat.format(date);
            } else {
                mHeader = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
            }
        } else if (mJournalType.getType() == JournalType.IN_PROGRESS.getType()) {
            mHeader = App.getInstance().getString(R.string.text_in_progress);
        }
    }

    public JournalType getJournalType() {
        return mJournalType;
    }

    /**
     * Row kinds with fixed integer codes 1 to 3, kept apart from the ordinal by the type field.
     */
    public enum JournalType {
        STANDARD(1), HEADER(2), IN_PROGRESS(3);

        private final int type;

        JournalType(int pType) {
            type = pType;
        }

        public int getType() {
            return type;
        }
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }
}
