// Stand-in for Google Maps' OnMapReadyCallback (the real map needs Google Play services, which
// this machine lacks): SupportMapFragment.getMapAsync hands the stand-in GoogleMap to it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
