// Stand-in for Play-services location's LocationSettingsStates (the settings check needs Google
// Play services, which this machine lacks): whether location can be used, as the platform's
// LocationManager reports it.
package com.google.android.gms.location;

public class LocationSettingsStates {

    private final boolean locationUsable;

    LocationSettingsStates(boolean locationUsable) {
        this.locationUsable = locationUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
