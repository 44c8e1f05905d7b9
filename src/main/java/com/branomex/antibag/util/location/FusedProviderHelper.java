/*
 * Wraps the Play services fused location client in one lazily created instance built around a
 * single high-accuracy request. Callers pass their own LocationCallback to start and stop updates,
 * and the isRequested flag tracks which of the two was called last. The same request is used to
 * check the device's location settings. The result of that check is broadcast through
 * LocationUpdatesSender under this class's name or, when it can be resolved, handled by a system
 * dialog shown from a supplied activity.
 */
package com.branomex.antibag.util.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.branomex.antibag.App;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class FusedProviderHelper {

    /**
     * Intervals and wait time are in milliseconds: updates are wanted every 5 s, accepted as often
     * as every 3 s, and may be batched for up to 5 s; a zero displacement lets updates arrive even
     * when the device has not moved.
     */
    private static final int LOCATION_FASTEST_INTERVAL = 3000;
    private static final int LOCATION_INTERVAL = 5000;
    private static final int LOCATION_MIN_DISTANCE_DIFFERENCE = 0;
    private static final int LOCATION_MAX_WAIT_TIME = 5000;

    private static FusedProviderHelper instance;
    private final FusedLocationProviderClient mFusedLocationClient;
    private final LocationRequest mLocationRequest;
    private boolean isRequested;

    private FusedProviderHelper() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(App.getInstance());
        mLocationRequest = LocationRequest.create()
                .setInterval(LOCATION_INTERVAL)
                .setFastestInterval(LOCATION_FASTEST_INTERVAL)
                .setMaxWaitTime(LOCATION_MAX_WAIT_TIME)
                .setSmallestDisplacement(LOCATION_MIN_DISTANCE_DIFFERENCE)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public static FusedProviderHelper getInstance() {
        if (instance == null) {
            instance = new FusedProviderHelper();
        }
        return instance;
    }

    public boolean isRequested() {
        return isRequested;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationCallback locationCallback) {
        Log.d("TAG_FUSEDHELPER", "enableLocationUpdates: ");
        // The flag is set before the request is made and is not tied to its outcome, so it records
        // only that updates were asked for.
        isRequested = true;
        // Results are delivered through the Looper of the thread that calls this method.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    public void removeLocationUpdates(LocationCallback locationCallback) {
        isRequested = false;
        mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    public void checkIfGpsEnabled(@Nullable Activity activity, @Nullable Integer requestCode) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(App.getInstance());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // A successful check broadcasts whether location is usable under the FusedProviderHelper
        // prefix; a response without settings states sends nothing.
        task.addOnSuccessListener(locationSettingsResponse -> {
            if (locationSettingsResponse != null && locationSettingsResponse.getLocationSettingsStates() != null) {
                LocationUpdatesSender.sendLocationAvailabilityChanged(FusedProviderHelper.class.getSimpleName(), locationSettingsResponse.getLocationSettingsStates().isLocationUsable());
            }
        });
        task.addOnFailureListener(e -> {
            // Failures are acted on only when both an activity and a request code were given and
            // the error is resolvable; any other failure sends no broadcast.
            if (activity != null && requestCode != null) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(activity,
                                requestCode);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

}
