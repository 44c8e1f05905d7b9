/*
 * Captures a view into a bitmap, writes bitmaps as PNG files named by date and time, and manages
 * screenshot folders. A media scan after a file is deleted reports a content Uri, which is cached
 * and saved in PersistantStorage. getIntentForDirectory later reads that saved Uri back to build a
 * viewer intent.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ScreenshotUtils {
    /**
     * Cached copy of the scanned Uri; getIntentForDirectory refreshes it from storage.
     */
    private static Uri directoryUri;

    private static final int COUNT_FILES_MAX = 100;

    private static final String PREFERENCE_DIRECTORY_URI = "PREFERENCE_DIRECTORY_URI";

    private static void setDirectoryUri(Uri pDirectoryUri) {
        directoryUri = pDirectoryUri;
        PersistantStorage.addProperty(PREFERENCE_DIRECTORY_URI, pDirectoryUri.toString());
    }

    /**
     * Reads from storage only, so the value survives restarts; null when nothing was ever saved.
     */
    private static Uri getDirectoryUri() {
        String storedUri = PersistantStorage.getProperty(PREFERENCE_DIRECTORY_URI);

        if (storedUri != null) {
            return Uri.parse(storedUri);
        }

        return null;
    }

    /**
     * Null when no Uri was stored; otherwise a VIEW intent that grants read access to the Uri and
     * can be started from a non-activity context.
     */
    public static Intent getIntentForDirectory() {
        directoryUri = getDirectoryUri();

        if (directoryUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, directoryUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return intent;
        }

        return null;
    }

    /**
     * The bitmap matches the view's current size, so the view must already be laid out; a zero
     * width or height makes createBitmap throw.
     */
    public static Bitmap takeScreenshot(View pView) {
        Bitmap bitmap = Bitmap.createBitmap(pView.getWidth(), pView.getHeight(), Bitmap.Config.ARGB_8888);
        pView.draw(new Canvas(bitmap));

        return bitmap;
    }

    @Deprecated
    private static Bitmap takeCompressScreenshot(Bitmap pBitmap) {

        Bitmap bitmap = null;
        int iQuality = 75;
        ByteArrayOutputStream stream = null;

        // Tries JPEG quality 75, then 50, then 25; if 25 also fails the quality drops to 0, the
        // loop ends and null is returned.
        while (bitmap == null && iQuality >= 1) {
            try {
                stream = new ByteArrayOutputStream();
                pBitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, stream);
                byte[] bytes = stream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (OutOfMemoryError ex) {
                Log.d("Log", ex.getLocalizedMessage());
            } finally {
                if(stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the conversion was not successful, decrease the quality, the
            // iteration is continued then
            if (bitmap == null)
                iQuality -= 25;
        }

        return bitmap;
    }

    /**
     * The name takes the form <date>_<millis>.png, built from the same formatted date as the
     * recordings. Returns the absolute path, or null if opening or writing the file fails.
     */
    public static String saveScreenshot(Context pContext, File pRoot, Bitmap pBitmap) {
        Date now = new Date(System.currentTimeMillis());
        String date = StringUtils.dateToString(pContext, now);
        date = date.replaceAll(" ", "_");

        String fileName = date + "_" + System.currentTimeMillis() + ".png";

        // colons from the date are not valid in file names
        fileName = fileName.replaceAll(":", "_");
        File screenshotFile = new File(pRoot, fileName);

        try (FileOutputStream out = new FileOutputStream(screenshotFile)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e(e.getClass().getSimpleName(), e.getMessage());

            return null;
        }

        return screenshotFile.getAbsolutePath();
    }

    /**
     * Creates a folder named by the current millis under PATH_DIRECTORY and returns it whether or
     * not it already existed.
     */
    public static File makeDirectory() {
        String path = ConstUtils.PATH_DIRECTORY + "/" + System.currentTimeMillis() + "/";

        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    /**
     * Finds the file with the smallest lastModified in one pass, and on a tie the earlier array
     * entry wins: for times 300, 100, 100 it picks index 1. That file is deleted, then scanned so
     * the media store drops it. The folder must contain at least one file.
     */
    private static void removeOldest(Context pContext, File pFile) {
        File[] fileArray = pFile.listFiles();
        int indexOfOldest = 0;

        long lastModified = fileArray[indexOfOldest].lastModified();

        for (int i = 1; i < fileArray.length; i++) {
            long lngFileDate = fileArray[i].lastModified();
            if (lngFileDate < lastModified) {
                indexOfOldest = i;
                lastModified = lngFileDate;
            }
        }

        File file = new File(fileArray[indexOfOldest].getAbsolutePath());
        file.delete();
        scanFile(pContext, file);
    }

    /**
     * Returns the result of File.delete, which is false when nothing was removed.
     */
    public static boolean removeScreenshot(String filePath) {
        File file = new File(filePath);
        return file.delete();
    }

    private static void scanFile(Context pContext, File file) {
        // The scan callback stores the reported Uri as the directory Uri, replacing the one saved
        // before.
        MediaScannerConnection.scanFile(pContext, new String[]{file.toString()}, null, (path, uri) -> ScreenshotUtils.setDirectoryUri(uri));
    }
}
