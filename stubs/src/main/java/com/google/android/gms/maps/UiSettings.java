// Stand-in for Google Maps' UiSettings (the real map needs Google Play services): the two
// switches the app sets. Nothing is drawn, so they are not kept.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
