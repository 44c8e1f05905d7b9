package com.branomex.antibag.util;

import android.Manifest;

import com.branomex.antibag.App;

public class ConstUtils {

    // The folder that holds the app's files: a folder per journal entry with its screenshot and
    // notes. It is named like the app, and backups carry it under that name.
    public static String EXTERNAL_FILES_DIRECTORY =
            App.getInstance().getExternalFilesDir(null).getAbsolutePath();
    public static String PATH_DIRECTORY = EXTERNAL_FILES_DIRECTORY + "/AntiBAG";

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] LOCATION_PERMISSIONS_API_29 = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    public static final String[] ruMonthNames = {"Январь", "Февраль", "Март", "Апрель", "Май",
            "Июнь", "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    public static class NoteType {

        /**
         * The note type for a picked file: a photo, a video, a recording, or else a document.
         */
        public static String getNoteTypeFromFileMimeType(String mimeType) {
            if (mimeType != null) {
                if (mimeType.startsWith("image/")) {
                    return "IMAGE_NOTE";
                } else if (mimeType.startsWith("video/")) {
                    return "VIDEO_NOTE";
                } else if (mimeType.startsWith("audio/")) {
                    return "AUDIO_NOTE";
                }
            }
            return "DOCUMENT_NOTE";
        }
    }
}
