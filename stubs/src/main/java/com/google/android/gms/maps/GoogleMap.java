// Stand-in for Google Maps' GoogleMap (the real map needs Google Play services, which this
// machine lacks): it draws nothing, but keeps the markers, polylines, map type and camera that the
// screen sets, fits bounds to the map view's size as a Web Mercator map would, and tells the
// camera and map-loaded listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraMoveListener onCameraMoveListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** What the screen has put on the map (the real map shows them instead). */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /** What the screen has put on the map (the real map shows them instead). */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            cameraPosition = fit(update.bounds, update.padding);
        } else {
            cameraPosition = new CameraPosition(update.target, cameraPosition.zoom);
        }
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The highest zoom at which the bounds, less the padding, fit into the map view. */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        View view = fragment.getView();
        int width = Math.max(1, (view == null ? 0 : view.getWidth()) - 2 * padding);
        int height = Math.max(1, (view == null ? 0 : view.getHeight()) - 2 * padding);
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        double zoom = Math.min(Math.log(width * 360 / (256 * lonSpan)),
                Math.log(height * 2 * Math.PI / (256 * latSpan))) / Math.log(2);
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(center, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /** Nothing is drawn, so the map counts as loaded once the main thread gets to it. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    /** Nothing is drawn and no marker can be tapped, so the adapter is not kept. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
