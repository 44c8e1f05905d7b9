/*
 * Saves a bitmap as a screenshot file off the main thread and reports the saved path on the main
 * thread. The bitmap and the context are held weakly; if either has been collected, the task
 * returns null and the listener is not called.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

public class SaveImageTask extends AsyncTask<Long, Void, String> {
    private final ScreenSavedListener screenSavedListener;

    private final WeakReference<Bitmap> bitmapWeak;
    private final WeakReference<Context> contextWeak;

    public SaveImageTask(Context pContext, Bitmap pBitmap, ScreenSavedListener pScreenSavedListener) {
        contextWeak = new WeakReference<>(pContext);
        bitmapWeak = new WeakReference<>(pBitmap);
        screenSavedListener = pScreenSavedListener;
    }

    @Override
    protected String doInBackground(Long... startTime) {
        Bitmap bitmap = bitmapWeak.get();

        if(bitmap == null) {
            return null;
        }

        Context context = contextWeak.get();

        if(context == null) {
            return null;
        }

        // Only the first time is used; executing with none throws.
        File root = FileHelper.makeDirectory(startTime[0]);
        return ScreenshotUtils.saveScreenshot(context, root, bitmap);
    }

    @Override
    protected void onPostExecute(final String pPath) {
        super.onPostExecute(pPath);

        // A null path, from a collected reference or a failed write in saveScreenshot, is dropped
        // without a callback.
        if (pPath != null) {
            screenSavedListener.saveDataToDatabase(pPath);
        }
    }
}
