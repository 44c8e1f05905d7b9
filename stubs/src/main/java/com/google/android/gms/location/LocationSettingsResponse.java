// Stand-in for Play-services location's LocationSettingsResponse (the settings check needs Google
// Play services, which this machine lacks): carries the states the stand-in SettingsClient found.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
