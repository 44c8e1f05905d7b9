/*
 * Lets the user pick one of two driving modes, saves the choice in persistent storage, and
 * forwards to DriverActivity or OnboardingActivity depending on whether onboarding has been
 * completed. On start it reads the saved mode and highlights its button. It skips the choice when
 * storage already holds data and the intent did not ask for choosing. A touch listener on both
 * buttons turns a release into chooseMode, which saves a changed mode, stops the notification
 * service, opens the next screen and finishes this one.
 */
package com.branomex.antibag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.PrivacyPolicyUtils;
import com.branomex.antibag.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	/**
	 * Mode used when none is saved (driveMode is -1) at the moment the driver screen opens.
	 */
	private final static int DEFAULT_MODE = 0;
	public static final String EXTRA_DRIVE_MODE = "EXTRA_DRIVE_MODE";
	public static final String EXTRA_CHOOSING = "EXTRA_CHOOSING";

	/**
	 * driveMode is the saved mode, or -1 when none is stored; selectedMode holds the button
	 * pressed during the current touch.
	 */
	private int driveMode, selectedMode;
	private boolean isChoosing;
	private SoundManager soundmanager;
	private List<ImageButton> driveModes;
	private Handler mHandler = new Handler();

	@BindView(R.id.closed_roads_button)
	TextView trafficBanIcon;

	@BindView(R.id.one_driver_button)
	ImageButton oneDriverButton;

	@BindView(R.id.two_drivers_button)
	ImageButton twoDriversButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared counter of live activities; onDestroy decrements it.
		App.activitiesLaunched++;
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// In this QA mode the screen forwards at once with mode 2 and sets up no buttons.
		if (App.isQA_GPS()) {
			openDriverOrOnboardingActivity(2);
			return;
		}
		driveModes = new ArrayList<>();
		driveModes.add(oneDriverButton);
		driveModes.add(twoDriversButton);
		soundmanager = SoundManager.getInstance();

		initProperties();

		// Highlights the saved mode only when it indexes a button, so -1 highlights nothing.
		if (driveMode >= 0 && driveMode <= driveModes.size() - 1) {
			driveModes.get(driveMode).setSelected(true);
		}

		if (PersistantStorage.size() > 0 && !isChoosing) {
			openDriverOrOnboardingActivity(driveMode);
		}

		// Highlight the pressed button, then pick its mode on release
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN records which button was pressed (one_driver_button is 0, any other
				// is 1); ACTION_UP restores the saved highlight and acts. Returning true consumes
				// the gesture, so no separate click event fires.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						selectedMode = v.getId() == R.id.one_driver_button ? 0 : 1;
						v.setSelected(true);
						break;

					case MotionEvent.ACTION_UP:
						v.setSelected(false);
						if (driveMode >= 0) {
							driveModes.get(driveMode).setSelected(true);
						}
						chooseMode();
						break;
				}
				return true;
			}
		};

		for (int i = 0; i < driveModes.size(); i++) {
			driveModes.get(i).setOnTouchListener(touchListener);
		}
	}

	private void chooseMode() {
		chooseDriverMode(selectedMode);
		soundmanager.playButtonClickSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.activitiesLaunched--;
	}

	public void initProperties() {
		isChoosing = getIntent().getBooleanExtra(EXTRA_CHOOSING, false);
		String driveModeProperty = PersistantStorage.getProperty("DRIVE_MODE");
		// Integer.parseInt throws if the stored value is not a number.
		driveMode = driveModeProperty == null ? -1 : Integer.parseInt(driveModeProperty);
	}

	public void setDriverMode(int driveMode) {
		this.driveMode = driveMode;
		PersistantStorage.addProperty("DRIVE_MODE", String.valueOf(driveMode));
	}

	public void chooseDriverMode(int selectedMode) {
		// The service is stopped and the mode written only when the choice differs; the next
		// screen opens either way.
		if (driveMode != selectedMode) {
			refreshNotificationService();
			driveMode = selectedMode;
			setDriverMode(selectedMode);
		}
		openDriverOrOnboardingActivity(driveMode);
	}

	private void clearProperties() {
		PersistantStorage.addProperty("ACTIVE_COUNT", Integer.toString(0));
	}

	private void refreshNotificationService() {
		// Setting the package makes the intent explicit to this app, which Android requires for
		// service intents passed to stopService.
		Intent notificationService =
				new Intent("com.intexsoft.tahograf.service.NOTIFICATION_SERVICE");
		notificationService.setPackage(getPackageName());
		stopService(notificationService);
	}

	private void openDriverOrOnboardingActivity(int driverMode) {
		String onboardingCompletedValue = PersistantStorage.getProperty("PREFERENCE_ONBOARDING_FLOW");
		// A missing value counts as not completed.
		boolean isOnbardingFlowCompleted = onboardingCompletedValue != null && Boolean.parseBoolean(onboardingCompletedValue);
		if (isOnbardingFlowCompleted){
			openDriverActivity(driverMode);
		} else {
			openOnboardingActivity(driverMode);
		}
	}

	private void openDriverActivity(int driverMode) {
		// A negative mode is replaced by the default and persisted, so the driver screen never
		// receives -1.
		if (driverMode < 0) {
			driverMode = DEFAULT_MODE;
			setDriverMode(DEFAULT_MODE);
		}
		Intent i = new Intent(this, DriverActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(EXTRA_DRIVE_MODE, driverMode);
		startActivity(i);
		finish();
	}

	private void openOnboardingActivity(int driverMode) {
		Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
		onboardingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		onboardingIntent.putExtra(EXTRA_DRIVE_MODE, driverMode);
		// Tells the onboarding screen which screen opened it.
		onboardingIntent.putExtra("RETURNED_CONTEXT_KEY", "MAIN_CONTEXT");
		startActivity(onboardingIntent);
		finish();
	}

	@OnClick(R.id.closed_roads_button)
	void onTrafficBanClick() {
		Intent closedRoadsIntent = new Intent(getBaseContext(), ClosedRoadsActivity.class);
		startActivity(closedRoadsIntent);
	}

	@OnClick(R.id.privacy_policy)
	void onPrivacyPolicyClick() {
		PrivacyPolicyUtils.openPrivacyPolicy(this);
	}

	/**
	 * The empty body swallows the back button on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
