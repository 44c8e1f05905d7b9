/*
 * Shows journal notes in a RecyclerView, using a separate row layout and holder for text, image,
 * video, document and audio notes, picked by getItemViewType. setData turns entities into
 * RecyclerNote rows and dispatches the changes computed by NoteDiffUtil. Long-pressing a row, or
 * tapping it while selection mode is on, goes through choose. choose toggles the row's flag,
 * tracks it in mSelectedNotes and tells the NoteListener when selection mode starts or stops. All
 * audio rows share one adapter-owned MediaPlayer, and SeekBarUpdater moves the seek bar of the row
 * at currentPlayingPosition. Open, delete, share, map and edit actions are passed to the
 * NoteListener.
 */
package com.branomex.antibag.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.branomex.antibag.R;
import com.branomex.antibag.adapters.items.RecyclerNote;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.NoteListener;
import com.branomex.antibag.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; choose and the popup menu handlers check it before calling, and every other
     * callback goes through it.
     */
    private final NoteListener mNoteListener;
    /**
     * Rows in display order. setData and stopSelected replace the whole list, and choose swaps one
     * element for a fresh copy. Snapshots taken for DiffUtil therefore keep the old objects
     * unchanged.
     */
    private List<RecyclerNote> mNoteList = new ArrayList<>();
    /**
     * Selection mode flag; choose turns it on with the first selected row, and every holder reads
     * it in bindView and its click handlers to decide between acting and selecting.
     */
    private boolean isSelectedStarted;
    /**
     * Selected notes keyed by their adapter position; setData moves them to the rows' new
     * positions. Picking the same position again replaces the entry.
     */
    private HashMap<Integer, RecyclerNote> mSelectedNotes = new HashMap<>();
    /**
     * The single player shared by all audio rows; null when nothing is loaded, and replaced
     * whenever a different audio row starts playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Position of the audio row the player belongs to; -1 means no row. onPlayClick sets it before
     * the player is created, and the completion, error and delete paths reset it to -1.
     */
    private int currentPlayingPosition = -1;
    /**
     * One shared runnable, so removeCallbacks with this instance cancels the pending seek bar
     * update whichever row scheduled it.
     */
    private SeekBarUpdater seekBarUpdater = new SeekBarUpdater();
    /**
     * Holds the duration lookups started by audio rows, so releaseMediaPlayer can cancel them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public NoteAdapter(NoteListener pNoteListener) {
        mNoteListener = pNoteListener;
    }

    /**
     * Tears down playback: stop, reset, then release. If the player's current state rejects stop
     * or reset and throws, the catch still releases it and drops the reference. After that the
     * duration subscriptions are cleared and the container reference is dropped.
     */
    public void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        compositeDisposable.clear();
        compositeDisposable = null;
    }

    /**
     * Returns false when there is no player, and also when isPlaying throws, which it can do in
     * states the player does not allow the call, such as after release.
     */
    private boolean isMediaPlayerPlaying() {
        boolean result = false;
        try {
            if (mediaPlayer != null) {
                result = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than text, image, video or document gets the audio layout and
        // holder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == RecyclerNote.RecyclerNoteType.TEXT.getType()) {
            View view = inflater.inflate(R.layout.note_text_view_holder, parent, false);
            return new TextNoteViewHolder(view, parent.getContext());
        } else if (viewType == RecyclerNote.RecyclerNoteType.IMAGE.getType()) {
            View view = inflater.inflate(R.layout.note_image_view_holder, parent, false);
            return new ImageNoteViewHolder(view, parent.getContext());
        } else if (viewType == RecyclerNote.RecyclerNoteType.VIDEO.getType()) {
            View view = inflater.inflate(R.layout.note_video_view_holder, parent, false);
            return new VideoNoteViewHolder(view, parent.getContext());
        } else if (viewType == RecyclerNote.RecyclerNoteType.DOCUMENT.getType()) {
            View view = inflater.inflate(R.layout.note_document_view_holder, parent, false);
            return new DocumentNoteViewHolder(view, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.note_audio_view_holder, parent, false);
            return new AudioNoteViewHolder(view, parent.getContext());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerNote note = mNoteList.get(position);
        if (holder instanceof TextNoteViewHolder) {
            ((TextNoteViewHolder) holder).bindView(note);
        } else if (holder instanceof ImageNoteViewHolder) {
            ((ImageNoteViewHolder) holder).bindView(note);
        } else if (holder instanceof AudioNoteViewHolder) {
            AudioNoteViewHolder audioNoteViewHolder = (AudioNoteViewHolder) holder;
            // A recycled holder may now show the playing position, so the updater is pointed at
            // it. The updater is reposted only while audio is actually playing, and
            // removeCallbacks before post keeps a single update chain.
            if (position == currentPlayingPosition) {
                seekBarUpdater.playingHolder = audioNoteViewHolder;
                if (isMediaPlayerPlaying()) {
                    audioNoteViewHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
                    audioNoteViewHolder.mNoteSeekBarAudio.post(seekBarUpdater);
                }
            } else {
                // A holder bound to any other position stops the updater, so a holder recycled
                // away from the playing row no longer receives progress.
                audioNoteViewHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
            }
            audioNoteViewHolder.bindView(note, position);
        } else if (holder instanceof VideoNoteViewHolder) {
            ((VideoNoteViewHolder) holder).bindView(note);
        } else if (holder instanceof DocumentNoteViewHolder) {
            ((DocumentNoteViewHolder) holder).bindView(note);
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row layout follows the note's type, so onCreateViewHolder receives one of the
        // RecyclerNoteType codes.
        return mNoteList.get(position).getNoteType().getType();
    }

    public boolean isSelectedStarted() {
        return isSelectedStarted;
    }

    /**
     * Rebuilds the rows from entities and carries selection over by note id, so a refresh during
     * selection mode keeps checked rows checked, under their new positions. The cost is rows times
     * selected entries.
     */
    public void setData(List<JournalNoteEntity> pData) {
        List<RecyclerNote> list = new ArrayList<>();
        HashMap<Integer, RecyclerNote> selectedNotes = new HashMap<>();
        for (JournalNoteEntity note : pData) {
            RecyclerNote recyclerNote = new RecyclerNote(note);
            // Each new entity is matched by note id against every selected entry; the first match
            // marks the new row as selected.
            if (!mSelectedNotes.isEmpty()) {
                for (Map.Entry<Integer, RecyclerNote> entry : mSelectedNotes.entrySet()) {
                    if ((entry.getValue().getNote().getNoteId() == note.getNoteId())
                            && entry.getValue().isSelected()) {
                        recyclerNote.setSelected(true);
                        // The key is list.size(), which is the index this row is about to receive.
                        // For example, a note with id 7 selected at position 2 that now comes
                        // first is stored under key 0.
                        selectedNotes.put(list.size(), new RecyclerNote(recyclerNote));
                        break;
                    }
                }
            }
            list.add(recyclerNote);
        }
        mSelectedNotes = selectedNotes;

        // With no rows yet, a full refresh is used instead of a diff. An empty pData simply leaves
        // the list empty.
        if (mNoteList.isEmpty()) {
            mNoteList = list;
            notifyDataSetChanged();
        } else {
            // mNoteList is snapshotted before replacement so the diff compares old against new
            // rows. Both mode flags are the same because setData never changes selection mode.
            ArrayList<RecyclerNote> oldList = new ArrayList<>(mNoteList);
            mNoteList = list;
            DiffUtil.Callback callback = new NoteDiffUtil(oldList, list, isSelectedStarted, isSelectedStarted);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * Flips the selection of one row and updates selection mode. The row is replaced by a copy
     * rather than changed in place, so the snapshot in oldList keeps the old flag. If it were
     * changed in place, areContentsTheSame would see the same object on both sides, report no
     * change, and the row would not rebind.
     */
    private void choose(int position) {
        boolean wasSelectedStarted = isSelectedStarted;
        ArrayList<RecyclerNote> oldList = new ArrayList<>(mNoteList);

        RecyclerNote note = new RecyclerNote(mNoteList.get(position));
        note.setSelected(!note.isSelected());
        mNoteList.set(position, note);

        // The first selected row starts selection mode and notifies the listener once; choosing
        // the same position again only replaces its map entry.
        if (note.isSelected()) {
            mSelectedNotes.put(position, new RecyclerNote(note));
            if (!isSelectedStarted) {
                isSelectedStarted = true;
                if (mNoteListener != null) {
                    mNoteListener.sendIsSelectedStarted();
                }
            }
        } else if (!note.isSelected()) {
            // Ends selection mode and notifies the listener when the last selected row is
            // deselected; both steps sit inside the listener null check.
            mSelectedNotes.remove(position);
            if (isSelectedStarted && mSelectedNotes.isEmpty()) {
                if (mNoteListener != null) {
                    isSelectedStarted = false;
                    mNoteListener.sendIsSelectedStopped();
                }
            }
        }
        // The old and new mode flags go to the diff. When the mode flips, for example on the first
        // long press, every row compares as changed and rebinds to show or hide its check box.
        DiffUtil.Callback callback = new NoteDiffUtil(
                oldList,
                mNoteList,
                wasSelectedStarted,
                isSelectedStarted);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Returns the entities of the copies stored at selection time. The order follows HashMap
     * iteration, not row order, and the list is empty when nothing is selected.
     */
    public List<JournalNoteEntity> getSelectedNotes() {
        List<JournalNoteEntity> selectedNotes = new ArrayList<>();
        for (Map.Entry<Integer, RecyclerNote> entry : mSelectedNotes.entrySet()) {
            selectedNotes.add(entry.getValue().getNote());
        }
        return selectedNotes;
    }

    /**
     * Leaves selection mode and dispatches the change to every row. With pNeedRefresh the map is
     * emptied first, so the loop below resets no row flags and only the mode change is dispatched.
     */
    public void stopSelected(boolean pNeedRefresh) {
        boolean wasSelectedStarted = isSelectedStarted;
        isSelectedStarted = false;
        if (pNeedRefresh) {
            mSelectedNotes.clear();
        }

        // Keys in mSelectedNotes are current positions, which setData and choose keep up to date,
        // so set stays in range. The map holds separate copies, so setSelected(false) does not
        // change the objects in mNoteList that the diff compares against.
        List<RecyclerNote> oldList = new ArrayList<>(mNoteList);
        for (Map.Entry<Integer, RecyclerNote> entry : mSelectedNotes.entrySet()) {
            entry.getValue().setSelected(false);
            oldList.set(entry.getKey(), entry.getValue());
        }

        DiffUtil.Callback callback = new NoteDiffUtil(
                mNoteList,
                oldList,
                wasSelectedStarted,
                isSelectedStarted);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        result.dispatchUpdatesTo(this);
        // The list with deselected rows becomes current, and the map is emptied, so
        // getSelectedNotes returns nothing afterwards.
        mNoteList = oldList;
        mSelectedNotes.clear();
    }

    /**
     * Hides the view when the note has no location. Otherwise it formats latitude then longitude
     * with one of two string resources: TEXT_NOTE and AUDIO_NOTE use one format and all other
     * types use the other.
     */
    private void setCoords(Context pContext, TextView pTextView, JournalNoteEntity pNote) {
        pTextView.setVisibility(pNote.isLocationNull() ? View.GONE : View.VISIBLE);
        if (!pNote.isLocationNull()) {
            int res = pNote.getNoteType().equals("TEXT_NOTE")
                    || pNote.getNoteType().equals("AUDIO_NOTE") ? R.string.text_coords_min : R.string.text_coords_new_min;
            String coords = String.format(pContext.getString(res), pNote.getNoteLatitude(), pNote.getNoteLongitude());
            pTextView.setText(coords);
        } else {
            pTextView.setText("");
        }
    }

    /**
     * Replaces mediaPlayer with a new prepared player. The stream can be closed right after
     * prepare, because the player does not depend on the caller's descriptor once setDataSource
     * returns. On IOException the new player is released, and no row owns a player.
     */
    private void startMediaPlayer(String pPath) {
        // The player field is assigned first, so onPlayClick can check it afterwards: it stays set
        // on success and is null after an IOException.
        mediaPlayer = new MediaPlayer();
        FileInputStream inputStream = null;
        try {
            File file = new File(pPath);
            inputStream = new FileInputStream(file);
            mediaPlayer.setDataSource(inputStream.getFD());
            mediaPlayer.prepare();
            // On completion, the row held by seekBarUpdater.playingHolder is reset: the updater is
            // cancelled, the bar goes back to 0 and becomes inert, and the play icon returns. Then
            // the player is released and cleared. onPlayClick sets playingHolder before calling
            // this method, so the listener acts on the row that started playback.
            mediaPlayer.setOnCompletionListener(player -> {
                Log.d("TAG_NOTEADAPTER", "OnCompletionListener: removeCallbacks");
                seekBarUpdater.playingHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
                seekBarUpdater.playingHolder.mNoteSeekBarAudio.setProgress(0);
                seekBarUpdater.playingHolder.mNoteSeekBarAudio.setEnabled(false);
                seekBarUpdater.playingHolder.mNoteSeekBarAudio.setClickable(false);
                seekBarUpdater.playingHolder.mNoteSeekBarAudio.setFocusable(false);
                seekBarUpdater.playingHolder.changePlayPauseVisibility(false);
                mediaPlayer.release();
                mediaPlayer = null;
                currentPlayingPosition = -1;
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            // Resetting the position keeps bindView from reading a null player for this row.
            currentPlayingPosition = -1;
        } finally {
            // The descriptor is only needed until prepare, so the stream is closed whether or not
            // preparation succeeded; a failure to close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Row for a video note: it shows a thumbnail, opens the video through the listener on tap and
     * offers delete, share and map actions in its popup menu.
     */
    class VideoNoteViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.note_imageView) AppCompatImageView mNoteImageView;
        @BindView(R.id.note_play_pause_imageView) AppCompatImageView mNotePlayPauseImageView;
        @BindView(R.id.time_text_view) AppCompatTextView mTimeTextView;
        @BindView(R.id.selected_view) View mSelectedView;
        @BindView(R.id.selected_check_box) CheckBox mSelectedCheckBox;
        @BindView(R.id.root_container) ConstraintLayout mRootLayout;
        @BindView(R.id.more_image_view) ImageView mMoreImageView;

        /**
         * The parent's context, used for the popup theme and for Glide.
         */
        private Context mContext;
        private PopupMenu mPopupMenu;

        public VideoNoteViewHolder(View itemView, Context pContext) {
            super(itemView);
            // Binding has to come before initPopupMenu, because the popup is anchored on
            // mMoreImageView.
            ButterKnife.bind(this, itemView);
            mContext = pContext;
            initPopupMenu();
        }

        private void initPopupMenu() {
            // The wrapper applies CustomPopupTheme to the popup only, without changing the row's
            // own theme.
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(mContext, R.style.CustomPopupTheme);
            mPopupMenu = new PopupMenu(contextThemeWrapper, mMoreImageView);
            try {
                // Makes the popup show item icons through the menu's hidden method.
                Method declaredMethod = mPopupMenu.getMenu().getClass()
                        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(mPopupMenu.getMenu(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupMenu.inflate(R.menu.video_note_menu);
            mPopupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        }

        void bindView(RecyclerNote pNote) {
            // Zeroes the thumbnail view's bounds before the new load starts.
            mNoteImageView.layout(0, 0, 0, 0);
            // Glide loads the thumbnail from the note's content path with center crop and full
            // disk caching. dontAnimate skips the crossfade, so recycled rows show the new image
            // without fading from the previous one.
            Glide.with(mContext)
                    .load(pNote.getNote().getContent())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().centerCrop())
                    .dontAnimate()
                    .into(mNoteImageView);
            // The overlay marks selected rows, and the check box appears on every row only while
            // selection mode is on.
            mSelectedView.setVisibility(pNote.isSelected() ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setVisibility(isSelectedStarted ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setChecked(pNote.isSelected());
            // Formats the note time as hours:minutes day.month.year in the default locale's time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            mTimeTextView.setText(sdf.format(new Date(pNote.getNote().getTime())));
        }

        /**
         * In selection mode the more button toggles selection instead of opening the menu.
         */
        @OnClick(R.id.more_image_view)
        void onShowPopupMenuClick() {
            if (!isSelectedStarted) {
                mPopupMenu.show();
            } else {
                onLongClick();
            }
        }

        @OnClick(R.id.note_imageView)
        void onPlayClick() {
            // The position is NO_POSITION while an adapter change is still pending, and then the
            // tap is ignored.
            int position = getAbsoluteAdapterPosition();
            if (!isSelectedStarted) {
                if (position != RecyclerView.NO_POSITION) {
                    RecyclerNote recyclerNote = mNoteList.get(position);
                    mNoteListener.onVideoPlayClick(recyclerNote.getNote());
                }
            } else {
                onLongClick();
            }
        }

        /**
         * Always returns true, so the long press is consumed; choose runs only for a valid
         * position.
         */
        @OnLongClick({R.id.root_container, R.id.note_imageView})
        boolean onLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                choose(position);
            }
            return true;
        }

        /**
         * Outside selection mode a tap on the row background does nothing.
         */
        @OnClick(R.id.root_container)
        void onRootClick() {
            if (isSelectedStarted) {
                onLongClick();
            }
        }

        /**
         * Acts only with a listener and a valid position; it always returns true, so the menu
         * treats the click as handled.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (mNoteListener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    switch (menuItem.getItemId()) {
                        case R.id.delete_note_item: {
                            mNoteListener.onDeleteNoteClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.share_note_item: {
                            mNoteListener.onShareClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.show_map_item: {
                            mNoteListener.onShowOnMapClick(mNoteList.get(position).getNote());
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Row for a text note: it shows the text and offers delete, edit and map actions in its popup
     * menu. Taps on it matter only in selection mode.
     */
    class TextNoteViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.note_text_view) AppCompatTextView mNoteTextView;
        @BindView(R.id.content_container) ConstraintLayout mContentContainer;
        @BindView(R.id.time_text_view) AppCompatTextView mTimeTextView;
        @BindView(R.id.selected_check_box) CheckBox mSelectedCheckBox;
        @BindView(R.id.more_image_view) ImageView mMoreImageView;

        /**
         * The parent's context, used for the popup theme and for the selection color.
         */
        private final Context mContext;
        private PopupMenu mPopupMenu;

        public TextNoteViewHolder(View itemView, Context pContext) {
            super(itemView);
            // Binding has to come before initPopupMenu, because the popup is anchored on
            // mMoreImageView.
            ButterKnife.bind(this, itemView);
            mContext = pContext;
            initPopupMenu();
        }

        private void initPopupMenu() {
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(mContext, R.style.CustomPopupTheme);
            mPopupMenu = new PopupMenu(contextThemeWrapper, mMoreImageView);
            try {
                // Makes the popup show item icons through the menu's hidden method.
                Method declaredMethod = mPopupMenu.getMenu().getClass()
                        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(mPopupMenu.getMenu(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupMenu.inflate(R.menu.text_note_menu);
            mPopupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        }

        /**
         * Always returns true to consume the long press; choose runs only for a valid position.
         */
        @OnLongClick(R.id.root_container)
        boolean onLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                choose(position);
            }
            return true;
        }

        void bindView(RecyclerNote pNote) {
            mNoteTextView.setText(pNote.getNote().getContent());
            // Selected rows get the note_selected tint; null removes the tint, so a recycled row
            // loses the previous row's highlight.
            mContentContainer.setBackgroundTintList(pNote.isSelected()
                    ? ColorStateList.valueOf(mContext.getResources().getColor(R.color.note_selected)) : null);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            mTimeTextView.setText(sdf.format(new Date(pNote.getNote().getTime())));
            mSelectedCheckBox.setVisibility(isSelectedStarted ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setChecked(pNote.isSelected());
        }

        @OnClick(R.id.more_image_view)
        void onShowPopupMenuClick() {
            if (!isSelectedStarted) {
                mPopupMenu.show();
            } else {
                onLongClick();
            }
        }

        /**
         * A tap on the row background only toggles selection, and only while selection mode is on.
         */
        @OnClick(R.id.root_container)
        void onTextClick() {
            if (isSelectedStarted) {
                onLongClick();
            }
        }

        /**
         * Acts only with a listener and a valid position, and always returns true.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (mNoteListener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    switch (menuItem.getItemId()) {
                        case R.id.delete_note_item: {
                            mNoteListener.onDeleteNoteClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.edit_note_item: {
                            mNoteListener.onEditTextClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.show_map_item: {
                            mNoteListener.onShowOnMapClick(mNoteList.get(position).getNote());
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Row for an image note: it loads the picture, opens it through the listener on tap and offers
     * delete, share and map actions in its popup menu.
     */
    class ImageNoteViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.note_imageView) AppCompatImageView mNoteImageView;
        @BindView(R.id.time_text_view) AppCompatTextView mTimeTextView;
        @BindView(R.id.more_image_view) ImageView mMoreImageView;

        @BindView(R.id.selected_view) View mSelectedView;
        @BindView(R.id.selected_check_box) CheckBox mSelectedCheckBox;

        private PopupMenu mPopupMenu;
        private Context mContext;

        public ImageNoteViewHolder(View itemView, Context pContext) {
            super(itemView);
            // Binding has to come before initPopupMenu, because the popup is anchored on
            // mMoreImageView.
            ButterKnife.bind(this, itemView);
            mContext = pContext;
            initPopupMenu();
        }

        private void initPopupMenu() {
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(mContext, R.style.CustomPopupTheme);

            mPopupMenu = new PopupMenu(contextThemeWrapper, mMoreImageView);
            try {
                // Makes the popup show item icons through the menu's hidden method.
                Method declaredMethod = mPopupMenu.getMenu().getClass()
                        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(mPopupMenu.getMenu(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupMenu.inflate(R.menu.image_note_menu);
            mPopupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        }

        @OnClick(R.id.root_container)
        void onRootClick() {
            if (isSelectedStarted) {
                onLongClick();
            }
        }

        /**
         * Both the root container and the image select the row on a long press; the handler always
         * returns true.
         */
        @OnLongClick({R.id.root_container, R.id.note_imageView})
        boolean onLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                choose(position);
            }
            return true;
        }

        void bindView(RecyclerNote pNote) {
            // asBitmap decodes the content as a single still bitmap. It is center-cropped, cached
            // on disk and shown without a crossfade.
            Glide.with(mContext)
                    .asBitmap()
                    .load(pNote.getNote().getContent())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().centerCrop())
                    .dontAnimate()
                    .into(mNoteImageView);
            // The overlay marks selected rows, and the check box is shown only while selection
            // mode is on.
            mSelectedView.setVisibility(pNote.isSelected() ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setVisibility(isSelectedStarted ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setChecked(pNote.isSelected());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            mTimeTextView.setText(sdf.format(new Date(pNote.getNote().getTime())));
        }

        /**
         * Outside selection mode a tap opens the image through the listener; inside it, the tap
         * toggles selection.
         */
        @OnClick(R.id.note_imageView)
        void onImageClick() {
            int position = getAbsoluteAdapterPosition();
            if (!isSelectedStarted) {
                if (position != RecyclerView.NO_POSITION) {
                    RecyclerNote recyclerNote = mNoteList.get(position);
                    mNoteListener.onImageClick(recyclerNote.getNote());
                }
            } else {
                onLongClick();
            }
        }

        @OnClick(R.id.more_image_view)
        void onShowPopupMenuClick() {
            if (!isSelectedStarted) {
                mPopupMenu.show();
            } else {
                onLongClick();
            }
        }

        /**
         * Acts only with a listener and a valid position, and always returns true.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (mNoteListener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    switch (menuItem.getItemId()) {
                        case R.id.delete_note_item: {
                            mNoteListener.onDeleteNoteClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.share_note_item: {
                            mNoteListener.onShareClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.show_map_item: {
                            mNoteListener.onShowOnMapClick(mNoteList.get(position).getNote());
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Moves the playing row's seek bar. Each run sets progress to the player's position in
     * milliseconds and posts itself again 50 ms later, about 20 updates a second. playingHolder
     * must be set before the first post; onPlayClick and onBindViewHolder both set it.
     */
    private class SeekBarUpdater implements Runnable {

        AudioNoteViewHolder playingHolder;

        @Override
        public void run() {
            // The chain stops when the player is gone or the holder no longer shows the playing
            // position, for example after it was recycled for another note.
            if ((mediaPlayer != null) && (playingHolder.getAbsoluteAdapterPosition() == currentPlayingPosition)) {
                Log.d("TAG_NOTEADAPTER", "run: update" + mediaPlayer.getCurrentPosition());
                playingHolder.mNoteSeekBarAudio.setProgress(mediaPlayer.getCurrentPosition());
                playingHolder.mNoteSeekBarAudio.postDelayed(this, 50);
            } else {
                Log.d("TAG_NOTEADAPTER", "run: removeCallbacks");
                playingHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
            }
        }
    }

    /**
     * Row for an audio note: inline playback controls on the shared player, a seek bar in
     * milliseconds and duration text. Its popup menu offers delete, share and map.
     */
    class AudioNoteViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.note_play_imageView) AppCompatImageView mNotePlayImageView;
        @BindView(R.id.note_pause_imageView) AppCompatImageView mNotePauseImageView;
        @BindView(R.id.note_seekbar_audio) SeekBar mNoteSeekBarAudio;
        @BindView(R.id.time_text_view) AppCompatTextView mTimeTextView;
        @BindView(R.id.duration_text_view) AppCompatTextView mDurationTextView;
        @BindView(R.id.current_time_text_view) AppCompatTextView mCurrentTimeTextView;
        @BindView(R.id.more_image_view) ImageView mMoreImageView;
        @BindView(R.id.content_container) ConstraintLayout mContentContainer;
        @BindView(R.id.selected_check_box) CheckBox mSelectedCheckBox;

        /**
         * Duration in milliseconds, filled in asynchronously by setAudioDuration; it also becomes
         * the seek bar's maximum.
         */
        private long audioDuration = 0;
        private final String mEmptyCurrentTime = "00:00";

        private Context mContext;
        private PopupMenu mPopupMenu;

        public AudioNoteViewHolder(View itemView, Context pContext) {
            super(itemView);
            // Binding has to come before initPopupMenu and the seek bar listener, because both use
            // bound views.
            ButterKnife.bind(this, itemView);
            mContext = pContext;
            initPopupMenu();

            mNoteSeekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("TAG_NOTEADAPTER", "onProgressChanged" + progress);
                    // Only drags by the user seek the player. The updater's own setProgress calls
                    // report fromUser false, so they do not seek back into the audio.
                    if (fromUser && mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }
                    // progress is milliseconds, shown as minutes:seconds.
                    mCurrentTimeTextView.setText(TimeUtils.getFormat(progress, "mm:ss"));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * Five views share this handler, so a long press on any part of the row, even on the
         * controls, selects the row. It always returns true.
         */
        @OnLongClick({
                R.id.root_container,
                R.id.content_container,
                R.id.note_play_imageView,
                R.id.note_pause_imageView,
                R.id.note_seekbar_audio
        })
        boolean onLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                choose(position);
            }
            return true;
        }

        private void initPopupMenu() {
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(mContext, R.style.CustomPopupTheme);
            mPopupMenu = new PopupMenu(contextThemeWrapper, mMoreImageView);
            try {
                // Makes the popup show item icons through the menu's hidden method.
                Method declaredMethod = mPopupMenu.getMenu().getClass()
                        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(mPopupMenu.getMenu(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupMenu.inflate(R.menu.audio_note_menu);
            mPopupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        }

        /**
         * The seek bar is interactive only on the playing row and only outside selection mode. For
         * that row, progress and time come from mediaPlayer, so the player has to be set whenever
         * currentPlayingPosition matches a bound row. The completion, error and delete paths clear
         * both together.
         */
        void bindView(RecyclerNote pNote, int position) {
            mSelectedCheckBox.setVisibility(isSelectedStarted ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setChecked(pNote.isSelected());

            mCurrentTimeTextView.setText(mEmptyCurrentTime);
            mNoteSeekBarAudio.setEnabled(position == currentPlayingPosition && !isSelectedStarted);
            mNoteSeekBarAudio.setClickable(position == currentPlayingPosition && !isSelectedStarted);
            mNoteSeekBarAudio.setFocusable(position == currentPlayingPosition && !isSelectedStarted);
            mNoteSeekBarAudio.setProgress(position == currentPlayingPosition ? mediaPlayer.getCurrentPosition() : 0);

            // Rows other than the playing one always show the play icon; the playing row shows
            // pause only while the player is running.
            changePlayPauseVisibility(position == currentPlayingPosition ? mediaPlayer.isPlaying() : false);

            setAudioDuration(pNote.getNote().getContent());

            mContentContainer.setBackgroundTintList(pNote.isSelected()
                    ? ColorStateList.valueOf(mContext.getResources().getColor(R.color.note_selected)) : null);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            mTimeTextView.setText(sdf.format(new Date(pNote.getNote().getTime())));

            mCurrentTimeTextView.setText(TimeUtils.getFormat(position == currentPlayingPosition ? mediaPlayer.getCurrentPosition() : 0, "mm:ss"));
        }

        @OnClick(R.id.more_image_view)
        void onShowPopupMenuClick() {
            if (!isSelectedStarted) {
                mPopupMenu.show();
            } else {
                onLongClick();
            }
        }

        private void setAudioDuration(String pPath) {
            // FileHelper.getAudioDuration runs when just() builds the observable, on the binding
            // thread. The subscription then delivers the value on the main thread, sets the seek
            // bar maximum and formats the duration, so 90500 ms shows as 01:30.
            compositeDisposable.add(Observable.just(FileHelper.getAudioDuration(pPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(duration -> {
                        audioDuration = duration;
                        mNoteSeekBarAudio.setMax((int) audioDuration);
                        mDurationTextView.setText(TimeUtils.getFormat(audioDuration, "mm:ss"));
                    }));
        }

        /**
         * Exactly one of the play and pause icons is visible at a time.
         */
        void changePlayPauseVisibility(boolean isPlaying) {
            Log.d("TAG_NOTEADAPTER", "changePlayPauseVisibility");
            mNotePlayImageView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            mNotePauseImageView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }

        /**
         * Starts or resumes playback. For a new row, it resets the previous row's controls,
         * releases the old player, points the updater at this holder and prepares a new player.
         * For the row that is already current, for example after a pause, it only resumes. If row
         * 2 is playing and row 5 is tapped, row 2 falls back to progress 0 with the play icon and
         * row 5 gets the new player.
         */
        @OnClick(R.id.note_play_imageView)
        void onPlayClick() {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            RecyclerNote recyclerNote = mNoteList.get(position);
            if (position != currentPlayingPosition) {

                currentPlayingPosition = position;
                if (mediaPlayer != null) {
                    if (seekBarUpdater.playingHolder != null) {
                        seekBarUpdater.playingHolder.changePlayPauseVisibility(false);
                        Log.d("TAG_NOTEADAPTER", "onPlayClick: removeCallbacks");
                        seekBarUpdater.playingHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
                        seekBarUpdater.playingHolder.mNoteSeekBarAudio.setProgress(0);
                        seekBarUpdater.playingHolder.mNoteSeekBarAudio.setEnabled(false);
                        seekBarUpdater.playingHolder.mNoteSeekBarAudio.setClickable(false);
                        seekBarUpdater.playingHolder.mNoteSeekBarAudio.setFocusable(false);

                    }
                    mediaPlayer.release();
                }
                seekBarUpdater.playingHolder = this;
                startMediaPlayer(recyclerNote.getNote().getContent());
                // startMediaPlayer leaves the player null after an IOException, and that case
                // stops here before start is called.
                if (mediaPlayer == null) return;
                mNoteSeekBarAudio.setEnabled(!isSelectedStarted);
                mNoteSeekBarAudio.setClickable(!isSelectedStarted);
                mNoteSeekBarAudio.setFocusable(!isSelectedStarted);
            }
            mediaPlayer.start();
            seekBarUpdater.playingHolder.changePlayPauseVisibility(true);
            Log.d("TAG_NOTEADAPTER", "onPlayClick post");
            mNoteSeekBarAudio.post(seekBarUpdater);
        }

        /**
         * Relies on the pause icon being shown only on the row at the playing position, where
         * mediaPlayer is set. Pausing cancels the updater, so the bar stays at the paused
         * position.
         */
        @OnClick(R.id.note_pause_imageView)
        void onPauseClick() {
            seekBarUpdater.playingHolder.changePlayPauseVisibility(false);
            Log.d("TAG_NOTEADAPTER", "onPauseClick: removeCallbacks");
            mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
            mediaPlayer.pause();
        }

        /**
         * Taps on either container only toggle selection, and only in selection mode.
         */
        @OnClick({R.id.content_container, R.id.root_container})
        void onRootContainerClick() {
            if (isSelectedStarted) {
                onLongClick();
            }
        }

        /**
         * Acts only with a listener and a valid position, and always returns true.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (mNoteListener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    switch (menuItem.getItemId()) {
                        case R.id.delete_note_item: {
                            // Deleting while a file is loaded first stops the updater and releases
                            // and clears the shared player, then asks the listener to remove the note.
                            if (mediaPlayer != null) {
                                if (seekBarUpdater.playingHolder != null) {
                                    seekBarUpdater.playingHolder.changePlayPauseVisibility(false);
                                    Log.d("TAG_NOTEADAPTER", "onMenuItemClick: removeCallbacks");
                                    seekBarUpdater.playingHolder.mNoteSeekBarAudio.removeCallbacks(seekBarUpdater);
                                    seekBarUpdater.playingHolder.mNoteSeekBarAudio.setEnabled(false);
                                }
                                mediaPlayer.release();
                                mediaPlayer = null;
                                currentPlayingPosition = -1;
                            }
                            mNoteListener.onDeleteNoteClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.share_note_item: {
                            mNoteListener.onShareClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.show_map_item: {
                            mNoteListener.onShowOnMapClick(mNoteList.get(position).getNote());
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Row for a document note: it shows the file name, opens the document through the listener on
     * tap and offers delete, map and share actions in its popup menu.
     */
    class DocumentNoteViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.time_text_view) AppCompatTextView mTimeTextView;
        @BindView(R.id.document_name_text_view) AppCompatTextView mDocumentNameTextView;
        @BindView(R.id.more_image_view) ImageView mMoreImageView;
        @BindView(R.id.content_container) ConstraintLayout mContentContainer;
        @BindView(R.id.selected_check_box) CheckBox mSelectedCheckBox;

        private PopupMenu mPopupMenu;
        private Context mContext;

        public DocumentNoteViewHolder(View itemView, Context pContext) {
            super(itemView);
            // Binding has to come before initPopupMenu, because the popup is anchored on
            // mMoreImageView.
            ButterKnife.bind(this, itemView);
            mContext = pContext;
            initPopupMenu();
        }

        /**
         * Always returns true to consume the long press; choose runs only for a valid position.
         */
        @OnLongClick(R.id.root_container)
        boolean onLongClick() {
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                choose(position);
            }
            return true;
        }

        private void initPopupMenu() {
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(mContext, R.style.CustomPopupTheme);

            mPopupMenu = new PopupMenu(contextThemeWrapper, mMoreImageView);
            try {
                // Makes the popup show item icons through the menu's hidden method.
                Method declaredMethod = mPopupMenu.getMenu().getClass()
                        .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(mPopupMenu.getMenu(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupMenu.inflate(R.menu.document_note_menu);
            mPopupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        }

        void bindView(RecyclerNote pNote) {
            mSelectedCheckBox.setVisibility(isSelectedStarted ? View.VISIBLE : View.GONE);
            mSelectedCheckBox.setChecked(pNote.isSelected());
            // Only the last path segment is shown, so content "/docs/report.pdf" displays as
            // "report.pdf".
            File file = new File(pNote.getNote().getContent());

            mDocumentNameTextView.setText(file.getName());
            // The note_selected tint marks selected rows; null clears a tint left by a recycled
            // row.
            mContentContainer.setBackgroundTintList(pNote.isSelected()
                    ? ColorStateList.valueOf(mContext.getResources().getColor(R.color.note_selected)) : null);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            mTimeTextView.setText(sdf.format(new Date(pNote.getNote().getTime())));

        }

        @OnClick(R.id.more_image_view)
        void onShowPopupMenuClick() {
            if (!isSelectedStarted) {
                mPopupMenu.show();
            } else {
                onLongClick();
            }
        }

        /**
         * Outside selection mode a tap opens the document through the listener; in selection mode
         * it toggles selection.
         */
        @OnClick(R.id.root_container)
        void onDocumentClick() {
            int position = getAbsoluteAdapterPosition();
            if (!isSelectedStarted) {
                if (position != RecyclerView.NO_POSITION) {
                    RecyclerNote recyclerNote = mNoteList.get(position);
                    mNoteListener.onDocumentClick(recyclerNote.getNote());
                }
            } else {
                onLongClick();
            }
        }

        /**
         * Acts only with a listener and a valid position, and always returns true.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (mNoteListener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    switch (item.getItemId()) {
                        case R.id.delete_note_item: {
                            mNoteListener.onDeleteNoteClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.show_map_item: {
                            mNoteListener.onShowOnMapClick(mNoteList.get(position).getNote());
                            break;
                        }
                        case R.id.share_note_item: {
                            mNoteListener.onShareClick(mNoteList.get(position).getNote());
                            break;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Compares two row snapshots for DiffUtil. The two mode flags let a change of selection mode
     * alone mark every row as changed.
     */
    class NoteDiffUtil extends DiffUtil.Callback {

        private final List<RecyclerNote> oldList;
        private final List<RecyclerNote> newList;
        private final boolean isStartSelectedOld;
        private final boolean isStartSelectedNew;

        public NoteDiffUtil(
                List<RecyclerNote> oldList,
                List<RecyclerNote> newList,
                boolean pIsStartedSelectedOld,
                boolean pIsStartedSelectedNew) {
            this.oldList = oldList;
            this.newList = newList;
            this.isStartSelectedOld = pIsStartedSelectedOld;
            this.isStartSelectedNew = pIsStartedSelectedNew;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Rows count as the same item when they have the same note type and the same timestamp;
         * the note id is not compared.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            RecyclerNote oldNote = oldList.get(oldItemPosition);
            RecyclerNote newNote = newList.get(newItemPosition);
            return oldNote.getNoteType().getType() == newNote.getNoteType().getType()
                    && oldNote.getNote().getTime() == newNote.getNote().getTime();
        }

        /**
         * Contents differ when selection mode changed between the snapshots, when the content
         * string changed or when the selected flag flipped. For example, choose starting selection
         * mode passes false and true, so every row rebinds to show its check box.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            RecyclerNote oldNote = oldList.get(oldItemPosition);
            RecyclerNote newNote = newList.get(newItemPosition);
            return isStartSelectedOld == isStartSelectedNew
                    && oldNote.getNote().getContent().equals(newNote.getNote().getContent())
                    && oldNote.isSelected() == newNote.isSelected();
        }
    }
}
