package com.branomex.antibag.util;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Date and time as the user reads them, e.g. "18.12.2026 14:05". Callers turn it into file
     * names, so it holds no slash.
     */
    public static String dateToString(Context context, Date date) {
        String pattern = DateFormat.is24HourFormat(context) ? "dd.MM.yyyy HH:mm" : "dd.MM.yyyy hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Reads a location stored as "latitude longitude speed".
     */
    public static Location getLocationFromString(String value) {
        String[] parts = value.trim().split(" ");
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        if (parts.length > 2) {
            location.setSpeed(Float.parseFloat(parts[2]));
        }
        return location;
    }
}
