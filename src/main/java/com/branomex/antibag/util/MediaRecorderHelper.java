/*
 * Records microphone audio to a file. initPath picks the output path; start and stop each wait 100
 * ms and then either configure and start, or stop and reset, a single reused MediaRecorder, and
 * they report back through MediaRecorderHelperInterface on the main thread. The recorder, the
 * output path and the started flag are shared across calls, so initPath must run before start.
 * release frees the recorder and disposes the subscriptions, after which start and stop do
 * nothing; clear only cancels pending timers.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MediaRecorderHelper {
    private static final String MEDIA_RECORDER_TAG = "MEDIA_RECORDER_TAG";

    private Context context;
    /**
     * Output path built by the most recent initPath; null until initPath has been called.
     */
    private String fileName = null;

    private MediaRecorderHelperInterface mediaRecorderHelperInterface;
    /**
     * Holds the pending start and stop timers; once release disposes it, start and stop add no
     * more work.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Created by the first startRecording and reused after each reset; release sets it back to
     * null.
     */
    private MediaRecorder recorder = null;

    /**
     * Written by startRecording and stopRecording on the timer thread, and read through
     * isRecordingStarted.
     */
    private boolean isRecordingStarted;

    public MediaRecorderHelper(Context pContext, MediaRecorderHelperInterface pMediaRecorderHelperInterface) {
        this.context = pContext;
        compositeDisposable = new CompositeDisposable();
        this.mediaRecorderHelperInterface = pMediaRecorderHelperInterface;
    }

    public void initPath(String pDirectoryPath) {
        // The name is the formatted current date with spaces turned into underscores, then an
        // underscore, the current millis and .3gp, as in <date>_<millis>.3gp; the millis suffix
        // keeps two names made within the same formatted date apart.
        Date date = new Date(System.currentTimeMillis());
        String fileNameString = StringUtils.dateToString(context, date);
        fileNameString = fileNameString.replaceAll(" ", "_");

        fileNameString = fileNameString + "_" + System.currentTimeMillis() + ".3gp";

        // With the entry's folder, the recording goes into it; otherwise it goes into
        // ConstUtils.PATH_DIRECTORY.
        if (pDirectoryPath != null) {
            fileName = pDirectoryPath + "/" + fileNameString;
        } else {
            File file = new File(ConstUtils.PATH_DIRECTORY);
            fileName = file.getAbsolutePath() + "/" + fileNameString;
        }
    }

    public void start() {
        if (!compositeDisposable.isDisposed()) {
            // Completable.timer emits on RxJava's computation scheduler, so startRecording runs
            // off the main thread and only the onStarted callback is moved to the main thread. An
            // exception from startRecording skips onStarted and is printed.
            compositeDisposable.add(Completable
                    .timer(100, TimeUnit.MILLISECONDS)
                    .doOnComplete(this::startRecording)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> mediaRecorderHelperInterface.onStarted(),
                            Throwable::printStackTrace));
        }
    }

    public void stop() {
        if (!compositeDisposable.isDisposed()) {
            // Same pattern as start: stopRecording runs on the timer thread after 100 ms, then
            // onStopped is called on the main thread.
            compositeDisposable.add(Completable
                    .timer(100, TimeUnit.MILLISECONDS)
                    .doOnComplete(this::stopRecording)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> mediaRecorderHelperInterface.onStopped(),
                            Throwable::printStackTrace));
        }
    }

    private void startRecording() throws IOException {
        // Set before prepare, so it reads true even when prepare or start throws, and the caller's
        // stop resets the recorder.
        isRecordingStarted = true;

        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // The high-quality camcorder profile supplies the audio codec, bit rate and sample rate,
        // so the audio settings follow what the device reports for that profile.
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // MediaRecorder needs this order: source, then output format, then encoder and its
        // parameters, then output file, then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(camcorderProfile.audioCodec);
        recorder.setAudioEncodingBitRate(camcorderProfile.audioBitRate);
        recorder.setAudioSamplingRate(camcorderProfile.audioSampleRate);
        recorder.setOutputFile(fileName);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing records, so start's subscriber gets the error instead of onStarted.
            throw e;
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            isRecordingStarted = false;

            // reset returns the recorder to idle so startRecording can configure it again. stop
            // throws when nothing was recorded, and the catch absorbs that before the reset.
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.reset();
        }
    }

    public String getPath() {
        return fileName;
    }

    public boolean isRecordingStarted() {
        return isRecordingStarted;
    }

    /**
     * stop throws if the recorder is not recording, so the catch still releases it, and finally
     * nulls the field so a later stopRecording does nothing. Disposing afterwards means start and
     * stop never reach the recorder again on this helper.
     */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    recorder.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } finally {
                recorder = null;
            }
        }

        compositeDisposable.dispose();
    }

    /**
     * Cancels pending start and stop timers but, unlike dispose, leaves the container able to
     * accept new ones.
     */
    public void clear() {
        compositeDisposable.clear();
    }

    /**
     * Callbacks delivered on the main thread once a delayed start or stop has finished without an
     * error.
     */
    public interface MediaRecorderHelperInterface {
        void onStarted();

        void onStopped();
    }
}
