/*
 * Drives the platform LocationManager as a lazily created single instance and republishes its
 * events as local broadcasts named after this class. On API 31 and later it uses the fused
 * provider, and on earlier versions the GPS provider; every method picks the provider with the
 * same test. Enabling registers this object as the listener, so single fixes, batched fixes and
 * provider switches flow through LocationUpdatesSender, and so do GNSS start and stop once that
 * callback is registered.
 */
package com.branomex.antibag.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.branomex.antibag.App;

import java.util.List;

public class LocationManagerHelper extends LocationProviderAbstractClass implements LocationListener {

    /**
     * Minimum time between updates in milliseconds; a zero distance means movement is not
     * required.
     */
    private static final int LOCATION_INTERVAL = 2000;
    private static final int LOCATION_MIN_DISTANCE_DIFFERENCE = 0;

    private static LocationManagerHelper instance;
    private final LocationManager mLocationManager;
    private GnssStatus.Callback mGnssCallback;
    private boolean isRequested;

    private LocationManagerHelper() {
        mLocationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerHelper getInstance() {
        if (instance == null) {
            instance = new LocationManagerHelper();
        }
        return instance;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Each fix goes out twice, once as a location change and once as a country-change event,
        // with the same Location in both.
        LocationUpdatesSender.sendLastLocation(LocationManagerHelper.class.getSimpleName(), location);
        LocationUpdatesSender.sendCountryChanged(LocationManagerHelper.class.getSimpleName(), location);
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        // Batched fixes arrive here as a list and are broadcast together rather than one by one.
        LocationUpdatesSender.sendLocationList(LocationManagerHelper.class.getSimpleName(), locations);
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Enable and disable events from any other provider are ignored.
        if (provider.equals(Build.VERSION.SDK_INT >= 31 ? LocationManager.FUSED_PROVIDER : LocationManager.GPS_PROVIDER))
            LocationUpdatesSender.sendLocationAvailabilityChanged(LocationManagerHelper.class.getSimpleName(), true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(Build.VERSION.SDK_INT >= 31 ? LocationManager.FUSED_PROVIDER : LocationManager.GPS_PROVIDER))
            LocationUpdatesSender.sendLocationAvailabilityChanged(LocationManagerHelper.class.getSimpleName(), false);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public boolean isRequested() {
        return isRequested;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void enableLocationUpdates() {
        isRequested = true;
        // This overload takes no Looper, so callbacks come through the Looper of the calling
        // thread; the flag is set whether or not the request succeeds.
        mLocationManager.requestLocationUpdates(Build.VERSION.SDK_INT >= 31 ? LocationManager.FUSED_PROVIDER : LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_MIN_DISTANCE_DIFFERENCE, this);
    }

    @Override
    public void removeLocationUpdates() {
        isRequested = false;
        mLocationManager.removeUpdates(this);
    }

    public boolean isLocationProviderEnabled() {
        return mLocationManager.isProviderEnabled(Build.VERSION.SDK_INT >= 31 ? LocationManager.FUSED_PROVIDER : LocationManager.GPS_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    public void registerGnssCallback() {
        // Each call replaces the stored callback, so after two registrations
        // unregisterGnssCallback removes only the second.
        mLocationManager.registerGnssStatusCallback(mGnssCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                // GNSS start and stop reuse the availability broadcast sent on provider enable and
                // disable, so receivers cannot tell the two sources apart.
                LocationUpdatesSender.sendLocationAvailabilityChanged(LocationManagerHelper.class.getSimpleName(), true);
            }

            @Override
            public void onStopped() {
                LocationUpdatesSender.sendLocationAvailabilityChanged(LocationManagerHelper.class.getSimpleName(), false);
            }
        }, null);
    }

    public void unregisterGnssCallback() {
        mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
    }

}
