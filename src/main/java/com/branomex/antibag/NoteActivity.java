/*
 * Shows the notes attached to one journal entry and lets the user add, edit, view, share and
 * delete text, audio, image, video and document notes. The entry and its notes arrive through a
 * NoteViewModel flowable subscribed in onCreate, and each emission replaces mSelectedEntry and the
 * adapter's data. The insert, update and delete helpers here never touch the adapter, so the list
 * changes on screen only through that subscription. New notes are built as JournalNoteEntity from
 * the last stored location, the entry id, the current time, a content string (the text itself or a
 * file path) and a type tag, and media files go into a directory derived from the entry's start
 * time, or its end time when the start is -1. The adapter calls back through NoteListener for
 * playback, fullscreen images, documents, editing, sharing, the map and multi-select mode, and
 * onBackPressed closes those overlays before finishing.
 */
package com.branomex.antibag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branomex.antibag.adapters.NoteAdapter;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotes;
import com.branomex.antibag.util.ConstUtils;
import com.branomex.antibag.util.CustomVideoView;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.MediaRecorderHelper;
import com.branomex.antibag.util.NoteListener;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.RippleBackground;
import com.branomex.antibag.util.StringUtils;
import com.branomex.antibag.util.TimeUtils;
import com.branomex.antibag.util.view.ZoomableImageView;
import com.branomex.antibag.viewmodel.NoteViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static androidx.core.content.FileProvider.getUriForFile;
import static com.branomex.antibag.util.PermissionManager.checkPermissions;
import static com.branomex.antibag.util.PermissionManager.openAppSettings;

public class NoteActivity extends AppCompatActivity implements NoteListener, MediaRecorderHelper.MediaRecorderHelperInterface {
    /**
     * Request code for the combined camera and storage permission request made from the media
     * button; onRequestPermissionsResult uses it to pick the media wording in the denial dialog.
     */
    private static final int MEDIA_REQUEST_CODE = 1000;
    /**
     * Request code for the microphone permission asked for on pressing the mic button; it selects
     * the audio wording in the denial dialog.
     */
    private static final int AUDIO_REQUEST_CODE = 2000;
    private static final String RECYCLERVIEW_STATE = "RECYCLERVIEW_STATE";
    private static final String IMAGE_NOTE_VISIBILITY = "IMAGE_NOTE_VISIBILITY";
    private static final String VIDEO_NOTE_VISIBILITY = "VIDEO_NOTE_VISIBILITY";

    /**
     * ButterKnife assigns all of these bound views inside ButterKnife.bind in onCreate, so none of
     * them may be touched before that call.
     */
    @BindView(R.id.notes_recyclerview)
    RecyclerView mNotesRecyclerView;
    @BindView(R.id.empty_notes_text_view)
    AppCompatTextView mEmptyNotesTextView;
    @BindView(R.id.ripple_background)
    RippleBackground mRippleBackground;
    @BindView(R.id.media_image_view)
    AppCompatImageView mMediaImageView;
    @BindView(R.id.note_edittext)
    AppCompatEditText mNoteEditText;
    @BindView(R.id.microphone_image_view)
    AppCompatImageView mMicrophoneImageView;
    @BindView(R.id.send_image_view)
    AppCompatImageView mSendImageView;
    @BindView(R.id.mic_timer_textview)
    AppCompatTextView mMicTimerTextView;
    @BindView(R.id.note_fullscreen_picture_imageview)
    ZoomableImageView mFullscreenPictureImageview;
    @BindView(R.id.video_view_container)
    ConstraintLayout mVideoViewContainer;
    @BindView(R.id.video_view)
    CustomVideoView mVideoView;
    @BindView(R.id.apply_edit_image_view)
    AppCompatImageView mApplyEditImageView;
    @BindView(R.id.close_delete_image_view)
    ImageView mCloseDeleteImageView;
    @BindView(R.id.close_edit_text)
    AppCompatImageView mCloseEditingImageView;
    @BindView(R.id.back_image_view)
    AppCompatImageView mBackImageView;
    @BindView(R.id.stop_record_textview)
    AppCompatTextView mStopRecordTextView;
    @BindView(R.id.delete_selected_textview)
    TextView mDeleteSelectedTextView;
    @BindView(R.id.notes_textview)
    TextView mNotesTextView;


    /**
     * Supplies the entry stream and the insert, update and delete completables that every write on
     * this screen goes through.
     */
    private NoteViewModel mNoteViewModel;
    /**
     * Latest entry-with-notes emission; new notes take their journal entry id from it, and the
     * media directory is derived from its start or end time.
     */
    private JournalWithNotes mSelectedEntry;
    /**
     * Built once in setUpCountDownTimerTimer and restarted for every recording; it both shows the
     * elapsed time and caps a recording at one hour.
     */
    private CountDownTimer mCountDownTimer;
    private MediaRecorderHelper mMediaRecorderHelper;
    /**
     * Elapsed milliseconds of the current recording, updated on each timer tick; onStopped reads
     * it to discard very short recordings and then resets it to 0.
     */
    private long mRecordTimer;
    /**
     * Holds every Rx subscription made here, including the entry stream, so that onDestroy can
     * dispose them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    private NoteAdapter mNoteAdapter;

    /**
     * Copy of the text note being edited, keeping the original note id and time; set in
     * startEditTextNote and dropped when editing ends.
     */
    private JournalNoteEntity mEditedTextNote;
    /**
     * Draft that was in the input field when editing began, put back into the field when editing
     * is closed or applied.
     */
    private String mWrittenNote;
    /**
     * True while a text note is being edited; it stops the draft from being overwritten by another
     * note's text when editing moves from one note to another.
     */
    private boolean isEditingStarted;
    /**
     * Path of the empty file created before the camera app records a video; the result callback
     * stores it as the note content and then clears it.
     */
    private String mVideoPath;
    /**
     * Path of the empty file created before the camera app takes a picture; the result callback
     * stores it as the note content and then clears it.
     */
    private String mPicturePath;

    /**
     * True while the mic button is shown and false while the send button is shown; the text
     * watcher flips it only on transitions, and changeVisibilityForNoteEditing reads it to restore
     * the right button.
     */
    private boolean mMicrophoneVisibility = true;

    // activity result launchers
    private ActivityResultLauncher<Intent> takeFileLauncher;
    /**
     * Registered in initLaunchers during onCreate, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Uri> takePictureLauncher;
    private ActivityResultLauncher<Intent> takeVideoLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up order matters here: the views must be bound before any helper touches them, and
        // the launchers must be registered while the activity is still being created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        ButterKnife.bind(this);
        initLaunchers();

        // The activity serves as both the context and the callback receiver, so onStarted and
        // onStopped below are driven by this helper.
        mMediaRecorderHelper = new MediaRecorderHelper(this, this);
        mNoteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
        // Created before the entry subscription is made, since getSelectedEntry adds to it.
        mCompositeDisposable = new CompositeDisposable();

        // The entry loads asynchronously, so mSelectedEntry stays null until the first emission;
        // the recording, media and send handlers dereference it and assume it has arrived (the
        // picker's result, which a recreated screen gets first, reads it itself).
        if(getIntent().getExtras()!=null )  getSelectedEntry(getIntent().getExtras().getInt("SELECTED_ITEM_KEY"));

        // The adapter is created after the subscription starts; this works because
        // observeOn(mainThread) delivers the first emission only after onCreate has returned on
        // the main thread.
        setUpRecyclerView();

        setUpCountDownTimerTimer();

        setUpMicrophoneTouchListener();

        // The ripple is also started in onStarted; whether it is visible depends on the view's
        // visibility, which onStarted and onStopped toggle.
        mRippleBackground.startRippleAnimation();

        setTextChangedListener();

        // When a video reaches its end, the player is torn down and its container hidden, just as
        // when Back is pressed.
        mVideoView.setOnCompletionListener(player -> stopVideoPlayback());

        setUpMediaController();
    }


    /**
     * Builds the notes list: the adapter reports back to this activity, and the list is laid out
     * from the bottom up.
     */
    private void setUpRecyclerView(){
        mNoteAdapter = new NoteAdapter(this);

        mNotesRecyclerView.setAdapter(mNoteAdapter);

        // Change animations are turned off so that replacing the data on each emission doesn't
        // cross-fade rows; the cast assumes the default animator, which is a SimpleItemAnimator.
        if (mNotesRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) mNotesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom above the input bar rather
        // than the top.
        linearLayoutManager.setStackFromEnd(true);
        mNotesRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * While the controller is shown it takes key events, so Back is caught here to stop playback
     * and hide the player instead of reaching onBackPressed.
     */
    private void setUpMediaController(){
        MediaController mediaController = new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only ACTION_UP is acted on, so a single Back press stops playback once rather
                // than once for each down and up event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    super.hide();
                    stopVideoPlayback();
                }
                return super.dispatchKeyEvent(event);
            }
        };

        // On API 28 and newer, a key event that no view handled also reaches this listener; it
        // stops playback on Back and returns true to mark every such event as consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaController.addOnUnhandledKeyEventListener((v, event) -> {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mediaController.hide();
                    stopVideoPlayback();
                }
                return true;
            });
        }

        mVideoView.setMediaController(mediaController);
        mediaController.setAnchorView(mVideoView);
    }


    /**
     * Swaps the mic and send buttons based on whether the field is empty: typing "a" into an empty
     * field shows send, and deleting it shows the mic again; the flag limits the view changes to
     * those two transitions.
     */
    private void setTextChangedListener(){
        mNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (mMicrophoneVisibility) {
                        mMicrophoneImageView.setVisibility(View.GONE);
                        mSendImageView.setVisibility(View.VISIBLE);
                        mMicrophoneVisibility = false;
                    }
                } else {
                    if (!mMicrophoneVisibility) {
                        mMicrophoneVisibility = true;
                        mMicrophoneImageView.setVisibility(View.VISIBLE);
                        mSendImageView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /**
     * The timer runs for 3600000 ms, which is one hour, ticking every 1000 ms; elapsed time is the
     * total minus the time remaining, so a tick with 3595000 left gives mRecordTimer 5000, shown
     * with the mm:ss pattern.
     */
    private void setUpCountDownTimerTimer(){
        mCountDownTimer = new CountDownTimer(3600000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRecordTimer = 3600000 - millisUntilFinished;
                mMicTimerTextView.setText(TimeUtils.getFormat(mRecordTimer, "mm:ss"));
            }

            @Override
            public void onFinish() {
                // Reaching the one-hour cap stops the recorder, which then calls onStopped like a
                // normal release would.
                mMediaRecorderHelper.stop();
            }
        };
    }

    /**
     * Hold to record: pressing starts a recording if the permission is held, and otherwise
     * requests it without recording. Releasing stops a started recording or clears the helper. The
     * listener returns true so it owns the whole gesture and gets the matching ACTION_UP.
     */
    private void setUpMicrophoneTouchListener(){
        mMicrophoneImageView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (checkPermissions(NoteActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        if (!mMediaRecorderHelper.isRecordingStarted()) {
                            // The recording path is a directory keyed by the entry's start time,
                            // or by its end time when the start time is -1.
                            mMediaRecorderHelper.initPath(
                                    FileHelper.makeDirectory(
                                            (mSelectedEntry.getEntry().getStartTime() == -1 ? mSelectedEntry.getEntry().getEndTime() : mSelectedEntry.getEntry().getStartTime())).
                                            getAbsolutePath()
                            );
                            mMediaRecorderHelper.start();
                        }
                    } else {
                        requestNotePermissions(AUDIO_REQUEST_CODE, Manifest.permission.RECORD_AUDIO);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A release with no recording running, as after a permission request, only
                    // clears the helper's state, so no stop callback and no note follow.
                    if (!mMediaRecorderHelper.isRecordingStarted()) {
                        mMediaRecorderHelper.clear();
                    } else if (mMediaRecorderHelper.isRecordingStarted()) {
                        mMediaRecorderHelper.stop();
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    public void onStarted() {
        mRippleBackground.setVisibility(View.VISIBLE);
        mMicTimerTextView.setVisibility(View.VISIBLE);
        mStopRecordTextView.setVisibility(View.VISIBLE);
        mMediaImageView.setVisibility(View.INVISIBLE);
        mNoteEditText.setVisibility(View.INVISIBLE);
        mNoteEditText.setClickable(false);
        mMediaImageView.setClickable(false);
        mNoteEditText.setInputType(InputType.TYPE_NULL);

        mRippleBackground.startRippleAnimation();
        mMicrophoneImageView.setColorFilter(ContextCompat.getColor(this, R.color.red));
        mCountDownTimer.start();
    }

    @Override
    public void onStopped() {
        mCountDownTimer.cancel();

        mRippleBackground.setVisibility(View.GONE);
        mMicTimerTextView.setVisibility(View.GONE);
        mStopRecordTextView.setVisibility(View.GONE);
        mMediaImageView.setVisibility(View.VISIBLE);
        mNoteEditText.setVisibility(View.VISIBLE);
        mNoteEditText.setClickable(true);
        mMediaImageView.setClickable(true);
        // Restores multi-line text input, which onStarted had replaced with TYPE_NULL.
        mNoteEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mRippleBackground.stopRippleAnimation();
        mMicrophoneImageView.setColorFilter(ContextCompat.getColor(this, R.color.green_mic));
        mMicTimerTextView.setText("");

        // A hold released before the tick near the one-second mark leaves mRecordTimer under 1000,
        // so its file is deleted and no note is saved; longer recordings become an AUDIO_NOTE that
        // points at the recorder's path.
        if (mRecordTimer < 1000) {
            FileHelper.deleteFile(mMediaRecorderHelper.getPath());
        } else {
            Location location = getLastLocation();
            JournalNoteEntity journalNoteEntity = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                    location != null ? location.getLongitude() : null,
                    mSelectedEntry.getEntry().getId(),
                    System.currentTimeMillis(),
                    mMediaRecorderHelper.getPath(),
                    "AUDIO_NOTE");
            addNote(journalNoteEntity);
        }

        // Reset so that a stop arriving before any tick of the next recording can't reuse this
        // length.
        mRecordTimer = 0;
    }


    @Override
    protected void onDestroy() {
        mNoteAdapter.releaseMediaPlayer();
        mMediaRecorderHelper.release();

        mCompositeDisposable.dispose();
        mCompositeDisposable = null;

        takeFileLauncher.unregister();
        takeVideoLauncher.unregister();
        takePictureLauncher.unregister();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AUDIO_REQUEST_CODE) {
            if (permissions.length == 0 || grantResults.length == 0 || !isAllPermissionGranted(grantResults)) {
                showPermissionDialog(true);
            }
        } else if (requestCode == MEDIA_REQUEST_CODE) {
            if (permissions.length == 0 || grantResults.length == 0 || !isAllPermissionGranted(grantResults)) {
                showPermissionDialog(false);
            }
        }
    }

    // check if permission(s) granted
    private boolean isAllPermissionGranted(@NonNull int[] grantResults) {
        // Returns false at the first result that isn't granted; an empty array would return true,
        // which is why both callers check the length first.
        for (int item : grantResults) {
            if (item != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * The message depends on which request was denied; the neutral button opens this app's system
     * settings page and the positive button only closes the dialog.
     */
    private void showPermissionDialog(boolean audioPermission) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(audioPermission ? R.string.dialog_audio_message : R.string.dialog_media_message)
                .setNeutralButton(R.string.open_settings, (dialog, which) -> openAppSettings(this))
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> dialog.dismiss())
                .create();
        alertDialog.show();
    }

    /**
     * Inserts on the io scheduler and discards the result; errors are only printed, and the new
     * row reaches the screen only through the entry subscription.
     */
    private void addNote(JournalNoteEntity pNote) {
        mCompositeDisposable.add(mNoteViewModel.insertNote(pNote)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {
                        },
                        Throwable::printStackTrace
                )
        );
    }

    /**
     * Batch form of addNote for several picked files, used so that one selection is written with a
     * single insert call.
     */
    private void addNotes(List<JournalNoteEntity> pNotes) {
        mCompositeDisposable.add(mNoteViewModel.insertNotes(pNotes)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {
                        },
                        Throwable::printStackTrace
                )
        );
    }

    /**
     * Reads the last location saved in persistent storage; returns null when nothing is stored,
     * and notes built then get null latitude and longitude.
     */
    private Location getLastLocation() {
        String lastLocation = PersistantStorage.getProperty("PREFERENCE_LAST_KNOWN_LOCATION");

        if (lastLocation == null) {
            return null;
        } else {
            return StringUtils.getLocationFromString(lastLocation);
        }
    }

    /**
     * Each emission replaces the selected entry and the adapter data, and a null notes list is
     * treated as empty so the placeholder text shows. The list scrolls to the last row only when
     * it grew: going from 3 to 4 notes scrolls to index 3, while a deletion or an edit leaves the
     * scroll position alone.
     */
    private void getSelectedEntry(int selectedEntryId){
        mCompositeDisposable.add(
                mNoteViewModel.getJournalWithNotesFlowableById(selectedEntryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                journalWithNotes -> {
                                    List<JournalNoteEntity> journalNoteEntities = journalWithNotes.getNotes() == null ?
                                            new ArrayList<>() : journalWithNotes.getNotes();
                                    int oldSize = mNoteAdapter.getItemCount();

                                    mSelectedEntry = journalWithNotes;
                                    mNoteAdapter.setData(journalNoteEntities);
                                    mEmptyNotesTextView.setVisibility(journalNoteEntities.isEmpty() ? View.VISIBLE : View.GONE);

                                    if(oldSize < mNoteAdapter.getItemCount() && mNotesRecyclerView.getLayoutManager() != null)
                                        mNotesRecyclerView.getLayoutManager().scrollToPosition(journalNoteEntities.size() - 1);
                                }, Throwable::printStackTrace
                        )
        );
    }

    /**
     * Thin wrapper so both permission requests pass their own request code for
     * onRequestPermissionsResult to tell them apart.
     */
    private void requestNotePermissions(int requestCode, String... permissions){
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @OnClick(R.id.send_image_view)
    void onSendClick(){
        // Whitespace-only text isn't saved, but the field is cleared either way, and that clearing
        // makes the text watcher bring the mic button back.
        Editable text = mNoteEditText.getText();
        if (text != null && !text.toString().trim().isEmpty()) {
            Location location = getLastLocation();
            JournalNoteEntity journalNoteEntity = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                    location != null ? location.getLongitude() : null,
                    mSelectedEntry.getEntry().getId(),
                    System.currentTimeMillis(),
                    text.toString().trim(),
                    "TEXT_NOTE");
            addNote(journalNoteEntity);
        }
        mNoteEditText.getText().clear();
    }

    /**
     * Cross-fades two image views: the outgoing view fades out over 50 ms, then its visibility is
     * swapped with the incoming view, which fades in over 50 ms.
     */
    public void imageViewAnimatedChange(final ImageView imageOut, final ImageView imageIn) {
        Animation animationOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        final Animation animationIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        animationIn.setDuration(50);
        animationOut.setDuration(50);

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visibility swap waits for the fade-out to end so that both views are never
                // shown at the same time.
                imageOut.setVisibility(View.GONE);
                imageIn.setVisibility(View.VISIBLE);
                imageIn.startAnimation(animationIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageOut.startAnimation(animationOut);
    }

    @OnClick(R.id.back_image_view)
    void onBackClick(){
        // Routed through onBackPressed so the on-screen back arrow closes an open overlay first,
        // just as the system Back key does.
        onBackPressed();
    }

    @OnClick(R.id.media_image_view)
    void onAddMediaClick(){
        // Both the camera and storage permissions must already be granted; the chooser's index 0,
        // 1 and 2 follow the order of the string array, which is photo, video and documents.
        if (checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new String[]{getString(R.string.take_photo), getString(R.string.record_video), getString(R.string.choose_documents)},
                    (dialog, which) -> {
                        switch (which) {
                            case 0:
                                takePictureFromCamera();
                                break;

                            case 1:
                                takeVideoFromCamera();
                                break;

                            case 2:
                                takeDocuments();
                                break;
                        }
                    });

            builder.show();
        } else {
            // Without both permissions nothing opens; the result handler reacts only to a denial,
            // so the user taps again after granting.
            requestNotePermissions(MEDIA_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    // initialize activity result launchers
    private void initLaunchers() {
        // Handles the document picker result. With several items selected they come as ClipData,
        // and a single item comes as the intent's data. Each file is copied into the entry's
        // directory and its note stores the copy's path, with a type derived from the MIME type;
        // items with a null URI or an unknown MIME type are skipped.
        takeFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                activityResult -> {
                    if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                        // A screen recreated while the picker was open gets the result before the
                        // entry's first load, so the entry is read here.
                        if (mSelectedEntry == null) {
                            // blockingFirst waits on the calling thread for the first emission of
                            // the entry stream before building any note.
                            mSelectedEntry = mNoteViewModel.getJournalWithNotesFlowableById(getIntent().getExtras().getInt("SELECTED_ITEM_KEY"))
                                    .subscribeOn(Schedulers.io()).blockingFirst();
                        }
                        Location location = getLastLocation();
                        File directory = FileHelper.makeDirectory(mSelectedEntry.getEntry().getStartTime() == -1 ?
                                mSelectedEntry.getEntry().getEndTime() : mSelectedEntry.getEntry().getStartTime());

                        if (activityResult.getData().getClipData() != null) {
                            List<JournalNoteEntity> journalNoteEntities = new ArrayList<>();
                            // All the picked items share one location reading; each gets its own
                            // currentTimeMillis, so later items get an equal or later time.
                            for (int i = 0; i < activityResult.getData().getClipData().getItemCount(); i++) {
                                Uri contentUri = activityResult.getData().getClipData().getItemAt(i).getUri();
                                String mimeType = FileHelper.getMimeTypeFromUri(contentUri);

                                if (contentUri != null && mimeType != null) {
                                    journalNoteEntities.add(
                                            new JournalNoteEntity(location != null ? location.getLatitude() : null,
                                                    location != null ? location.getLongitude() : null,
                                                    mSelectedEntry.getEntry().getId(),
                                                    System.currentTimeMillis(),
                                                    FileHelper.copyFile(contentUri, directory.getAbsolutePath()),
                                                    ConstUtils.NoteType.getNoteTypeFromFileMimeType(mimeType))
                                    );
                                }
                            }
                            addNotes(journalNoteEntities);
                        } else {
                            // Single-selection path: one copied file becomes one note, and it is
                            // inserted on its own with addNote.
                            String mimeType = FileHelper.getMimeTypeFromUri(activityResult.getData().getData());
                            if (activityResult.getData().getData() != null && mimeType != null) {
                                JournalNoteEntity journalNoteEntity = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                                        location != null ? location.getLongitude() : null,
                                        mSelectedEntry.getEntry().getId(),
                                        System.currentTimeMillis(),
                                        FileHelper.copyFile(activityResult.getData().getData(), directory.getAbsolutePath()),
                                        ConstUtils.NoteType.getNoteTypeFromFileMimeType(mimeType));
                                addNote(journalNoteEntity);
                            }
                        }
                    }
                });

        // The camera writes into the file that takePictureFromCamera created beforehand, so on
        // success the stored path already holds the image; the path is cleared after the insert.
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(),
                isSuccess -> {
                    if (isSuccess && mPicturePath != null) {
                        Location location = getLastLocation();
                        JournalNoteEntity journalNoteEntity = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                                location != null ? location.getLongitude() : null,
                                mSelectedEntry.getEntry().getId(),
                                System.currentTimeMillis(),
                                mPicturePath,
                                "IMAGE_NOTE");
                        addNote(journalNoteEntity);
                        mPicturePath = null;
                    }
                });

        takeVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                activityResult -> {
                    // The video's content is read from mVideoPath rather than from the returned
                    // intent, since the camera was told where to write the file through
                    // EXTRA_OUTPUT.
                    if (activityResult.getResultCode() == Activity.RESULT_OK && mVideoPath != null) {
                        Location location = getLastLocation();
                        JournalNoteEntity journalNoteEntity = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                                location != null ? location.getLongitude() : null,
                                mSelectedEntry.getEntry().getId(),
                                System.currentTimeMillis(),
                                mVideoPath,
                                "VIDEO_NOTE");
                        addNote(journalNoteEntity);
                        mVideoPath = null;
                    }
                });
    }

    private void takeDocuments() {
        Intent takeFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        takeFileIntent.setType("*/*");
        takeFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takeFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        takeFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "image/*",
                "video/*",
                "application/pdf",
                "text/plain",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});

        takeFileLauncher.launch(takeFileIntent);
    }

    private void takePictureFromCamera() {
        File directory = FileHelper.makeDirectory(mSelectedEntry.getEntry().getStartTime() == -1 ? mSelectedEntry.getEntry().getEndTime()
                : mSelectedEntry.getEntry().getStartTime());

        // The file name prefix is a formatted date with spaces turned into underscores, then an
        // underscore and the epoch millis, and colons are also replaced so the name holds no
        // colon.
        String timeStamp = StringUtils.dateToString(this, new Date(System.currentTimeMillis())).replaceAll(" ", "_") + "_" + System.currentTimeMillis();
        timeStamp = timeStamp.replaceAll(":", "_");

        try {
            // createTempFile creates an empty file in the entry directory with random characters
            // after the prefix, so two captures in the same millisecond still get different names.
            File tempFile = File.createTempFile(timeStamp, ".png", directory);
            mPicturePath = tempFile.getAbsolutePath();
            Uri tempProviderURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getUriForFile(this, "com.branomex.antibag", tempFile) : Uri.fromFile(tempFile);
            takePictureLauncher.launch(tempProviderURI);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void takeVideoFromCamera() {
        File directory = FileHelper.makeDirectory(mSelectedEntry.getEntry().getStartTime() == -1 ? mSelectedEntry.getEntry().getEndTime()
                : mSelectedEntry.getEntry().getStartTime());

        String timeStamp = StringUtils.dateToString(this, new Date(System.currentTimeMillis())).replaceAll(" ", "_") + "_" + System.currentTimeMillis();
        timeStamp = timeStamp.replaceAll(":", "_");

        try {
            // Same naming scheme as for pictures, with an .mp4 suffix; the empty file exists
            // before the camera app starts.
            File tempFile = File.createTempFile(timeStamp, ".mp4", directory);
            mVideoPath = tempFile.getAbsolutePath();
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_OUTPUT tells the camera app to write the video into the pre-created file
            // instead of choosing its own location.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getUriForFile(this, "com.branomex.antibag", tempFile) : Uri.fromFile(tempFile));
            takeVideoLauncher.launch(cameraIntent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down the player and hides its container; used on completion, on Back and from the
     * media controller.
     */
    private void stopVideoPlayback() {
        clearVideoView();
        mVideoViewContainer.setVisibility(View.GONE);
    }

    /**
     * Stops and suspends playback, then clears the URI so that the next setVideoPath starts from a
     * fresh state.
     */
    private void clearVideoView() {
        mVideoView.stopPlayback();
        mVideoView.clearAnimation();
        mVideoView.suspend();
        mVideoView.setVideoURI(null);
    }

    @Override
    public void onVideoPlayClick(JournalNoteEntity pNote) {
        hideKeyboard(this);
        mVideoViewContainer.setVisibility(View.VISIBLE);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(pNote.getContent());
        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mVideoView.setAspectRatio(bitmap.getWidth(), bitmap.getHeight());
        mVideoView.setVideoPath(pNote.getContent());
        mVideoView.start();
    }

    @Override
    public void onImageClick(JournalNoteEntity pNote) {
        hideKeyboard(this);
        mFullscreenPictureImageview.setVisibility(View.VISIBLE);

        // Glide loads the image from the note's file path as a bitmap into the zoomable view,
        // caching on disk and skipping the fade-in.
        Glide.with(this)
                .asBitmap()
                .load(pNote.getContent())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

                .into(mFullscreenPictureImageview);

        mFullscreenPictureImageview.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mFullscreenPictureImageview.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @OnClick(R.id.note_fullscreen_picture_imageview)
    void onCloseFullscreenPictureClick(){
        // Tapping the fullscreen image hides it and drops its bitmap.
        mFullscreenPictureImageview.setVisibility(View.GONE);
        mFullscreenPictureImageview.setImageBitmap(null);
    }

    /**
     * Builds the copy that will replace the note. It keeps the original time, content, type and
     * note id, so the update targets the same row, but it takes the current stored location rather
     * than the note's original one.
     */
    private void startEditTextNote(JournalNoteEntity pNote) {
        Location location = getLastLocation();

        mEditedTextNote = new JournalNoteEntity(location != null ? location.getLatitude() : null,
                location != null ? location.getLongitude() : null,
                mSelectedEntry.getEntry().getId(),
                pNote.getTime(),
                pNote.getContent(),
                pNote.getNoteType());
        mEditedTextNote.setNoteId(pNote.getNoteId());

        // The draft is saved only when the field holds text and editing hasn't already begun, so
        // switching from one note to another keeps the user's first draft.
        if (mNoteEditText.getText() != null && !mNoteEditText.getText().toString().isEmpty() && !isEditingStarted) {
            mWrittenNote = mNoteEditText.getText().toString();
        }

        isEditingStarted = true;
        mNoteEditText.setText(pNote.getContent());
        changeVisibilityForNoteEditing(true);


    }

    /**
     * Switches the header and buttons between edit mode and normal mode. When edit mode ends, the
     * mic or send button comes back according to mMicrophoneVisibility, and the saved draft and
     * the edited note are dropped.
     */
    private void changeVisibilityForNoteEditing(boolean pIsEditingStarted) {
        mNotesTextView.setText(getString(pIsEditingStarted ? R.string.text_note_editing : R.string.text_notes));
        mApplyEditImageView.setVisibility(pIsEditingStarted ? View.VISIBLE : View.GONE);
        mCloseEditingImageView.setVisibility(pIsEditingStarted ? View.VISIBLE : View.GONE);
        mMicrophoneImageView.setVisibility(pIsEditingStarted ? View.GONE : mMicrophoneVisibility ? View.VISIBLE : View.GONE);
        mSendImageView.setVisibility(pIsEditingStarted ? View.GONE : mMicrophoneVisibility ? View.GONE : View.VISIBLE);
        mBackImageView.setVisibility(pIsEditingStarted ? View.GONE : View.VISIBLE);
        mWrittenNote = pIsEditingStarted ? mWrittenNote : null;
        mEditedTextNote = pIsEditingStarted ? mEditedTextNote : null;
        // The cursor goes to the end of the text after each switch.
        if (mNoteEditText.getText() != null) mNoteEditText.setSelection(mNoteEditText.getText().length());
    }

    /**
     * After the row is deleted, the file behind a video, image, audio or document note is removed
     * as well; a text note's content is the text itself, so it is never treated as a path. The
     * file removal runs on the io thread that the delete completed on.
     */
    private void deleteNote(JournalNoteEntity journalNoteEntity) {
        mCompositeDisposable.add(mNoteViewModel.deleteNote(journalNoteEntity)
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    if (journalNoteEntity.getNoteType().equals("VIDEO_NOTE")
                            || journalNoteEntity.getNoteType().equals("IMAGE_NOTE")
                            || journalNoteEntity.getNoteType().equals("AUDIO_NOTE")
                            || journalNoteEntity.getNoteType().equals("DOCUMENT_NOTE")) {

                        if (journalNoteEntity.getContent() != null && !journalNoteEntity.getContent().isEmpty())
                            FileHelper.deleteFile(journalNoteEntity.getContent());
                    }
                }).subscribe());
    }

    /**
     * Batch form of deleteNote: all selected rows are removed in one call, then each media note's
     * file is deleted.
     */
    private void deleteNotes(List<JournalNoteEntity> pNotes){
        mCompositeDisposable.add(mNoteViewModel.deleteNotes(pNotes)
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    for(JournalNoteEntity journalNoteEntity:pNotes){
                        if (journalNoteEntity.getNoteType().equals("VIDEO_NOTE")
                                || journalNoteEntity.getNoteType().equals("IMAGE_NOTE")
                                || journalNoteEntity.getNoteType().equals("AUDIO_NOTE")
                                || journalNoteEntity.getNoteType().equals("DOCUMENT_NOTE")) {

                            if (journalNoteEntity.getContent() != null && !journalNoteEntity.getContent().isEmpty())
                                FileHelper.deleteFile(journalNoteEntity.getContent());
                        }
                    }

                }).subscribe());
    }

    /**
     * Edit mode is left on the main thread only after the update completes, so the header keeps
     * showing the editing state until then.
     */
    private void updateTextNote(JournalNoteEntity journalNoteEntity) {
        mCompositeDisposable.add(mNoteViewModel.updateNote(journalNoteEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> changeVisibilityForNoteEditing(false)));
    }

    /**
     * Maps a note type to the wording of its delete confirmation; any other type, including text
     * notes, gets the generic message.
     */
    private int getDeleteDialogContent(String pNoteType){
        switch (pNoteType){
            case "VIDEO_NOTE":
                return R.string.delete_video_note;

            case "IMAGE_NOTE":
                return R.string.delete_image_note;

            case "AUDIO_NOTE":
                return R.string.delete_audio_note;

            case "DOCUMENT_NOTE":
                return R.string.delete_document_note;

            default:
                return R.string.delete_alert;
        }
    }

    @Override
    public void onDocumentClick(JournalNoteEntity pNote) {
        // Opens the document file in another app through a FileProvider URI with a read grant,
        // using the MIME type resolved from that URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        File file = new File(pNote.getContent());
        Uri fileURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getUriForFile(this, "com.branomex.antibag", file) : Uri.fromFile(file);
        intent.setDataAndType(fileURI, FileHelper.getMimeTypeFromUri(fileURI));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onDeleteNoteClick(JournalNoteEntity pNote) {
        deleteNote(pNote);
    }

    @Override
    public void onEditTextClick(JournalNoteEntity pNote) {
        startEditTextNote(pNote);
    }

    @Override
    public void onShowOnMapClick(JournalNoteEntity pNote) {
        // Notes saved without a stored location have nothing to show on the map, so the tap is
        // ignored.
        if (!pNote.isLocationNull()) {
            onOpenMapClick(pNote);
        }
    }

    @Override
    public void onShareClick(JournalNoteEntity pNote) {
        // Shares the note's file through a chooser, with the MIME type worked out from the file
        // path and the file sent as a FileProvider stream on API 24 and newer.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(FileHelper.getMimeType(pNote.getContent(), this));

        File file = new File(pNote.getContent());
        Uri shareFileURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getUriForFile(this, "com.branomex.antibag", file) : Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileURI);
        startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public void sendIsSelectedStarted() {
        mCloseDeleteImageView.setVisibility(View.VISIBLE);
        mDeleteSelectedTextView.setVisibility(View.VISIBLE);
        mNotesTextView.setVisibility(View.GONE);
        mBackImageView.setVisibility(View.GONE);
    }

    @Override
    public void sendIsSelectedStopped() {
        mCloseDeleteImageView.setVisibility(View.GONE);
        mDeleteSelectedTextView.setVisibility(View.GONE);
        mNotesTextView.setVisibility(View.VISIBLE);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    public void onOpenMapClick(JournalNoteEntity pNote) {
        // The map is opened only with a mobile or Wi-Fi connection; it receives the entry id, the
        // note's latitude, longitude and time in an IntermLatLonEntity. The no-connection toast is
        // skipped when the activity is finishing.
        if (hasInternetConnection()) {
            Intent intent = new Intent(this, MapActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTE_LAT_LON_KEY", new IntermLatLonEntity(pNote.getJournalEntryId(), pNote.getNoteLatitude(), pNote.getNoteLongitude(),
                    pNote.getTime(), null));
            intent.putExtras(bundle);

            startActivity(intent);
        } else {
            if (!isFinishing()) {
                Toast.makeText(this, getString(R.string.text_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean hasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi connections count as connected.
        return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }


    @OnClick(R.id.close_edit_text)
    void onCloseEditingClick(){
        isEditingStarted = false;
        mNoteEditText.setText(mWrittenNote == null ? "" : mWrittenNote);
        changeVisibilityForNoteEditing(false);
    }

    @OnClick(R.id.close_delete_image_view)
    void onCloseDeleteClick(){
        // Cancels multi-select; the adapter gets false here and on the Back path, but true after a
        // deletion.
        sendIsSelectedStopped();
        mNoteAdapter.stopSelected(false);
    }

    @OnClick(R.id.apply_edit_image_view)
    void onApplyEditClick(){
        // An empty field doesn't save anything and edit mode stays open. Otherwise the draft is
        // restored before the update is sent, and the buttons switch back only when updateTextNote
        // completes.
        if (mNoteEditText.getText() != null && !mNoteEditText.getText().toString().isEmpty()) {
            mEditedTextNote.setContent(mNoteEditText.getText().toString());
            mNoteEditText.setText(mWrittenNote == null ? "" : mWrittenNote);
            isEditingStarted = false;
            updateTextNote(mEditedTextNote);
        }
    }

    @OnClick(R.id.delete_selected_textview)
    void onDeleteSelectedClick(){
        // The selected notes are deleted only when there are some, but selection mode ends either
        // way.
        if(mNoteAdapter != null){
            List<JournalNoteEntity> selectedNotes = mNoteAdapter.getSelectedNotes();
            if (selectedNotes != null && !selectedNotes.isEmpty()) {
                deleteNotes(selectedNotes);
            }
        }

        sendIsSelectedStopped();
        mNoteAdapter.stopSelected(true);
    }


    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: a playing video, then a fullscreen image, then
        // multi-select mode, and finishes the activity only when none of them is open.
        if (mVideoView.isPlaying()) {
            stopVideoPlayback();
        } else if (mFullscreenPictureImageview.getVisibility() == View.VISIBLE) {
            onCloseFullscreenPictureClick();
        } else if (mNoteAdapter != null && mNoteAdapter.isSelectedStarted()) {
            sendIsSelectedStopped();
            mNoteAdapter.stopSelected(false);
        } else {
            finish();
        }
    }


    protected void hideKeyboard(Activity activity) {
        // The currently focused view supplies the window token; with nothing focused, a new View
        // that is not attached to any window is used in its place.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard regardless of which view has focus.
        if (inputMgr != null) inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
