// Stand-in for Play-services location's LocationCallback (the fused provider needs Google Play
// services, which this machine lacks): the app's callback, told of each result the stand-in
// FusedLocationProviderClient receives from the platform's LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
