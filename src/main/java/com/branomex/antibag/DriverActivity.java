package com.branomex.antibag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branomex.antibag.fragment.DriveTimeFragment;
import com.branomex.antibag.fragment.IWBFragment;
import com.branomex.antibag.service.NotificationService;
import com.branomex.antibag.util.IWBListener;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.TimersClock;
import com.google.android.material.navigation.NavigationView;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.MonthlyStrictPolicy;

/**
 * The driver screen: the timer fragments of the drive mode it was opened with (EXTRA_DRIVE_MODE:
 * 0 one driver, any other value the two-driver layout with the crew's daily rest), the working
 * day's start and end blocks, the drawer, and a blocker that covers the screen after LOCK_DELAY
 * without a press. While it is visible it holds the timers' clock.
 */
public class DriverActivity extends AppCompatActivity implements IWBListener {

    public static final String EXTRA_DRIVE_MODE = "EXTRA_DRIVE_MODE";
    /**
     * Sent by the settings screen's exit button when it returns here: the screen is built again so
     * that the timers take up the changed settings (e.g. a drive-timer reset).
     */
    public static final String EXTRA_EXIT = "EXTRA_EXIT";
    private static final long LOCK_DELAY = 60 * 1000;
    private static final String TAG_LICENSE_DIALOG = "TAG_LICENSE_DIALOG";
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
    LinearLayout linearLayout;
    ConstraintLayout linearLayoutFragments;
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

    public static void setIsSBTimerActive(boolean isActive) {
        isSBTimerActive = isActive;
    }

    /**
     * Counts the running drive timers in the stored "ACTIVE_COUNT" (MainActivity resets it): one
     * more when a timer starts running, one less, never below zero, when it pauses.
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

    private void showLicenseError(int code) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(LicenseErrorDialogFragment.newInstance(code), TAG_LICENSE_DIALOG)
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
        DriveTimeFragment driveTimeFragment = getDriveTimeFragment();
        if (driveTimeFragment != null) {
            driveTimeFragment.unregisterReceiver();
            driveTimeFragment.stopLocationListener();
        }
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
}
