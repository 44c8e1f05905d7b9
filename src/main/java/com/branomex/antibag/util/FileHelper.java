/*
 * Keeps each journal entry's files in a folder named by its time under ConstUtils.PATH_DIRECTORY,
 * copies picked content into it, and works out file types, paths and recording lengths. copyFile
 * and getMimeTypeFromUri both rely on getFileName, which asks the content resolver for the display
 * name and falls back to the last segment of the uri's path. Failed reads in copyFile,
 * getPathFromUri and getAudioDuration are logged under TAG and answered with null or 0 rather than
 * thrown, so callers must check those results.
 */
package com.branomex.antibag.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.branomex.antibag.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the journal: the folder of each entry, copies of picked files, their types and paths.
 */
public class FileHelper {

    private static final String TAG = "FileHelper";

    /**
     * The folder of the journal entry that started (or, without a start, ended) at the given time.
     */
    public static File makeDirectory(long time) {
        // For example, time 1700000000000 gives PATH_DIRECTORY/1700000000000/. The result of
        // mkdirs is not checked, so callers get the File even if the folder could not be made.
        File directory = new File(ConstUtils.PATH_DIRECTORY + "/" + time + "/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Copies the content behind the uri into the folder, under its own name. Returns the new
     * file's path, or null when it could not be copied.
     */
    public static String copyFile(Uri uri, String directoryPath) {
        ContentResolver resolver = App.getInstance().getContentResolver();
        File target = new File(directoryPath, getFileName(uri));
        // Both streams close through try-with-resources. openInputStream may return null, and the
        // read on it then throws a NullPointerException, which the catch below handles.
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks: read returns -1 at the end, and each write passes on only the
            // bytes just read.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, "copyFile: " + uri, e);
            return null;
        }
        return target.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        // Gives false for a null path or when the delete does not succeed.
        return path != null && new File(path).delete();
    }

    public static String getMimeTypeFromUri(Uri uri) {
        // A content uri asks its provider first; other schemes, or a provider that gives no type,
        // fall back to the extension of the file's name.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = App.getInstance().getContentResolver().getType(uri);
            if (type != null) {
                return type;
            }
        }
        return getMimeTypeFromExtension(getFileName(uri));
    }

    /**
     * The context is not used: the type comes from the path's extension alone.
     */
    public static String getMimeType(String path, Context context) {
        return getMimeTypeFromExtension(path);
    }

    /**
     * The file path behind a document, a tree root on shared storage, a media item or a file uri;
     * null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A document id has the form "volume:relative/path", and the limit of 2 keeps any
            // later colons inside the path. For example, "primary:Download/a.mp3" gives the
            // external storage root plus "/Download/a.mp3", and "1A2B-3C4D:Music" gives
            // "/storage/1A2B-3C4D/Music".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equalsIgnoreCase(split[0])) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                return split.length > 1 && !split[1].isEmpty() ? root + "/" + split[1] : root;
            }
            return "/storage/" + split[0] + (split.length > 1 ? "/" + split[1] : "");
        }
        // Any other uri asks its provider for the _data column. A provider without that column
        // throws, which is logged, and the method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getPathFromUri: " + uri, e);
        }
        return null;
    }

    /**
     * Length of a recording in milliseconds, 0 when it can't be read.
     */
    public static long getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string in milliseconds; when it is absent the
            // method returns 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            Log.e(TAG, "getAudioDuration: " + path, e);
            return 0;
        } finally {
            // An exception from release is swallowed, so the result or 0 already chosen is still
            // returned.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static String getFileName(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = App.getInstance().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // A null display name falls through to the last segment of the uri's path.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "getFileName: " + uri, e);
            }
        }
        return new File(uri.getPath()).getName();
    }

    private static String getMimeTypeFromExtension(String name) {
        // For example, "Note.MP3" has its dot at 4, so "mp3" is looked up in MimeTypeMap. A null
        // name or a name with no dot gives null.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }
}
