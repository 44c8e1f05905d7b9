// Stand-in for Play-services location's SettingsClient (the settings check needs Google Play
// services, which this machine lacks): answers the location-settings check from the platform's
// LocationManager, whether location is switched on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse(
                new LocationSettingsStates(LocationManagerCompat.isLocationEnabled(locationManager))));
    }
}
