// Stand-in for Play-services location's LocationResult (the fused provider needs Google Play
// services, which this machine lacks): the fixes of one delivery, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.get(locations.size() - 1);
    }
}
