/*
 * Shows a journal as a RecyclerView list of month headers, finished entries and at most one entry
 * still in progress, and keeps one entry selected across data updates. setData converts raw
 * entries into RecyclerJournal rows through checkIsEnded, getConvertedEntries, isItemSelected and
 * checkSelected. It then either diffs the new rows against the old ones with JournalDiffUtill or
 * refreshes everything. mSelectedEntryPosition is shared by the conversion, the click handlers and
 * setSelected, and it indexes the row list with headers counted. Clicks go to the
 * JournalClickListener, which must be set before the user taps an entry.
 */
package com.branomex.antibag.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.branomex.antibag.R;
import com.branomex.antibag.adapters.items.RecyclerJournal;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.util.JournalClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class JournalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row index of the selected entry, headers counted; -1 until the first setData picks an entry.
     */
    private int mSelectedEntryPosition = -1;
    private JournalClickListener mJournalClickListener;

    private List<RecyclerJournal> mJournal = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The row type comes from getItemViewType, and any type other than STANDARD or HEADER gets
        // the in-progress layout.
        if (viewType == RecyclerJournal.JournalType.STANDARD.getType()) {
            View standartView = layoutInflater.inflate(
                    R.layout.journal_view_holder, parent, false);
            viewHolder = new StandartViewHolder(standartView, parent.getContext());

        } else if (viewType == RecyclerJournal.JournalType.HEADER.getType()) {
            View headerView = layoutInflater.inflate(
                    R.layout.journal_header_view_holder, parent, false);
            viewHolder = new HeaderViewHolder(headerView);

        } else {
            View progressView = layoutInflater.inflate(
                    R.layout.journal_progress_view_holder, parent, false);
            viewHolder = new InProgressViewHolder(progressView, parent.getContext());
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerJournal recyclerJournal = mJournal.get(position);
        if (holder instanceof StandartViewHolder) {
            StandartViewHolder entryHolder = (StandartViewHolder) holder;

            entryHolder.bindView(recyclerJournal, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bindView(recyclerJournal.getHeader());
        } else if (holder instanceof InProgressViewHolder) {
            InProgressViewHolder inProgressHolder = (InProgressViewHolder) holder;
            inProgressHolder.bindView(recyclerJournal);
        }
    }

    @Override
    public int getItemCount() {
        return mJournal.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mJournal.get(position).getJournalType().getType();
    }

    public void setData(List<JournalWithNotesAndIntermLatLon> pData) {
        List<RecyclerJournal> newJournal = getConvertedEntries(pData);

        // A diff is computed only when rows were already shown. mJournal is replaced before the
        // updates are dispatched so the adapter already reports the new rows when RecyclerView
        // applies them. On the first load there is nothing to diff against, so a full refresh is
        // sent.
        if (mJournal != null && !mJournal.isEmpty()) {
            List<RecyclerJournal> oldJournal = new ArrayList<>(mJournal);

            mJournal = newJournal;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new JournalDiffUtill(oldJournal, newJournal));
            diffResult.dispatchUpdatesTo(this);
        } else {
            mJournal = new ArrayList<>(newJournal);
            notifyDataSetChanged();
        }

        // After every update the listener is told about the selected entry again, so it receives
        // fresh data for the entry that stayed selected or for the neighbour checkSelected chose.
        if (mJournalClickListener != null && mSelectedEntryPosition != -1 &&
                mJournal != null && !mJournal.isEmpty()) {
            mJournalClickListener.onEntryClick(mJournal.get(mSelectedEntryPosition).getData());
        }
    }

    class StandartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.entry_text_view)
        TextView mJournalTextView;
        @BindView(R.id.entry_container)
        ConstraintLayout mEntryContainer;
        @BindView(R.id.content_container)
        ConstraintLayout mContentContainer;
        @BindView(R.id.has_notes_image_view)
        AppCompatImageView mHasNotesImageView;
        @BindView(R.id.distance_text_view)
        TextView mDistanceTextView;

        Context mContext;

        public StandartViewHolder(View pItemView, Context pContext) {
            super(pItemView);
            ButterKnife.bind(this, pItemView);
            mContext = pContext;
        }

        void bindView(RecyclerJournal pRecyclerJournal, int pPosition) {
            mJournalTextView.setText(pRecyclerJournal.getHeader());

            // Distance is in meters; null and 0 both hide the label.
            Integer distanceMeters = pRecyclerJournal.getData()
                    .getEntry().getDistance();

            if (distanceMeters == null || pRecyclerJournal.getData()
                    .getEntry().getDistance() == 0) {
                mDistanceTextView.setVisibility(View.GONE);

            } else {

                // Dividing by 1000.0 keeps the fraction, and "##.#" keeps at most one decimal. For
                // example, 12345 m gives 12.345, shown as "12.3" followed by the text_map_km
                // string, and 3000 m shows as "3".
                double distanceKm = (pRecyclerJournal.getData()
                        .getEntry().getDistance()) / 1000.0;

                DecimalFormat df = new DecimalFormat("##.#");
                String resultDistance = df.format(distanceKm) + " " +
                        mContext.getString(R.string.text_map_km);

                mDistanceTextView.setVisibility(View.VISIBLE);
                mDistanceTextView.setText(resultDistance);
            }

            if (pRecyclerJournal.getData().getNotes() == null ||
                    pRecyclerJournal.getData().getNotes().isEmpty()) {
                mHasNotesImageView.setVisibility(View.GONE);
            } else {
                mHasNotesImageView.setVisibility(View.VISIBLE);
            }

            // Background priority: a selected row beats a new-country row, which beats the plain
            // item background.
            mContentContainer.setBackground(ContextCompat.getDrawable(
                    mContext, (pRecyclerJournal.isSelected() ? R.drawable.bg_journal_selected_item :
                            (pRecyclerJournal.getData().getEntry().isNewCountry() ?
                                    R.drawable.bg_journal_new_country_item :
                                    R.drawable.bg_journal_item))));
        }

        @OnClick(R.id.entry_container)
        void onEntryClick() {
            // NO_POSITION is returned while the row is being removed or is not yet laid out, and
            // the click is then ignored.
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // setSelected compares against the old mSelectedEntryPosition, so it must run
                // before the field is updated; swapping the two lines would make setSelected skip
                // its work.
                setSelected(position);
                mSelectedEntryPosition = position;
                RecyclerJournal recyclerJournal = mJournal.get(position);
                mJournalClickListener.onEntryClick(recyclerJournal.getData());
            }
        }

        @OnLongClick(R.id.entry_container)
        boolean onEntryLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                RecyclerJournal recyclerJournal = mJournal.get(position);
                mJournalClickListener.onEntryLongClick(recyclerJournal.getData());
            }
            // Returning true consumes the long press even when the position is invalid, so a plain
            // click is not delivered as well.
            return true;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text_view)
        TextView mHeaderTextView;

        public HeaderViewHolder(View pItemView) {
            super(pItemView);
            ButterKnife.bind(this, pItemView);
        }

        void bindView(String pHeader) {
            mHeaderTextView.setText(pHeader);
        }
    }

    class InProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.entry_text_view)
        TextView mJournalTextView;
        @BindView(R.id.has_notes_image_view)
        AppCompatImageView mHasNotesImageView;

        public InProgressViewHolder(View pItemView, Context pContext) {
            super(pItemView);
            ButterKnife.bind(this, pItemView);

            // The text view's background must be an AnimationDrawable, or this cast throws. It is
            // started once when the holder is created, with 1000 ms enter and exit fades.
            AnimationDrawable background = (AnimationDrawable) mJournalTextView.getBackground();
            background.setEnterFadeDuration(1000);
            background.setExitFadeDuration(1000);
            background.start();
        }

        void bindView(RecyclerJournal pRecyclerJournal) {
            mJournalTextView.setText(pRecyclerJournal.getHeader());
            if (pRecyclerJournal.getData().getNotes() == null ||
                    pRecyclerJournal.getData().getNotes().isEmpty()) {
                mHasNotesImageView.setVisibility(View.GONE);
            } else {
                mHasNotesImageView.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.entry_container)
        void onEntryClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                setSelected(position);
                mSelectedEntryPosition = position;
                RecyclerJournal recyclerJournal = mJournal.get(position);
                mJournalClickListener.onEntryClick(recyclerJournal.getData());
            }
        }
    }

    /**
     * Decides whether a freshly converted entry starts selected; pPosition is its index among the
     * filtered entries, not a row index. On the first load, with no rows yet, only index 0 is
     * chosen. Later, an entry is chosen only when its id equals the id of the row at
     * mSelectedEntryPosition and that row was selected, so the selection follows the entry even if
     * it moved.
     */
    private boolean isItemSelected(int pPosition, JournalWithNotesAndIntermLatLon pEntry) {
        if (mJournal.isEmpty()) {
            return pPosition == 0;
        }
        boolean isSelected = false;
        if (mSelectedEntryPosition < mJournal.size()) {
            RecyclerJournal lastSelected = mJournal.get(mSelectedEntryPosition);
            if (pEntry.getEntry().getId() == lastSelected.getData().getEntry().getId()) {
                if (lastSelected.isSelected()) {
                    isSelected = true;
                }
            }
        }
        return isSelected;
    }

    private List<RecyclerJournal> getConvertedEntries(List<JournalWithNotesAndIntermLatLon> pData) {
        List<RecyclerJournal> journalList = new ArrayList<>();
        // Headers are inserted during this walk, so row indices run ahead of i by the number of
        // headers added so far.
        List<JournalWithNotesAndIntermLatLon> endedEntries = checkIsEnded(pData);

        boolean isSomethingSelected = false;
        for (int i = 0; i < endedEntries.size(); i++) {
            JournalWithNotesAndIntermLatLon data = endedEntries.get(i);
            // Only an ended entry can open a header: the first entry, one following the
            // in-progress entry, or one whose end month or year differs from the previous ended
            // entry. Example: ended entries from March, March and February give rows H, S, S, H,
            // S.
            if (data.getEntry().isEnded()) {
                int lastPos = i - 1;
                if (lastPos < 0) {
                    journalList.add(new RecyclerJournal(data, RecyclerJournal.JournalType.HEADER));
                } else {
                    JournalWithNotesAndIntermLatLon lastItem = endedEntries.get(lastPos);
                    if (lastItem.getEntry().isEnded()) {
                        if (checkDate(lastItem, data)) {
                            journalList.add(new RecyclerJournal(data, RecyclerJournal.JournalType.HEADER));
                        }
                    } else {
                        journalList.add(new RecyclerJournal(data, RecyclerJournal.JournalType.HEADER));
                    }
                }
            }

            RecyclerJournal.JournalType type = data.getEntry().isEnded() ?
                    RecyclerJournal.JournalType.STANDARD :
                    RecyclerJournal.JournalType.IN_PROGRESS;
            RecyclerJournal recyclerJournal = new RecyclerJournal(data, type, isItemSelected(i, data));
            journalList.add(recyclerJournal);

            // Only the first selected row is recorded, and its index in journalList, headers
            // included, becomes mSelectedEntryPosition.
            if (recyclerJournal.isSelected()) {
                if (!isSomethingSelected) {
                    mSelectedEntryPosition = journalList.size() - 1;
                    isSomethingSelected = true;
                }
            }
        }
        // When no entry kept its selection, checkSelected picks a neighbour of the old position.
        checkSelected(isSomethingSelected, journalList);

        return journalList;
    }

    // Keeps all ended entries and only the first entry that is still in progress
    private List<JournalWithNotesAndIntermLatLon> checkIsEnded(List<JournalWithNotesAndIntermLatLon> pData) {
        List<JournalWithNotesAndIntermLatLon> finalData = new ArrayList<>();
        // Input order is kept, so the surviving in-progress entry stays where it was among the
        // ended ones.
        boolean isOneUnendedEntryAdded = false;
        for (int i = 0; i < pData.size(); i++) {
            JournalWithNotesAndIntermLatLon data = pData.get(i);
            if (data.getEntry().isEnded()) {
                finalData.add(data);
            } else {
                if (!isOneUnendedEntryAdded) {
                    finalData.add(data);
                    isOneUnendedEntryAdded = true;
                }
            }
        }

        return finalData;
    }

    /**
     * Acts only when nothing kept its selection and an entry had been selected before. It walks
     * back from the row before the old position to row 0 and selects the nearest non-header row,
     * skipping indices past the new list's end. If that fails, it walks forward from the old
     * position. Example: with old position 4 and new rows H, S, S, H, row 2 is selected.
     */
    private void checkSelected(boolean pIsSomethingSelected, List<RecyclerJournal> pJournal) {
        if (!pIsSomethingSelected && mSelectedEntryPosition != -1) {
            for (int i = mSelectedEntryPosition - 1; i >= 0; i--) {
                if (pJournal.size() > i) {
                    int type = pJournal.get(i).getJournalType().getType();
                    if (type == RecyclerJournal.JournalType.STANDARD.getType() ||
                            type == RecyclerJournal.JournalType.IN_PROGRESS.getType()) {
                        pJournal.get(i).setSelected(true);
                        mSelectedEntryPosition = i;
                        pIsSomethingSelected = true;
                        break;
                    }
                }
            }

            if (!pIsSomethingSelected) {
                for (int i = mSelectedEntryPosition; i < pJournal.size(); i++) {
                    int type = pJournal.get(i).getJournalType().getType();
                    if (type == RecyclerJournal.JournalType.STANDARD.getType() ||
                            type == RecyclerJournal.JournalType.IN_PROGRESS.getType()) {
                        pJournal.get(i).setSelected(true);
                        mSelectedEntryPosition = i;
                        break;
                    }
                }
            }
        }

    }

    // Returns true when both entries ended in a different month or year
    private boolean checkDate(JournalWithNotesAndIntermLatLon pLastItem,
                              JournalWithNotesAndIntermLatLon pCurrentItem) {
        // new Date takes milliseconds since the epoch, and the calendar reads them in the default
        // time zone, so month boundaries follow local time. Example: entries ending on 31 January
        // and 1 February of the same year return true.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(new Date(pCurrentItem.getEntry().getEndTime()));
        int yearCurrent = calendar.get(Calendar.YEAR);
        int monthCurrent = calendar.get(Calendar.MONTH);

        calendar.setTime(new Date(pLastItem.getEntry().getEndTime()));
        int yearLast = calendar.get(Calendar.YEAR);
        int monthLast = calendar.get(Calendar.MONTH);

        if (yearCurrent != yearLast) {
            return true;
        } else {
            return monthCurrent != monthLast;
        }
    }

    /**
     * Marks the clicked row selected, clears any other selected row and notifies only rows whose
     * state changed. Nothing happens when the row is already the recorded selection.
     * RecyclerJournal objects are changed in place, so each set call puts back the same object.
     */
    private void setSelected(int pPosition) {
        if (pPosition != mSelectedEntryPosition) {
            for (int i = 0; i < mJournal.size(); i++) {
                RecyclerJournal journalItem = mJournal.get(i);
                if (i == pPosition) {
                    journalItem.setSelected(true);
                    mJournal.set(pPosition, journalItem);
                    notifyItemChanged(pPosition);
                } else {
                    if (journalItem.isSelected()) {
                        journalItem.setSelected(false);
                        mJournal.set(i, journalItem);
                        notifyItemChanged(i);
                    }
                }

            }
        }
    }

    public void setJournalClickListener(JournalClickListener pJournalClickListener) {
        mJournalClickListener = pJournalClickListener;
    }

    /**
     * Tells DiffUtil which old and new rows represent the same item and whether a matching row
     * must be redrawn.
     */
    class JournalDiffUtill extends DiffUtil.Callback {
        private final List<RecyclerJournal> oldList;
        private final List<RecyclerJournal> newList;

        public JournalDiffUtill(List<RecyclerJournal> oldList, List<RecyclerJournal> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            RecyclerJournal oldEntry = oldList.get(oldItemPosition);
            RecyclerJournal newEntry = newList.get(newItemPosition);

            boolean result;

            // Rows of different types never match. Finished entries match by id, in-progress rows
            // also need an equal ended flag, and headers match by their text.
            if (oldEntry.getJournalType().getType() == newEntry.getJournalType().getType()) {
                if (oldEntry.getJournalType().getType() ==
                        RecyclerJournal.JournalType.STANDARD.getType()) {
                    result = oldEntry.getData().getEntry().getId() ==
                            newEntry.getData().getEntry().getId();
                } else if (oldEntry.getJournalType().getType() ==
                        RecyclerJournal.JournalType.IN_PROGRESS.getType()) {
                    result = oldEntry.getData().getEntry().getId() ==
                            newEntry.getData().getEntry().getId() &&
                            oldEntry.getData().getEntry().isEnded() ==
                                    newEntry.getData().getEntry().isEnded();
                } else {
                    result = oldEntry.getHeader().equals(newEntry.getHeader());
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            RecyclerJournal oldEntry = oldList.get(oldItemPosition);
            RecyclerJournal newEntry = newList.get(newItemPosition);

            boolean result;

            // True when both rows have notes or both have none. Only a change in whether notes
            // exist triggers a redraw, which matches the notes icon the holders show.
            boolean hasNoteIfSameEntries = true;
            if (oldEntry.getData().getNotes() != null && !oldEntry.getData().getNotes().isEmpty() ?
                    newEntry.getData().getNotes() == null || newEntry.getData().getNotes().isEmpty() :
                    newEntry.getData().getNotes() != null && !newEntry.getData().getNotes().isEmpty()) {
                hasNoteIfSameEntries = false;
            }

            // These are the values the standard holder draws: selection, the new-country
            // background, header text, distance and the notes icon.
            result = oldEntry.isSelected() == newEntry.isSelected() &&
                    oldEntry.getData().getEntry().isNewCountry() == newEntry.getData().getEntry().isNewCountry() &&
                    oldEntry.getHeader().equals(newEntry.getHeader()) &&
                    Objects.equals(oldEntry.getData().getEntry().getDistance(), newEntry.getData().getEntry().getDistance()) &&
                    hasNoteIfSameEntries;

            // Two header rows already matched by text in areItemsTheSame, so their content is
            // treated as unchanged.
            if (oldEntry.getJournalType().getType() == newEntry.getJournalType().getType()) {
                if (oldEntry.getJournalType().getType() ==
                        RecyclerJournal.JournalType.HEADER.getType()) {
                    result = true;
                }
            }

            return result;
        }
    }

}
