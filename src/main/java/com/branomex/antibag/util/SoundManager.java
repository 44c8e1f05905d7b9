/*
 * Plays the app's alert sounds and vibrations from one shared instance. The constructor loads each
 * fixed clip into a single-stream SoundPool and restores the warning sound. That sound is either a
 * user file played through a MediaPlayer or a clip in the pool, and frequentBeeps chooses: 0 means
 * the MediaPlayer, any other value is a pool id. Most public play methods check
 * DriverActivity.isSoundDisabled and then vibrate or stay silent instead of playing at the volume
 * stored in PersistantStorage. The ...Infinite methods reschedule themselves every 3000 ms on
 * mHandler while the app is in the background, and copyFile and changeFrequencySound swap the user
 * sound.
 */
package com.branomex.antibag.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.branomex.antibag.App;
import com.branomex.antibag.DriverActivity;
import com.branomex.antibag.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundManager {
	private MediaPlayer player;
	private Context context;
	private static SoundManager soundManager;
	private static final String USER_SOUND = "userSound";
	private static final String USER_SOUNDS_MP3 = "/sounds.mp3";
	private static SoundPool soundPool;
	private int loop = 3;
	private int beep;
	private int longBeep;
	private int frequentBeeps;
	private int driveTimeSignal;
	private int pause;
	private int reset;
	private int countryChange;
	private int shutterSound;
	private int button_d_9h;
	private int button_d_11h;
	private int button_d_start;
	private int button_d_end;
	private int button_d_30m_left;
	private int button_d_45m_left;
	private int button_d_60m_left;
	private static final int SOUND_REPEAT_DELAY = 3000;
	private Handler mHandler = new Handler();

	private SoundManager(Context context) {
		this.context = context;
		// With setMaxStreams(1) only one clip sounds at a time, so a new play call may stop a clip
		// that is still playing.
		soundPool = new SoundPool.Builder().setMaxStreams(1).build();
		// Restores the saved user sound; a missing or empty value loads the bundled frequent_beeps
		// clip into the pool instead.
		setFrequencySound(PersistantStorage.getProperty(USER_SOUND));
		beep = soundPool.load(context, R.raw.beep, 1);
		longBeep = soundPool.load(context, R.raw.longbeep, 1);
		countryChange = soundPool.load(context, R.raw.country_change, 1);
		shutterSound = soundPool.load(context, R.raw.camera_shutter, 1);
		driveTimeSignal = soundPool.load(context, R.raw.drive_timer_signal, 1);
		pause = soundPool.load(context, R.raw.pause, 1);
		reset = soundPool.load(context, R.raw.reset, 1);
		button_d_9h = soundPool.load(context, R.raw.button_d_9h, 1);
		button_d_11h = soundPool.load(context, R.raw.button_d_11h, 1);
		button_d_start = soundPool.load(context, R.raw.button_d_start, 1);
		button_d_end = soundPool.load(context, R.raw.button_d_end, 1);
		button_d_30m_left = soundPool.load(context, R.raw.button_d_30m_left, 1);
		button_d_45m_left = soundPool.load(context, R.raw.button_d_45m_left, 1);
		button_d_60m_left = soundPool.load(context, R.raw.button_d_60m_left, 1);
		// Overrides the field's initial 3. SoundPool repeats a clip this many extra times, so 2
		// gives the three plays of the Triple methods.
		loop = 2;
	}

	/**
	 * Builds the instance from App.appInstance on first use. init can also be called directly and
	 * replaces any existing instance.
	 */
	public synchronized static SoundManager getInstance() {
		if (soundManager == null) {
			init(App.appInstance);
		}
		return soundManager;
	}

	public static void init(Context context) {
		soundManager = new SoundManager(context);
	}

	private void playBeep() {
		float volume = getVolume();
		soundPool.play(beep, volume, volume, 1, 0, 1);
	}

	// Stored volume, full volume when none is set
	private float getVolume() {
		String volumeProperty = PersistantStorage.getProperty("PREFERENCE_VOLUME");
		return volumeProperty == null ? 1 : Float.parseFloat(volumeProperty);
	}

	private void playLongBeep() {
		float volume = getVolume();
		soundPool.play(longBeep, volume, volume, 1, 0, 1);
	}

	private void playFrequentBeeps() {
		selectFrequentBeep(0);
	}

	private void selectFrequentBeep(int loop) {
		// 0 means no pool clip is set, so the prepared user MediaPlayer plays and the loop count
		// is ignored. Otherwise loop is the SoundPool repeat count, e.g. 1 plays the clip twice.
		if (frequentBeeps == 0) {
			if (player != null) {
				player.start();
			}
		} else {
			float volume = getVolume();
			soundPool.play(frequentBeeps, volume, volume, 1, loop, 1);
		}
	}

	private void playFrequentBeepsTriple() {
		selectFrequentBeep(loop);
	}

	public void playDriveTimeSingle() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			float volume = getVolume();
			soundPool.play(driveTimeSignal, volume, volume, 1, 0, 1);
		}
	}

	public void playDriveTimeTriple() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			float volume = getVolume();
			soundPool.play(driveTimeSignal, volume, volume, 1, loop, 1);
		}
	}

	public void playNotification() {
		if (!DriverActivity.isSoundDisabled) {
			playBeep();
		}
	}
	
	public void playStartNotification(String pContext) {
		if (!DriverActivity.isSoundDisabled) {
			float volume = getVolume();
			switch (pContext) {
				case "BUTTONDB_CONTEXT":
					soundPool.play(button_d_start, volume, volume, 1, 0, 1);
					break;
				case "BUTTONDB_9H_CONTEXT":
					soundPool.play(button_d_9h, volume, volume, 1, 0, 1);
					break;
				case "BUTTONDB_11H_CONTEXT":
					soundPool.play(button_d_11h, volume, volume, 1, 0, 1);
					break;
			}
		}
	}

	public void playPause() {
		if (!DriverActivity.isSoundDisabled) {
			float volume = getVolume();
			soundPool.play(pause, volume, volume, 1, 0, 1);
		}
	}

	public void playReset() {
		if (!DriverActivity.isSoundDisabled) {
			float volume = getVolume();
			soundPool.play(reset, volume, volume, 1, 0, 1);
		}
	}

	public void playButtonClickSound() {
		if (!DriverActivity.isSoundDisabled) {
			playLongBeep();
		}
	}

	public void playWarning() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			playFrequentBeeps();
		}
	}

	public void playDBWarning() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			playDB();
		}
	}

	public void playDB() {
		if (frequentBeeps == 0) {
			if (player != null) {
				player.start();
			}
		} else {
			float volume = getVolume();
			// The clip comes from the warning-time setting, while frequentBeeps only decides
			// whether the MediaPlayer plays instead.
			soundPool.play(getDBPreset(), volume, volume, 1, 0, 1);
		}
	}

	private int getDBPreset() {
		int intCurrentButtonSound;
		long currentTimerWarningTime;
		String currentWarningTimeProperty = PersistantStorage.getProperty("PREFERENCE_WARNING_EXPIRE_TIME");
		// A missing value and 1 both count as 30 minutes. Any value other than 45 or 60, e.g. 90,
		// also ends on the 30-minute clip, and a non-numeric value makes Long.parseLong throw.
		if (currentWarningTimeProperty == null || Long.parseLong(currentWarningTimeProperty) == 1) {
			currentTimerWarningTime = 30;
		} else {
			currentTimerWarningTime = Long.parseLong(currentWarningTimeProperty);
		}
		intCurrentButtonSound = button_d_30m_left;
		if (currentTimerWarningTime == 45) {
			intCurrentButtonSound = button_d_45m_left;
		} else if (currentTimerWarningTime == 60) {
			intCurrentButtonSound = button_d_60m_left;
		}
		return intCurrentButtonSound;
	}

	public void playWarningInfinite() {
		// Repeats every 3000 ms only while the app is in the background. Once the app is in the
		// foreground, the chain ends and a playing user sound is stopped.
		if (!ProcessUtils.isAppOnForeground(context)) {
			if (DriverActivity.isSoundDisabled) {
				vibrateInsteadOfSound();
			} else {
				playFrequentBeeps();
			}
			mHandler.postDelayed(this::playWarningInfinite, SOUND_REPEAT_DELAY);
		} else {
			stopCustomUserAlarm();
		}
	}

	public void playIntermediateResult() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			selectFrequentBeep(1);
		}
	}

	public void playIntermediateResultInfinite() {
		if (!ProcessUtils.isAppOnForeground(context)) {
			playIntermediateResult();
			// When the app is in the foreground, this chain just stops rescheduling and does not
			// stop the MediaPlayer.
			mHandler.postDelayed(this::playIntermediateResultInfinite, SOUND_REPEAT_DELAY);
		}
	}

	public void playAlert() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			playFrequentBeepsTriple();
		}
	}

	public void playAlertInfinite() {
		if (!ProcessUtils.isAppOnForeground(context)) {
			if (DriverActivity.isSoundDisabled) {
				vibrateInsteadOfSound();
			} else {
				playFrequentBeeps();
			}
			mHandler.postDelayed(this::playAlertInfinite, SOUND_REPEAT_DELAY);
		} else {
			stopCustomUserAlarm();
		}
	}

	public void playCountryChangeSound() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			float volume = getVolume();
			soundPool.play(countryChange, volume, volume, 1, 0, 1);
		}
	}

	public void vibrate() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			v.vibrate(200);
		}
	}

	public void vibrateInsteadOfSound() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			// mHandler is bound to the looper of the thread that constructed this instance, so the
			// vibration starts there.
			mHandler.post(() -> {
				// The pattern waits 0 ms, vibrates 500 ms, pauses 500 ms and vibrates 500 ms
				// again. The -1 below means it is not repeated.
				long[] pattern = {0, 500, 500, 500};
				// VibrationEffect exists from Android O; older versions take the raw pattern.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					v.vibrate(VibrationEffect.createWaveform(pattern, -1));
				} else {
					v.vibrate(pattern, -1);
				}
			});
		}
	}

	public void playCameraShutter() {
		if (DriverActivity.isSoundDisabled) {
			vibrateInsteadOfSound();
		} else {
			float volume = getVolume();
			soundPool.play(shutterSound, volume, volume, 1, 0, 1);
		}
	}

	public void changeFrequencySound(String fileLocation) {
		PersistantStorage.addProperty(USER_SOUND, fileLocation);
		// The path is stored even when null. A non-null path clears the pool clip so the
		// MediaPlayer is used, unless setFrequencySound then loads a short file into the pool.
		if (fileLocation != null) {
			frequentBeeps = 0;
		}
		setFrequencySound(fileLocation);
	}

	private void setFrequencySound(String fileLocation) {
		if (!TextUtils.isEmpty(fileLocation)) {
			Uri uri = Uri.parse(fileLocation);
			// Frees the previous player's native resources before the field is replaced.
			if (player != null) {
				player.release();
			}
			// MediaPlayer.create returns a prepared player, or null when it cannot; only the null
			// case tries a manual prepare.
			player = MediaPlayer.create(context, uri);
			if (player == null) {
				player = new MediaPlayer();
				try {
					player.setDataSource(context, uri);
					player.prepare();
					long duration = player.getDuration();
					// Files under 3000 ms, e.g. 1500 ms, are also loaded into SoundPool by path
					// and then played from the pool. Longer ones play through the prepared player.
					if (duration < SOUND_REPEAT_DELAY) {
						frequentBeeps = soundPool.load(uri.getPath(), 1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A file that cannot be opened or prepared falls back to the bundled clip.
					frequentBeeps = soundPool.load(context, R.raw.frequent_beeps, 1);
				}
			}
		} else {
			frequentBeeps = soundPool.load(context, R.raw.frequent_beeps, 1);
		}
	}

	public void copyFile(Uri newFile) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			inputStream = resolver.openInputStream(newFile);
			// Always writes the same sounds.mp3 in app-private storage, overwriting any earlier
			// user sound.
			String newFileName = context.getFilesDir().getAbsolutePath() + USER_SOUNDS_MP3;
			File outputFile = new File(newFileName);
			outputStream = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1000];
			int read;
			if (inputStream != null) {
				// Copies in chunks of up to 1000 bytes until read returns -1 at end of stream.
				while ((read = inputStream.read(buffer, 0, buffer.length)) !=
						-1) {
					outputStream.write(buffer, 0, read);
				}
			}
			changeFrequencySound(outputFile.getPath());
		} catch (Exception e) {
			// Any failure during copying stores a null path and reverts to the bundled warning
			// clip.
			changeFrequencySound(null);
			e.printStackTrace();
		} finally {
			// Runs whether copying succeeded or failed; either stream may still be null here.
			closeResources(inputStream, outputStream);
		}
	}

	public void stopCustomUserAlarm() {
		if (player != null) {
			if (player.isPlaying()) {
				// After stop, the MediaPlayer can only start again once it is prepared, so it is
				// prepared here for the next alarm.
				player.stop();
				try {
					player.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes each non-null resource in order; a close that fails is logged and the remaining ones
	 * are still closed.
	 */
	private void closeResources(Closeable... resources) {
		for (Closeable res : resources) {
			try {
				if (res != null)
					res.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
