// Stand-in for Play-services location's LocationServices (the fused provider needs Google Play
// services, which this machine lacks): hands out the fused client and the settings client, both
// working on the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
