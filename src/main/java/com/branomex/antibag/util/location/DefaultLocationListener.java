/*
 * Forwards platform location callbacks as local broadcasts and records the latest fix. Each new
 * location is saved to persistent storage and then broadcast under the same action and extra key
 * used for FusedProviderHelper-named location events, so listeners for those events receive these
 * fixes too. GPS provider enable and disable events become an availability broadcast carrying a
 * boolean.
 */
package com.branomex.antibag.util.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.branomex.antibag.App;
import com.branomex.antibag.util.PersistantStorage;

public class DefaultLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The action and the extra key are both the FusedProviderHelper class name plus
        // LOCATION_CHANGED, as LocationUpdatesSender builds them and drive time reads them.
        Intent intent = createIntent(FusedProviderHelper.class.getSimpleName() + LocationUpdatesSender.LOCATION_CHANGED, FusedProviderHelper.class.getSimpleName() + LocationUpdatesSender.LOCATION_CHANGED, location);
        addLastKnownLocation(location);
        App.getLocalBroadcastManager().sendBroadcast(intent);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            // Unlike LocationUpdatesSender, this uses the bare constant as both action and extra
            // key, with no class-name prefix, so only receivers registered for that exact action
            // get it; events from other providers are ignored.
            Intent intent = new Intent(LocationUpdatesSender.LOCATION_AVAILABILITY_CHANGED);
            intent.putExtra(LocationUpdatesSender.LOCATION_AVAILABILITY_CHANGED, false);
            App.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent(LocationUpdatesSender.LOCATION_AVAILABILITY_CHANGED);
            intent.putExtra(LocationUpdatesSender.LOCATION_AVAILABILITY_CHANGED, true);
            App.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private Intent createIntent(String action, String name, Location extra) {
        final Intent intent = new Intent();
        intent.setAction(action);
        // Without both a name and a location, the intent carries only its action.
        if (extra != null && name != null) {
            intent.putExtra(name, extra);
        }
        return intent;
    }

    private static void addLastKnownLocation(Location lastKnownLocation) {
        if (lastKnownLocation != null) {
            // Stored as latitude, longitude and speed joined by single spaces, e.g. "52.1 4.3
            // 12.5"; a null location leaves the previous value in place.
            PersistantStorage.addProperty("PREFERENCE_LAST_KNOWN_LOCATION",
                    lastKnownLocation.getLatitude() + " " + lastKnownLocation.getLongitude() + " " + lastKnownLocation.getSpeed());
        }
    }

}
