// Stand-in for Play-services location's LocationSettingsRequest (the settings check needs Google
// Play services, which this machine lacks): the stand-in SettingsClient checks only that location
// is on, so the request keeps nothing of the location requests added to it.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
