/*
 * Builds and sends local broadcasts for location events. Each action and its extra key are formed
 * by joining a caller's class name with a fixed suffix, so receivers must register for exactly the
 * same joined string.
 */
package com.branomex.antibag.util.location;

import android.content.Intent;
import android.location.Location;

import com.branomex.antibag.App;

import java.util.ArrayList;
import java.util.List;

public class LocationUpdatesSender {

    public static final String LOCATION_CHANGED = "LOCATION_CHANGED";
    public static final String LOCATION_COUNTRY_CHANGED = "LOCATION_COUNTRY_CHANGED";
    public static final String LOCATION_LIST = "LOCATION_LIST";
    public static final String LOCATION_AVAILABILITY_CHANGED = "LOCATION_AVAILABILITY_CHANGED";

    public static void sendCountryChanged(String className, Location location) {
        // For example, LocationManagerHelper with this suffix gives the action and key
        // "LocationManagerHelperLOCATION_COUNTRY_CHANGED".
        Intent intent = new Intent(className + LOCATION_COUNTRY_CHANGED);
        intent.putExtra(className + LOCATION_COUNTRY_CHANGED, location);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void sendLastLocation(String className, Location location) {
        Intent intent = new Intent(className + LOCATION_CHANGED);
        intent.putExtra(className + LOCATION_CHANGED, location);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void sendLocationList(String className, List<Location> locations) {
        Intent intent = new Intent(className + LOCATION_LIST);
        // The list is copied because the parcelable list extra accepts only an ArrayList.
        ArrayList<Location> locationArrayList = new ArrayList<>(locations);
        intent.putParcelableArrayListExtra(className + LOCATION_LIST, locationArrayList);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void sendLocationAvailabilityChanged(String className, boolean state) {
        Intent intent = new Intent(className + LOCATION_AVAILABILITY_CHANGED);
        // Senders pass true when the provider or GNSS starts and false when it stops.
        intent.putExtra(className + LOCATION_AVAILABILITY_CHANGED, state);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

}
