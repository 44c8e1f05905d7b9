/*
 * Plays ToneGenerator beeps on the music stream from one lazily built instance. startTone1 runs
 * tone 1 at volume 50 until stopTone1 releases it. beepShort and beepLong share a second generator
 * at volume 75, pair it with a vibration of the same length, and release it from a main-looper
 * handler after 200 or 600 ms. Each generator is created on first use and nulled on release, so
 * the next call builds a fresh one.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.branomex.antibag.App;

public class ToneUtils {
	/**
	 * Being volatile keeps the double-checked locking in getInstance from handing another thread a
	 * partly built instance.
	 */
	private volatile static ToneUtils instance;
	private final Handler releaseToneHandler = new Handler(Looper.getMainLooper());
	ToneGenerator toneGen1;
	ToneGenerator toneGen2;
	/**
	 * Looked up when the instance is built, so App.getInstance must already return the application
	 * before the first getInstance call.
	 */
	Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	public static final int TONE_1 = 1;
	public static final int TONE_2 = 0;

	public static ToneUtils getInstance() {
		ToneUtils localInstance = instance;
		if (localInstance == null) {
			synchronized (ToneUtils.class) {
				// Read again under the lock, because another thread may have created the instance
				// after the first check.
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new ToneUtils();
				}
			}
		}
		return localInstance;
	}

	private ToneUtils() {
	}

	public void startTone1() {
		try {
			if (toneGen1 == null)
				toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
			toneGen1.startTone(TONE_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopTone1() {
		releaseTone1();
	}

	public void beepShort() {
		try {
			if (toneGen2 == null) {
				toneGen2 = new ToneGenerator(AudioManager.STREAM_MUSIC, 75);
			}
			toneGen2.startTone(TONE_2);
			vibrator.vibrate(200);
			// Releases after the same 200 ms the vibration lasts, so sound and vibration end
			// together. The next beep builds a fresh generator. An earlier beep's pending release
			// is dropped first, so it cannot cut this beep short.
			releaseToneHandler.removeCallbacksAndMessages(null);
			releaseToneHandler.postDelayed(this::releaseTone2, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void beepLong() {
		try {
			if (toneGen2 == null)
				toneGen2 = new ToneGenerator(AudioManager.STREAM_MUSIC, 75);
			toneGen2.startTone(TONE_2);
			vibrator.vibrate(600);
			// The release is timed to the 600 ms vibration; clearing first stops an earlier beep's
			// release from ending this one early.
			releaseToneHandler.removeCallbacksAndMessages(null);
			releaseToneHandler.postDelayed(this::releaseTone2, 600);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseTone1() {
		if (toneGen1 != null) {
			toneGen1.stopTone();
			toneGen1.release();
			// Nulling the field makes the next startTone1 build a new generator.
			toneGen1 = null;
		}
	}

	private void releaseTone2() {
		if (toneGen2 != null) {
			toneGen2.stopTone();
			toneGen2.release();
			toneGen2 = null;
		}
	}
}
