/*
 * Lets the user set alarm volume, infinite alarm, expiry warning time and the drive timer switch
 * through seek bars, and each change is written at once to PersistantStorage by a setter that also
 * updates the matching field. Export and import of the journal both start at the shared password
 * dialog: enterPassword stores the password and, going by isImport, launches either a folder
 * picker or a zip picker. An export first moves screenshot and non-text note files into folders
 * made by FileHelper and updates their database paths on the io scheduler, then queues a
 * BackupWorker request for the chosen folder; an import queues one for the picked archive.
 * BackupWorker reports progress and completion through the static listener registered in onCreate.
 */
package com.branomex.antibag.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.MainActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.fragment.PasswordDialogFragment;
import com.branomex.antibag.util.BackupWorker;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.PasswordInterface;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.viewmodel.JournalViewModel;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackupWorker.BackupProgressListener to receive backup progress and PasswordInterface
 * so the password dialog can hand back what was entered.
 */
public class SettingsActivity extends AppCompatActivity implements BackupWorker.BackupProgressListener, PasswordInterface {

    // Result Code
    public static final int SOUND_REQUEST_CODE = 1;

    // Intent Extra Key
    public static final String EXTRA_EXIT = "EXTRA_EXIT";

    // Preference Key
    public static final String PREFERENCE_SCREENSHOT_ENABLED = "PREFERENCE_SCREENSHOT_ENABLED";
    /**
     * Keys for values kept in PersistantStorage as strings; the setters below write with them and
     * initProperties reads four of them back.
     */
    public static final String PREFERENCE_VOLUME = "PREFERENCE_VOLUME";
    /**
     * Holds the warning time as a decimal integer string, 30, 45 or 60 when set from the seek bar.
     */
    public static final String PREFERENCE_WARNING_EXPIRE_TIME = "PREFERENCE_WARNING_EXPIRE_TIME";
    public static final String PREFERENCE_INFINITE_ALARM = "PREFERENCE_INFINITE_ALARM";
    public static final String PREFERENCE_DRIVE_TIMER_ENABLED = "PREFERENCE_DRIVE_TIMER_ENABLED";
    /**
     * Written only by setDriveTimeReset; initProperties does not read it.
     */
    public static final String PREFERENCE_DRIVE_TIMER_RESET = "PREFERENCE_DRIVE_TIMER_RESET";
    /**
     * This flag and the next one are always written together as true, either when the drive timer
     * is switched off or when the reset button is pressed while it is on.
     */
    public static final String PREFERENCE_DRIVE_TIMER_NEED_RESET = "REFERENCE_DRIVE_TIMER_NEED_RESET";
    public static final String PREFERENCE_WEEKS_DRIVE_TIMER_NEED_RESET = "PREFERENCE_WEEKS_DRIVE_TIMER_NEED_RESET";

    /**
     * MIME type for the sound picker, matching any audio subtype.
     */
    public static final String AUDIO_FORMAT = "audio/*";

    // TAG
    private static final String TAG_PASSWORD_DIALOG = "TAG_PASSWORD_DIALOG";

    /**
     * Opened by showDeveloperPage when the info text is tapped.
     */
    private static final String DEVELOPER_PAGE_URL = "https://www.developer.example";

    /**
     * Shows the info line with the company name coloured and underlined; tapping it opens the
     * developer page.
     */
    @BindView(R.id.textview_activity_settings_info)
    TextView infoTextView;

    // Volume SeekBar
    @BindView(R.id.seekbar_volume)
    SeekBar volumeSeekBar;

    // Infinite Alarm SeekBar
    @BindView(R.id.seekbar_infinite_alarm)
    SeekBar infiniteAlarmSeekBar;

    // Expire Warning SeekBar
    @BindView(R.id.seekbar_expire_warning)
    SeekBar warningTimeSeekBar;

    // Enable Drive Timer SeekBar
    @BindView(R.id.seekbar_enable_drive_timer)
    SeekBar enableDriveTimer;

    @BindView(R.id.button_activity_settings_drive_reset)
    Button resetDriveTimersButton;

    @BindView(R.id.button_exit)
    ImageButton buttonExit;

    @BindView(R.id.select_sound_activity_settings_button)
    Button mSelectSoundButton;

    @BindView(R.id.default_sound_activity_settings_button)
    Button mResetSoundButton;

    /**
     * Alarm volume from 0.0 to 1.0; the volume seek bar maps progress 0 to 100 onto it, so 75
     * becomes 0.75.
     */
    private float volume;

    /**
     * Expiry warning value; the seek bar only ever sets 30, 45 or 60.
     */
    private int warningTime;

    /**
     * Mirrors the infinite alarm seek bar, true at progress 100.
     */
    private boolean isInfiniteAlarm;

    /**
     * Checked by the drive reset button to decide whether the reset flags are written.
     */
    private boolean isDriveTimerEnabled;

    private int driveTimeReset;

    /**
     * Singleton from SoundManager.getInstance, assigned in onCreate after initProperties; click
     * handlers use it for the click sound and vibration.
     */
    private SoundManager soundManager;

    /**
     * Holds the subscription made by relocateFilesIfNeeded.
     */
    private CompositeDisposable mCompositeDisposable;

    private Handler mHandler = new Handler();

    /**
     * One dialog instance serves both export and import; it calls back enterPassword with the
     * password.
     */
    private PasswordDialogFragment mPasswordDialogFragment;

    /**
     * Password from the dialog, put into the worker input for both export and import requests.
     */
    private String mArchivePassword;

    // Whether the password is asked for an import rather than an export.
    private boolean isImport;

    /**
     * Launcher for the directory tree picker used by export; like the other launchers it is
     * registered in onCreate, as the Activity Result API requires registration before the activity
     * is started.
     */
    private ActivityResultLauncher<Intent> takeDirectoryPath;

    /**
     * Launcher for the zip picker used by import.
     */
    private ActivityResultLauncher<Intent> takeZipFile;

    private ActivityResultLauncher<Intent> getWritePermission;

    /**
     * Gives access to journal entries with their notes and to the path updates used while
     * relocating files for export.
     */
    private JournalViewModel mJournalViewModel;

    /**
     * Each setter updates its field and immediately persists the string form, so calling one from
     * initProperties also rewrites the value just read.
     */
    public void setInfiniteAlarm(boolean infiniteAlarm) {
        isInfiniteAlarm = infiniteAlarm;
        PersistantStorage.addProperty(SettingsActivity.PREFERENCE_INFINITE_ALARM, Boolean.toString(infiniteAlarm));
    }

    public void setWarningTime(int warningTime) {
        this.warningTime = warningTime;
        PersistantStorage.addProperty(SettingsActivity.PREFERENCE_WARNING_EXPIRE_TIME, Integer.toString(warningTime));
    }

    /**
     * Stored with Float.toString, so 0.75F is saved as "0.75" and read back by Float.parseFloat.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        PersistantStorage.addProperty(SettingsActivity.PREFERENCE_VOLUME, Float.toString(volume));
    }

    public void setDriveTimerEnabled(boolean driveTimerEnabled) {
        isDriveTimerEnabled = driveTimerEnabled;
        PersistantStorage.addProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_ENABLED, Boolean.toString(driveTimerEnabled));
    }

    public void setDriveTimeReset(int driveTimeReset) {
        this.driveTimeReset = driveTimeReset;
        PersistantStorage.addProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_RESET, Integer.toString(driveTimeReset));
    }

    //Binds the views, restores the saved preferences into the seek bars and wires their listeners and the result launchers.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Created before any relocation runs, since relocateFilesIfNeeded adds its subscription to
        // it.
        mCompositeDisposable = new CompositeDisposable();
        mPasswordDialogFragment = new PasswordDialogFragment();
        // Registers this activity through a static setter on BackupWorker, so callbacks from
        // queued backup work arrive in the listener methods at the end of this class.
        BackupWorker.setBackupProgressListener(this);
        mJournalViewModel = new ViewModelProvider(this).get(JournalViewModel.class);
        changeWindowSize();
        // Must run before the seek bars are positioned below, because their progress comes from
        // the fields it fills.
        initProperties();
        soundManager = SoundManager.getInstance();
        initDevelopedByTextView();

        // Two-state bar: progress 0 means off and 100 means on.
        infiniteAlarmSeekBar.setProgress(isInfiniteAlarm ? 100 : 0);

        // (warning time / 15) - 2 = 0 or 1 or 2. (30 / 15) - 2 = 0, (45 / 15) - 2 = 1, (60 / 15) - 2 = 2
        // multiplied by 50 gives 0 or 50 or 100
        int warningProgress = ((warningTime / 15) - 2) * 50;
        warningTimeSeekBar.setProgress(warningProgress);
        // The cast truncates, so a stored volume of 0.555 shows as 55 and the default 1.0 as 100.
        volumeSeekBar.setProgress((int) (volume * 100.0F));
        enableDriveTimer.setProgress(!isDriveTimerEnabled ? 0 : 100);

        // Listeners are attached after the initial setProgress calls, so positioning the bars does
        // not run them; from here on any change, dragged or set in code, is saved at once, e.g.
        // progress 37 stores 0.37.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolume(progress / 100.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Only exact 0 and 100 change the setting; positions in between while dragging are
        // ignored, and the snap on release moves the bar to one end, which fires this method
        // again.
        infiniteAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    setInfiniteAlarm(false);
                }
                if (progress == 100) {
                    setInfiniteAlarm(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release snaps to the nearer end, with 50 itself going to off; e.g. 51 snaps to
                // 100 and saves true.
                if (seekBar.getProgress() <= 50) {
                    seekBar.setProgress(0);
                } else {
                    seekBar.setProgress(100);
                }
            }
        });

        // Only the three stops save a value: 0 gives 30, 50 gives 45 and 100 gives 60.
        warningTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    setWarningTime(30);
                } else if (progress == 50) {
                    setWarningTime(45);
                } else if (progress == 100) {
                    setWarningTime(60);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release always lands on one of those stops; e.g. releasing at 70 sets 50 and
                // saves 45, releasing at 80 sets 100 and saves 60.
                int releasedProgress = seekBar.getProgress();
                //Progress below 25 rounds to 0.
                if (releasedProgress < 25) {
                    seekBar.setProgress(0);
                    //Progress from 25 to 50 rounds to 50.
                } else if (releasedProgress >= 25 && releasedProgress <= 50) {
                    seekBar.setProgress(50);
                    //Progress above 50 and below 75 rounds to 50.
                } else if (releasedProgress > 50 && releasedProgress < 75) {
                    seekBar.setProgress(50);
                    //Progress from 75 to 100 rounds to 100.
                } else if (releasedProgress >= 75 && releasedProgress <= 100) {
                    seekBar.setProgress(100);
                }
            }
        });

        // Export path: a cancelled pick or a result without data does nothing, otherwise file
        // relocation runs first and the export request is queued only after it finishes.
        takeDirectoryPath = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri dataUri = result.getData().getData();
                relocateFilesIfNeeded(dataUri);
            }
        });

        // Import path: a cancelled pick or a result without data is ignored.
        takeZipFile = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri dataUri = result.getData().getData();
                // The import request carries the password entered for the archive.
                String dataPath = FileHelper.getPathFromUri(this,dataUri);
                // The request's state LiveData is observed with this activity as lifecycle owner,
                // so the logging stops when the activity is destroyed.
                WorkManager.getInstance(this).enqueue(buildBackupRequest(
                        BackupWorker.WORK_IMPORT_EXTRA, dataPath, mArchivePassword)).getState().observe(this, state -> {
                    Log.d(BackupWorker.TAG_BACKUP_UTILS, "observe: " +state.toString());
                });

            }
        });

        getWritePermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        });

        // Store the drive timer state; disabling it also flags the drive timers for reset.
        enableDriveTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 saves false and also sets the drive and weeks reset flags; progress
                // 100 saves only true, and positions in between are ignored.
                if (progress == 0) {
                    setDriveTimerEnabled(false);
                    PersistantStorage.addProperty(SettingsActivity.PREFERENCE_DRIVE_TIMER_NEED_RESET, Boolean.toString(true));
                    PersistantStorage.addProperty(SettingsActivity.PREFERENCE_WEEKS_DRIVE_TIMER_NEED_RESET, Boolean.toString(true));
                }
                if (progress == 100) {
                    setDriveTimerEnabled(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same release snapping as the infinite alarm bar: 50 or less goes to 0.
                if (seekBar.getProgress() <= 50) {
                    seekBar.setProgress(0);
                } else {
                    seekBar.setProgress(100);
                }
            }
        });

        Runnable resetDriveTimeAction = () -> {
            soundManager.playButtonClickSound();
            soundManager.vibrate();
            if (isDriveTimerEnabled) {
                setDriveTimeReset(2);
            }
        };
    }

    /**
     * Moves each screenshot and non-text note file whose folder path lacks the app name into a
     * folder made for the entry's time, updates every moved path in the database, and after all
     * updates complete queues the export worker for the chosen tree.
     */
    private void relocateFilesIfNeeded(Uri pDataUri) {
        // The database read and file copies are subscribed on the io scheduler; any error while
        // reading, copying or updating skips the export and only prints the stack trace.
        mCompositeDisposable.add(mJournalViewModel.getJournalWithNotesSingle()
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(journalNotes -> journalNotes)
                .filter(journalWithNotes -> {
                    // Keeps entries that have a screenshot path or at least one note; entries with
                    // neither have nothing to move.
                    return journalWithNotes.getEntry().getScreenPath() != null ||
                    journalWithNotes.getNotes() != null && !journalWithNotes.getNotes().isEmpty();
                })
                .flatMapSingle(journalWithNotes -> {
                    List<Completable> pathUpdates = new ArrayList<>();
                    // The target folder is keyed by the start time, or by the end time when the
                    // start time is -1, the same choice used for notes below.
                    if (journalWithNotes.getEntry().getScreenPath() != null) {
                        String newScreenPath = relocateFile(journalWithNotes.getEntry().getStartTime() == -1 ?
                                journalWithNotes.getEntry().getEndTime() : journalWithNotes.getEntry().getStartTime(),
                                new File(journalWithNotes.getEntry().getScreenPath()));
                        // A null path means the file already sat in an app-named folder or the
                        // copy returned nothing, so no database update is queued.
                        if (newScreenPath != null) {
                            pathUpdates.add(mJournalViewModel.updateScreenPath(journalWithNotes.getEntry().getId(), newScreenPath));
                        }
                    }
                    if (journalWithNotes.getNotes() != null) {
                        for (JournalNoteEntity note : journalWithNotes.getNotes()) {
                            // Notes of type TEXT_NOTE are skipped; for every other type the
                            // content is treated as a file path.
                            if (!note.getNoteType().equals("TEXT_NOTE")) {
                                String newNotePath = relocateFile(journalWithNotes.getEntry().getStartTime() == -1 ?
                                        journalWithNotes.getEntry().getEndTime() : journalWithNotes.getEntry().getStartTime(),
                                        new File(note.getContent()));
                                if (newNotePath != null) {
                                    pathUpdates.add(mJournalViewModel.updateNotePath(note.getNoteId(), newNotePath));
                                }
                            }
                        }
                    }
                    // Emits the number of queued updates once all of them complete; an entry with
                    // none completes at once with 0, so every entry yields one value and toList
                    // can finish.
                    return (pathUpdates.isEmpty() ? Completable.complete() : Completable.merge(pathUpdates)).toSingle(pathUpdates::size);
                })
                .toList()
                .subscribe(integers -> {
                    // Converts the tree Uri into the Uri of its root document and then into a file
                    // path for the worker input.
                    String exportPath = FileHelper.getPathFromUri(this, DocumentsContract.buildDocumentUriUsingTree(
                            pDataUri, DocumentsContract.getTreeDocumentId(pDataUri)));
                    WorkManager.getInstance(this).enqueue(
                            buildBackupRequest(
                            BackupWorker.WORK_EXPORT_EXTRA,
                            exportPath,
                                    mArchivePassword
                    ));
                }, Throwable::printStackTrace));
    }

    /**
     * Packs work type, path and password into the worker input; export and import differ only in
     * workExtra and in what the path names, a folder for export and an archive for import.
     */
    private WorkRequest buildBackupRequest(String workExtra, String extraPath, String pPassword) {
        Data.Builder data = new Data.Builder();
        data.putString(BackupWorker.WORK_TYPE_EXTRA, workExtra);
        data.putString(BackupWorker.WORK_PATH_EXTRA, extraPath);
        data.putString(BackupWorker.WORK_PASSWORD_EXTRA, pPassword);
        return new OneTimeWorkRequest.Builder(BackupWorker.class)
                .setInputData(data.build())
                .build();
    }

    /**
     * Copies oldFile into the folder FileHelper.makeDirectory gives for time and deletes the
     * original once a new path is returned; returns that path, or null when nothing was moved.
     */
    private String relocateFile(long time, File oldFile) {
        File oldDir = oldFile.getParentFile();
        String newPath = null;
        // A parent path already containing the app name counts as relocated, so a repeated export
        // does not copy the same file again; a file with no parent is left alone.
        if (oldDir != null && !oldDir.getAbsolutePath().contains(getString(R.string.app_name))) {
            File newDir = FileHelper.makeDirectory(time);
            // On Android N and later the source is addressed through a FileProvider content Uri,
            // on older versions through a plain file Uri.
            newPath = FileHelper.copyFile(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(this, "com.branomex.antibag", oldFile) : Uri.fromFile(oldFile), newDir.getAbsolutePath());
            // The original is removed once its copy is written.
            if (newPath != null) {
                FileHelper.deleteFile(oldFile.getAbsolutePath());
            }
        }
        return newPath;
    }

    //Pass the sound selected by the user to SoundManager, which copies it.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes and cancelled picks are ignored, while super still runs so fragments
        // receive their results.
        if (requestCode == SOUND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri audioUri = intent.getData();
            SoundManager.getInstance().copyFile(audioUri);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //Width of Setting Activity Window changes according to device dp. Width of window will be 0.9 of width size if dp is smaller then 600,
    //it will be 0.65 if dp is bigger then 600. Also, if device oriented portrait, Settings Activity window will be centered and if it oriented landscape,
    //Settings Activity window will be right side of the screen.
    private void changeWindowSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int windowWidth;
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        // Pixels divided by density give dp; e.g. 1080 px at density 2.75 is about 393 dp, under
        // 600, so the portrait window is 972 px wide.
        double dpWidth = width / displayMetrics.density;

        if (dpWidth >= 600) {
            windowWidth = (int) (width * 0.65);
        } else {
            windowWidth = (int) (width * 0.9);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER_VERTICAL);
        } else {
            // Landscape uses half the screen width regardless of the dp check above; e.g. a 2400
            // px wide screen gives a 1200 px window.
            getWindow().setLayout((int) (width * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Fills the info format string with a version string and the company name, then highlights the
     * first occurrence of the company name in the result.
     */
    private void initDevelopedByTextView() {
        String companyName = getString(R.string.text_settings_activity_company_name);
        String infoText = String.format(getString(R.string.text_settings_activity_info), "2.0.118", companyName);
        int companyNameStartingIndex = infoText.indexOf(companyName);
        int companyNameEndingIndex = companyNameStartingIndex + companyName.length();
        int color = ContextCompat.getColor(this, R.color.blue_text);
        SpannableStringBuilder highlightedText = getHighlightedText(infoText, color, companyNameStartingIndex, companyNameEndingIndex);
        infoTextView.setText(highlightedText, TextView.BufferType.SPANNABLE);
    }

    //Colors and underlines the text between startIndex and endIndex.
    private SpannableStringBuilder getHighlightedText(String text, int color, int startIndex, int endIndex) {
        SpannableStringBuilder highlightedText = new SpannableStringBuilder(text);
        // Both spans cover the range from startIndex up to but not including endIndex, with span
        // flags 0.
        highlightedText.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, 0);
        highlightedText.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        return highlightedText;
    }

    //Opens the developer's web site through an app chooser.
    private void showDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE_URL));
        // If no app can open the link, the exception is swallowed and the tap has no effect.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.text_open_with)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    //init seek bar and drive timer enable drive time reset value from preferences
    public void initProperties() {

        // Missing switches read as false, a missing warning time as 1 and a missing volume as 1.0;
        // each value passes through its setter, so the fallback is also persisted.
        String isInfiniteAlarm = PersistantStorage.getProperty(PREFERENCE_INFINITE_ALARM);
        setInfiniteAlarm(isInfiniteAlarm != null && Boolean.parseBoolean(isInfiniteAlarm));

        String warningTime = PersistantStorage.getProperty(PREFERENCE_WARNING_EXPIRE_TIME);
        setWarningTime(warningTime == null ? 1 : Integer.parseInt(warningTime));

        String volume = PersistantStorage.getProperty(PREFERENCE_VOLUME);
        setVolume(volume == null ? 1.0F : Float.parseFloat(volume));

        String isDriveTimerEnabled = PersistantStorage.getProperty(PREFERENCE_DRIVE_TIMER_ENABLED);
        setDriveTimerEnabled(isDriveTimerEnabled != null && Boolean.parseBoolean(isDriveTimerEnabled));
    }

    // Allow user to select an audio file
    @OnClick(R.id.select_sound_activity_settings_button)
    void onSelectSoundButtonClick() {
        // Any content picker may answer with one audio Uri, which onActivityResult receives under
        // SOUND_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setType(AUDIO_FORMAT);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SOUND_REQUEST_CODE);
    }

    @OnClick(R.id.default_sound_activity_settings_button)
    void onResetSoundButtonClick() {
        soundManager.changeFrequencySound(null);
    }

    @OnClick(R.id.button_exit)
    void onButtonExitClick() {
        soundManager.playButtonClickSound();
        // REORDER_TO_FRONT brings an existing DriverActivity forward rather than stacking a new
        // one, and the intent carries EXTRA_EXIT set to true before this activity finishes.
        Intent intent = new Intent(getApplicationContext(), DriverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(SettingsActivity.EXTRA_EXIT, true);
        startActivity(intent);
        finish();
    }

    // Flag the drive timers for reset if the drive timer is enabled.
    @OnClick(R.id.button_activity_settings_drive_reset)
    void onResetDriveTimersButtonClick() {
        soundManager.playButtonClickSound();
        soundManager.vibrate();
        // Nothing is flagged while the drive timer is off; switching it off has already set both
        // flags.
        if (isDriveTimerEnabled) {
            PersistantStorage.addProperty(PREFERENCE_DRIVE_TIMER_NEED_RESET, Boolean.toString(true));
            PersistantStorage.addProperty(PREFERENCE_WEEKS_DRIVE_TIMER_NEED_RESET, Boolean.toString(true));
        }
    }

    @OnClick(R.id.textview_activity_settings_info)
    void onInfoTextViewClick() {
        showDeveloperPage();
    }

    @OnClick(R.id.export_activity_settings_button)
    void onExportButtonClick() {
        // isImport must be set before the dialog shows, since enterPassword reads it when the
        // password comes back.
        isImport = false;
        mPasswordDialogFragment.show(getSupportFragmentManager(), TAG_PASSWORD_DIALOG);
    }

    @OnClick(R.id.import_activity_settings_button)
    void onImportButtonClick() {
        isImport = true;
        mPasswordDialogFragment.show(getSupportFragmentManager(), TAG_PASSWORD_DIALOG);
    }

    @Override
    public void enterPassword(String pPassword) {
        // Kept in a field because the picker result arrives later, in a launcher callback that
        // builds the work request.
        mArchivePassword = pPassword;
        // An import picks the archive, an export the folder to write it into.
        if (isImport) {
            // Only zip archives are offered by the picker.
            takeZipFile.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("application/zip"));
            return;
        }
        Intent choose = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        Intent intent = Intent.createChooser(choose, getString(R.string.text_choose_directory));
        takeDirectoryPath.launch(intent);
    }

    /**
     * Progress callbacks only log the value together with the calling thread's name.
     */
    @Override
    public void onImportProgressChanged(int pProgress) {
        Log.d("TAG_BACKUP_PROGRESS", "onImportProgressChanged: " + pProgress + "Thread: " + Thread.currentThread().getName());
    }

    @Override
    public void onExportProgressChanged(int pProgress) {
        Log.d("TAG_BACKUP_PROGRESS", "onExportProgressChanged: " + pProgress + "Thread: " + Thread.currentThread().getName());
    }

    @Override
    public void onImportDone() {
        Log.d("TAG_BACKUP_PROGRESS", "onImportDone: ");
        // After an import, MainActivity starts in a new task with CLEAR_TOP, removing activities
        // above an existing instance, and NO_HISTORY, so it is not kept in the back stack once the
        // user leaves it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onExportDone() {
        // Export completion is only logged.
        Log.d("TAG_BACKUP_PROGRESS", "onExportDone: ");
    }
}
