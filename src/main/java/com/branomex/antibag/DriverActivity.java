package com.branomex.antibag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branomex.antibag.adapters.CountryAdapter;
import com.branomex.antibag.auth.permission.PermissionAwareActivity;
import com.branomex.antibag.data.JournalRepository;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithIntermLatLon;
import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.fragment.IWBFragment;
import com.branomex.antibag.fragment.TuneDialogFragment;
import com.branomex.antibag.service.NotificationService;
import com.branomex.antibag.settings.SettingsActivity;
import com.branomex.antibag.util.BillingUtil;
import com.branomex.antibag.util.IWBListener;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.SaveImageTask;
import com.branomex.antibag.util.ScreenshotUtils;
import com.branomex.antibag.util.SoundManager;
import com.branomex.antibag.util.StringUtils;
import com.branomex.antibag.util.TimersClock;
import com.branomex.antibag.util.geocode.GeocodeUtils;
import com.branomex.antibag.util.geocode.InitGeocodeUtilsTask;
import com.branomex.antibag.util.location.LocationUpdatesSender;
import com.branomex.antibag.viewmodel.JournalViewModel;
import com.google.android.material.navigation.NavigationView;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.MonthlyStrictPolicy;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The driver screen: the timer fragments of the drive mode it was opened with (EXTRA_DRIVE_MODE:
 * 0 one driver, any other value the two-driver layout with the crew's daily rest), the working
 * day's start and end blocks, the drawer, and a blocker that covers the screen after LOCK_DELAY
 * without a press. While it is visible it holds the timers' clock.
 */
public class DriverActivity extends PermissionAwareActivity implements IWBListener {

    public static final String EXTRA_DRIVE_MODE = "EXTRA_DRIVE_MODE";
    /**
     * Sent by the settings screen's exit button when it returns here: the screen is built again so
     * that the timers take up the changed settings (e.g. a drive-timer reset).
     */
    public static final String EXTRA_EXIT = "EXTRA_EXIT";
    private static final long LOCK_DELAY = 60 * 1000;
    private static final String TAG_LICENSE_DIALOG = "TAG_LICENSE_DIALOG";
    private static final String TAG_TUNE_DIALOG = "TAG_TUNE_DIALOG";
    // The working day's start and end blocks as stored: "time code manual",
    // e.g. "1734500000000 D false".
    private static final String PREFERENCE_START_COUNTRY = "PREFERENCE_START_COUNTRY";
    private static final String PREFERENCE_END_COUNTRY = "PREFERENCE_END_COUNTRY";
    // Whether the day's journal entry is open, and its id.
    private static final String PREFERENCE_IS_WRITING_STARTED = "PREFERENCE_IS_WRITING_STARTED";
    private static final String PREFERENCE_JOURNAL_ENTRY_ID = "PREFERENCE_JOURNAL_ENTRY_ID";
    // Working days the journal records before it is bought (JournalActivity shows what is left).
    private static final String PREFERENCE_HAS_FREE_ENTRIES = "PREFERENCE_HAS_FREE_ENTRIES";
    private static final int FREE_ENTRIES = 10;
    // Binds the stored licence state to this app; with the package name and the device id.
    static final byte[] SALT = {-46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117,
            -36, -113, -11, 32, -64, 89};

    /**
     * Read by SoundManager: when true, alerts vibrate instead of sounding.
     */
    public static boolean isSoundDisabled;
    /**
     * Whether the short break runs (started and not paused), as SBFragment reports it.
     */
    static boolean isSBTimerActive;

    LinearLayout startCountryLayout;
    LinearLayout startCountryView;
    TextView startCountryText;
    TextView startCountryDate;
    ConstraintLayout startCountryCodeView;
    TextView startCountryCodeText;
    TextView startCountryName;
    View startButtonManualIndicator;
    View endButtonManualIndicator;
    ImageView disableSoundImageView;
    LinearLayout endCountryLayout;
    LinearLayout endCountryView;
    TextView endCountryText;
    TextView endCountryDate;
    ConstraintLayout endCountryCodeView;
    TextView endCountryCodeText;
    TextView endCountryName;
    LinearLayout toggleIWBLayout;
    TextView toggleIWBTextView;
    LinearLayout iwbLayout;
    ImageView imageViewLayoutToggleLeft;
    ImageView imageViewLayoutToggleRight;
    LinearLayout driverLayout;
    ConstraintLayout fragmentsLayout;
    LinearLayout blockerLayout;
    ConstraintLayout toggleLayout;
    LinearLayout containerCalendarUnblockSeekBar;
    SeekBar calendarUnblockSeekBar;
    DrawerLayout mDraverLayout;
    NavigationView mNavigationView;
    ImageView mMenuImageView;
    ConstraintLayout mRootLayout;

    private Unbinder unbinder;
    // IWBFragment reports its text while the layout still inflates, before the views are bound.
    private String iwbLayoutText;
    private final Handler lockHandler = new Handler(Looper.getMainLooper());
    private final Runnable lockRunnable = this::lockScreen;
    private LicenseChecker licenseChecker;
    private JournalViewModel journalViewModel;
    // The last fix LocationManagerHelper sent: the place where the working day starts or ends.
    private Location lastLocation;
    // SaveImageTask holds its bitmap weakly; this keeps the day's screenshot until it is written.
    private Bitmap screenshot;
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.endsWith(LocationUpdatesSender.LOCATION_LIST)) {
                List<Location> fixes = intent.getParcelableArrayListExtra(action);
                recordRoute(fixes);
            } else {
                recordRoute(Collections.singletonList(intent.getParcelableExtra(action)));
            }
        }
    };

    public static void setIsSBTimerActive(boolean isActive) {
        isSBTimerActive = isActive;
    }

    /**
     * Counts the running drive timers in the stored "ACTIVE_COUNT": one more when a timer starts
     * running, one less, never below zero, when it pauses.
     */
    public static void setActiveTimersCount(boolean isActive) {
        String count = PersistantStorage.getProperty("ACTIVE_COUNT");
        int activeCount = (count == null ? 0 : Integer.parseInt(count)) + (isActive ? 1 : -1);
        PersistantStorage.addProperty("ACTIVE_COUNT", Integer.toString(Math.max(0, activeCount)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the fragments attach, also those restored by super.onCreate, because
        // IWBFragment already uses its listener in onCreateView.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof IWBFragment) {
                ((IWBFragment) fragment).setIWBListener(this);
            }
        });
        super.onCreate(savedInstanceState);
        // Coming back from the settings screen the intent has no mode: the stored one holds.
        String storedMode = PersistantStorage.getProperty("DRIVE_MODE");
        int driveMode = getIntent().getIntExtra(EXTRA_DRIVE_MODE,
                storedMode == null ? 0 : Integer.parseInt(storedMode));
        setContentView(driveMode == 0 ? R.layout.activity_driver : R.layout.activity_driver_second_mode);
        unbinder = ButterKnife.bind(this);
        setIWBLayoutText(iwbLayoutText);
        initTopBar();
        initWorkingDay();

        blockerLayout.setOnClickListener(v -> resetLockTimer());
        if (toggleIWBLayout != null) {
            toggleIWBLayout.setOnClickListener(v ->
                    iwbLayout.setVisibility(iwbLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }
        calendarUnblockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sliding to the end uncovers the calendar.
                if (progress == seekBar.getMax()) {
                    containerCalendarUnblockSeekBar.setVisibility(View.GONE);
                    resetLockTimer();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
            }
        });

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseChecker = new LicenseChecker(this,
                new MonthlyStrictPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)));
        doCheck();
    }

    /**
     * Runs the licence check; a refusal shows the blocking LicenseErrorDialogFragment, whose
     * re-check button calls this again.
     */
    void doCheck() {
        licenseChecker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int reason) {
            }

            @Override
            public void dontAllow(int reason) {
                showLicenseError(reason);
            }

            @Override
            public void applicationError(int errorCode) {
                showLicenseError(errorCode);
            }
        });
    }

    /**
     * The new dialog takes the place of one already there (restored with a rebuilt screen, or the
     * one whose re-check button was pressed), so only one stands at a time.
     */
    private void showLicenseError(int code) {
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment shown = getSupportFragmentManager().findFragmentByTag(TAG_LICENSE_DIALOG);
            if (shown != null) {
                transaction.remove(shown);
            }
            transaction.add(LicenseErrorDialogFragment.newInstance(code), TAG_LICENSE_DIALOG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TimersClock.start(this);
        NotificationService.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drive time shows only while the setting enables it, as in the notification.
        View driveTime = getDriveTimeFragment().getView();
        if (driveTime != null) {
            boolean enabled = Boolean.parseBoolean(PersistantStorage.getProperty("PREFERENCE_DRIVE_TIMER_ENABLED"));
            driveTime.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        resetLockTimer();
    }

    @Override
    protected void onPause() {
        lockHandler.removeCallbacks(lockRunnable);
        super.onPause();
    }

    @Override
    protected void onStop() {
        TimersClock.stop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
        // The fragment's own onDestroy drops its other receiver.
        DriveTimeFragment driveTimeFragment = getDriveTimeFragment();
        if (driveTimeFragment != null) {
            driveTimeFragment.stopLocationListener();
        }
        App.getLocalBroadcastManager().unregisterReceiver(locationReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    DriveTimeFragment getDriveTimeFragment() {
        return (DriveTimeFragment) getSupportFragmentManager().findFragmentByTag(DriveTimeFragment.TAG);
    }

    void onMenuClick() {
        mDraverLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Uncovers the screen and starts the countdown to the blocker again.
     */
    public void resetLockTimer() {
        blockerLayout.setVisibility(View.GONE);
        lockHandler.removeCallbacks(lockRunnable);
        lockHandler.postDelayed(lockRunnable, LOCK_DELAY);
    }

    /**
     * Covers the screen so that a stray touch presses nothing, and covers the calendar again.
     */
    private void lockScreen() {
        blockerLayout.setVisibility(View.VISIBLE);
        calendarUnblockSeekBar.setProgress(0);
        containerCalendarUnblockSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * The IWB toggle bar (two-driver layout only) blinks while the IWB timer is past its limit.
     */
    @Override
    public void runToggleLayoutAnimation(boolean hide) {
        if (toggleIWBLayout == null) {
            return;
        }
        if (hide) {
            if (toggleIWBLayout.getAnimation() == null) {
                Animation blink = new AlphaAnimation(1, 0.2f);
                blink.setDuration(500);
                blink.setRepeatMode(Animation.REVERSE);
                blink.setRepeatCount(Animation.INFINITE);
                toggleIWBLayout.startAnimation(blink);
            }
        } else {
            toggleIWBLayout.clearAnimation();
        }
    }

    @Override
    public void setIWBLayoutBackground(boolean isDarkBackGround) {
        if (toggleIWBLayout != null) {
            toggleIWBLayout.setBackgroundResource(isDarkBackGround ? R.color.black : R.color.grey);
        }
    }

    @Override
    public void setIWBLayoutText(String newText) {
        iwbLayoutText = newText;
        if (toggleIWBTextView != null) {
            toggleIWBTextView.setText(newText);
        }
    }

    /**
     * The sound toggle (alerts vibrate while it is off) and the drawer's menu.
     */
    private void initTopBar() {
        disableSoundImageView.setAlpha(isSoundDisabled ? 0.3f : 1f);
        disableSoundImageView.setOnClickListener(v -> {
            isSoundDisabled = !isSoundDisabled;
            v.setAlpha(isSoundDisabled ? 0.3f : 1f);
        });
        mNavigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_journal) {
            startActivity(new Intent(this, JournalActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_closed_roads) {
            startActivity(new Intent(this, ClosedRoadsActivity.class));
        } else if (id == R.id.nav_drive_mode) {
            startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.EXTRA_CHOOSING, true));
        } else if (id == R.id.nav_tune) {
            new TuneDialogFragment().show(getSupportFragmentManager(), TAG_TUNE_DIALOG);
        }
        mDraverLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The start and end blocks: a press opens the country list at the country of the last fix;
     * the chosen country starts the working day, or ends it. Fixes reach the journal through
     * LocationManagerHelper's broadcasts.
     */
    private void initWorkingDay() {
        if (GeocodeUtils.getReverseGeoCode() == null) {
            new InitGeocodeUtilsTask(App.getInstance(), null).execute();
        }
        journalViewModel = new ViewModelProvider(this).get(JournalViewModel.class);
        showCountries();
        startCountryLayout.setOnClickListener(v -> {
            if (!isWorkingDay()) {
                chooseCountry(true);
            }
        });
        endCountryLayout.setOnClickListener(v -> {
            if (isWorkingDay()) {
                chooseCountry(false);
            }
        });
        IntentFilter filter = new IntentFilter("LocationManagerHelper" + LocationUpdatesSender.LOCATION_COUNTRY_CHANGED);
        filter.addAction("LocationManagerHelper" + LocationUpdatesSender.LOCATION_LIST);
        App.getLocalBroadcastManager().registerReceiver(locationReceiver, filter);
    }

    private static boolean isWorkingDay() {
        return Boolean.parseBoolean(PersistantStorage.getProperty("WT_SYNC_IS_ACTIVE"));
    }

    /**
     * Working time runs from the working day's start to its end; drive time counts only while it
     * runs.
     */
    private static void setWorkingTime(boolean active) {
        PersistantStorage.addProperty("WT_SYNC_IS_ACTIVE", Boolean.toString(active));
        PersistantStorage.addProperty("WT_SYNC_IS_PAUSED", "false");
        if (active) {
            // The notification's working-time box counts from here, as a timer's stored state.
            PersistantStorage.addProperty("WT_SYNC_START_TIME", Long.toString(System.currentTimeMillis()));
            PersistantStorage.addProperty("WT_SYNC_TOTAL_TIME", "0");
        }
    }

    /**
     * The chosen country counts as picked by hand (the block's manual indicator) unless it is the
     * one the location gives.
     */
    private void chooseCountry(boolean start) {
        CountryAdapter adapter = new CountryAdapter(this);
        String located = lastLocation == null ? null
                : GeocodeUtils.getCurrentPlaceCode(lastLocation.getLatitude(), lastLocation.getLongitude());
        new AlertDialog.Builder(this)
                .setTitle(start ? R.string.text_start : R.string.text_end)
                .setSingleChoiceItems(adapter, adapter.setupSelectedCountry(located), (dialog, which) -> {
                    adapter.selectCountry(which);
                    adapter.notifyDataSetChanged();
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String code = adapter.getCountryCode();
                    if (start) {
                        startWorkingDay(code, !code.equals(located));
                    } else {
                        endWorkingDay(code, !code.equals(located));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showCountries() {
        showCountry(PREFERENCE_START_COUNTRY, startCountryDate, startCountryCodeText, startCountryName, startButtonManualIndicator);
        showCountry(PREFERENCE_END_COUNTRY, endCountryDate, endCountryCodeText, endCountryName, endButtonManualIndicator);
    }

    private void showCountry(String key, TextView date, TextView code, TextView name, View manualIndicator) {
        String stored = PersistantStorage.getProperty(key);
        String[] block = stored == null ? null : stored.split(" ");
        date.setText(block == null ? "" : StringUtils.dateToString(this, new Date(Long.parseLong(block[0]))));
        code.setText(block == null ? "" : block[1]);
        name.setText(block == null ? "" : GeocodeUtils.getCurrentPlaceName(block[1]));
        manualIndicator.setVisibility(block != null && Boolean.parseBoolean(block[2]) ? View.VISIBLE : View.GONE);
    }

    /**
     * Records the start (time, country) and starts working time with a new day's drive time; the
     * journal gets the day's entry while it has free entries left or is bought.
     */
    private void startWorkingDay(String code, boolean manual) {
        long now = System.currentTimeMillis();
        PersistantStorage.addProperty(PREFERENCE_START_COUNTRY, now + " " + code + " " + manual);
        PersistantStorage.removeProperty(PREFERENCE_END_COUNTRY);
        showCountries();
        setWorkingTime(true);
        getDriveTimeFragment().refresh();

        boolean owned = Boolean.parseBoolean(PersistantStorage.getProperty(BillingUtil.PREFERENCE_JOURNAL_OWNED));
        String stored = PersistantStorage.getProperty(PREFERENCE_HAS_FREE_ENTRIES);
        int freeEntries = stored == null ? FREE_ENTRIES : Integer.parseInt(stored);
        if (!owned && freeEntries <= 0) {
            return;
        }
        if (!owned) {
            PersistantStorage.addProperty(PREFERENCE_HAS_FREE_ENTRIES, Integer.toString(freeEntries - 1));
        }
        Location location = lastLocation;
        JournalEntity entry = new JournalEntity(now, location == null ? null : location.getLatitude(),
                location == null ? null : location.getLongitude(), location == null ? null : speed(location));
        entry.setStartCountryCode(code);
        entry.setStartCountryName(GeocodeUtils.getCurrentPlaceName(code));
        // An entry a lost screenshot left open ends before the new one begins.
        journalViewModel.updateAllEntries().andThen(journalViewModel.insert(entry))
                .subscribeOn(Schedulers.io())
                .subscribe(id -> {
                    PersistantStorage.addProperty(PREFERENCE_JOURNAL_ENTRY_ID, Long.toString(id));
                    PersistantStorage.addProperty(PREFERENCE_IS_WRITING_STARTED, "true");
                });
    }

    /**
     * Records the end (time, country) and stops working time; the day's entry gets its end point,
     * distance and a screenshot of the screen as the day ends.
     */
    private void endWorkingDay(String code, boolean manual) {
        long now = System.currentTimeMillis();
        PersistantStorage.addProperty(PREFERENCE_END_COUNTRY, now + " " + code + " " + manual);
        showCountries();
        setWorkingTime(false);
        getDriveTimeFragment().shortClick();

        if (Boolean.parseBoolean(PersistantStorage.getProperty(PREFERENCE_IS_WRITING_STARTED))) {
            PersistantStorage.addProperty(PREFERENCE_IS_WRITING_STARTED, "false");
            int id = Integer.parseInt(PersistantStorage.getProperty(PREFERENCE_JOURNAL_ENTRY_ID));
            long startTime = Long.parseLong(PersistantStorage.getProperty(PREFERENCE_START_COUNTRY).split(" ")[0]);
            Location location = lastLocation;
            // Posted, so that the screenshot shows the end block filled in.
            mRootLayout.post(() -> {
                screenshot = ScreenshotUtils.takeScreenshot(mRootLayout);
                new SaveImageTask(this, screenshot, path -> {
                    screenshot = null;
                    completeJournalEntry(id, now, location, path);
                }).execute(startTime);
            });
        }
    }

    private void completeJournalEntry(int id, long endTime, Location location, String screenPath) {
        Double latitude = location == null ? null : location.getLatitude();
        Double longitude = location == null ? null : location.getLongitude();
        Integer speed = location == null ? null : speed(location);
        JournalRepository.getInstance().getEntryWithIntermLatLon(id)
                .flatMapCompletable(route -> journalViewModel.updateEntry(id, true, endTime, screenPath,
                        latitude, longitude, speed, routeDistance(route, latitude, longitude)))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Metres along the day's route: its start, the points in between and its end, where known.
     */
    private static int routeDistance(JournalWithIntermLatLon route, Double endLatitude, Double endLongitude) {
        List<Location> points = new ArrayList<>();
        addPoint(points, route.getEntry().getStartLatitude(), route.getEntry().getStartLongitude());
        if (!route.isLatLonListEmpty()) {
            for (IntermLatLonEntity point : route.getIntermLatLon()) {
                addPoint(points, point.getLatitude(), point.getLongitude());
            }
        }
        addPoint(points, endLatitude, endLongitude);
        float distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += points.get(i - 1).distanceTo(points.get(i));
        }
        return Math.round(distance);
    }

    private static void addPoint(List<Location> points, Double latitude, Double longitude) {
        if (latitude != null && longitude != null) {
            Location point = new Location("");
            point.setLatitude(latitude);
            point.setLongitude(longitude);
            points.add(point);
        }
    }

    /**
     * Keeps the last fix; while the day's entry is open, the fixes become its points in between,
     * and a fix in another country than the last one recorded that day adds a new-country entry
     * and plays the crossing sound.
     */
    private void recordRoute(List<Location> fixes) {
        Location last = fixes.get(fixes.size() - 1);
        lastLocation = last;
        if (!Boolean.parseBoolean(PersistantStorage.getProperty(PREFERENCE_IS_WRITING_STARTED))) {
            return;
        }
        int entryId = Integer.parseInt(PersistantStorage.getProperty(PREFERENCE_JOURNAL_ENTRY_ID));
        List<IntermLatLonEntity> points = new ArrayList<>();
        for (Location fix : fixes) {
            points.add(new IntermLatLonEntity(entryId, fix.getLatitude(), fix.getLongitude(), fix.getTime(), speed(fix)));
        }
        String[] start = PersistantStorage.getProperty(PREFERENCE_START_COUNTRY).split(" ");
        String code = GeocodeUtils.getCurrentPlaceCode(last.getLatitude(), last.getLongitude());
        JournalRepository repository = JournalRepository.getInstance();
        repository.insertIntermLatLonList(points)
                .andThen(repository.getLastCountryChanged())
                .filter(crossing -> crossing.getEndTime() >= Long.parseLong(start[0]))
                .map(JournalEntity::getEndCountryCode)
                .defaultIfEmpty(start[1])
                .filter(previous -> code != null && !code.equals(previous))
                .flatMapCompletable(previous -> {
                    JournalEntity crossing = new JournalEntity(last.getTime(), speed(last), last.getLatitude(), last.getLongitude());
                    // It has no start: readers take -1 for that (and name its folder by its end time).
                    crossing.setStartTime(-1);
                    SoundManager.getInstance().playCountryChangeSound();
                    return journalViewModel.insert(crossing).ignoreElement();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private static Integer speed(Location location) {
        return Math.round(location.getSpeed() * DriveTimeFragment.KILOMETERS_PER_HOUR_COEFFICIENT);
    }
}
