/*
 * Shows either one recorded trip or a single point on a Google map. With a journal id in the
 * intent, it loads the entry and its intermediate points through JournalViewModel. Otherwise it
 * uses the note, start or end point passed in the intent. In both cases the map is requested only
 * after those fields are set. Markers are built on an io thread and added on the main thread,
 * where they are joined by a polyline and gathered into shared bounds that later frame the camera.
 * Intermediate markers hide below zoom 17, and the chosen map type is stored in PersistantStorage.
 */
package com.branomex.antibag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.geocode.GeocodeUtils;
import com.branomex.antibag.util.geocode.InitGeocodeUtilsTask;
import com.branomex.antibag.viewmodel.JournalViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Key under which the map type is stored as the string form of a GoogleMap.MAP_TYPE_* int; it
     * is read back with Integer.parseInt in the marker subscriber.
     */
    private final static String GOOGLE_MAP_TYPE = "GOOGLE_MAP_TYPE";

    private JournalViewModel mJournalViewModel;
    private CompositeDisposable mCompositeDisposable;

    private GoogleMap mGoogleMap;

    private IntermLatLonEntity mStartLatLon;
    private IntermLatLonEntity mEndLatLon;
    private List<IntermLatLonEntity> mIntermLatLonList;
    private IntermLatLonEntity mNoteLatLon;
    /**
     * Point whose coordinates appear in the coords text and that onCoordsClick pans to. It starts
     * as the intent's preferred point and is replaced whenever a marker's info window is built.
     */
    private IntermLatLonEntity mSelectedCoords;

    /**
     * Bounds of every marker added; built once the map is loaded and again on a distance tap to
     * frame the whole route.
     */
    private LatLngBounds.Builder builder;

    /**
     * Tracks whether the intermediate markers are currently shown, so checkMapZoom loops over them
     * only when crossing the zoom threshold.
     */
    private boolean mIntermMarkerVisibility = true;

    @BindView(R.id.loading_container)
    ConstraintLayout mLoadingContainer;
    @BindView(R.id.coords_text_view)
    AppCompatTextView mCoordsTextView;
    @BindView(R.id.distance_text_view)
    AppCompatTextView mDistanceTextView;

    /**
     * Holds only intermediate-point markers; start, end and note markers never enter it, so they
     * stay visible at every zoom.
     */
    private List<Marker> mIntermMarkerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Must run after setContentView so the bound views exist.
        ButterKnife.bind(this);

        // Created before any marker is built, because createMarkerOptions reads and writes this
        // cache.
        initMemoryCache();
        mIntermMarkerList = new ArrayList<>();

        if (GeocodeUtils.getReverseGeoCode() == null) {
            new InitGeocodeUtilsTask(App.getInstance(), null).execute();
        }

        // Stays visible until the map reports it has loaded and the camera has been fitted.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mCompositeDisposable = new CompositeDisposable();
        mJournalViewModel = new ViewModelProvider(this).get(JournalViewModel.class);

        // Zero means no journal was passed, either because there are no extras or because the key
        // is missing (getInt then returns 0).
        int journalId = 0;

        if (getIntent().getExtras() != null) {
            journalId = getIntent().getExtras().getInt("SELECTED_ITEM_KEY");
            mStartLatLon = getIntent().getExtras().getParcelable("START_LAT_LON_KEY");
            mEndLatLon = getIntent().getExtras().getParcelable("END_LAT_LON_KEY");
            mNoteLatLon = getIntent().getExtras().getParcelable("NOTE_LAT_LON_KEY");
        }

        if (journalId != 0) {
            // The coords text stays hidden for a trip until a marker's info window sets a point.
            setUpCoordsTextView(false, null);
            getLatLonListAndAsyncMap(journalId);
        }
        else {
            // Preference order is note, then start, then end. For example, an intent carrying only
            // an end point selects that end point.
            mSelectedCoords = mNoteLatLon != null ? mNoteLatLon : mStartLatLon != null ? mStartLatLon : mEndLatLon;
            setUpCoordsTextView(true, mSelectedCoords);
            asyncMap();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    private void initMemoryCache() {
        // Keys are drawable ids as strings, so each distinct icon is rasterised only once per
        // activity.
        memoryCache = new HashMap<String, BitmapDescriptor>(3);
    }

    private HashMap<String, BitmapDescriptor> memoryCache;

    public BitmapDescriptor addBitmapToMemoryCache(String key,  BitmapDescriptor bitmap) {
        return memoryCache.put(key, bitmap);
    }

    public BitmapDescriptor getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    private void setUpCoordsTextView(boolean state, IntermLatLonEntity pPoint) {
        mCoordsTextView.setVisibility(state ? View.VISIBLE : View.GONE);

        // A null place code yields an empty place name and code. The format arguments are place,
        // code, latitude, longitude.
        if (state && pPoint != null && !pPoint.isLocationNull()) {
            String placeCode = GeocodeUtils.getCurrentPlaceCode(pPoint.getLatitude(), pPoint.getLongitude());
            String place = placeCode == null ? "" : GeocodeUtils.getCurrentPlaceName(placeCode);
            mCoordsTextView.setText(String.format((String) getText(R.string.text_coords_new), place, placeCode == null ? "" : placeCode, pPoint.getLatitude(), pPoint.getLongitude()));
        }
    }

    private void setUpDistanceTextView(Integer pDistance) {
        // Both null and 0 hide the distance view.
        mDistanceTextView.setVisibility(pDistance != null && pDistance != 0 ? View.VISIBLE : View.GONE);

        if (pDistance != null && pDistance != 0) {
            // Converts metres to kilometres. For example, 12345 becomes 12.345 and is formatted by
            // ##.# as 12.3 with the default locale's separator.
            float pDistanceKM = (float) pDistance / 1000;
            DecimalFormat df = new DecimalFormat("##.#");
            String formattedString = df.format(pDistanceKM) + " " + getString(R.string.text_map_km);
            mDistanceTextView.setText(formattedString);
        }
    }

    /**
     * Fetches the entry on an io thread and applies it on the main thread. It rebuilds start and
     * end from the entry's own fields, leaving either null when its location is null, and requests
     * the map only afterwards so onMapReady sees the loaded points.
     */
    private void getLatLonListAndAsyncMap(int pJournalId) {
        mCompositeDisposable.add(
                mJournalViewModel.getJournalEntryWithIntermLatLonById(pJournalId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pJournalWithEntrySet -> {
                            setUpDistanceTextView(pJournalWithEntrySet.getEntry().getDistance());
                            mStartLatLon = pJournalWithEntrySet.getEntry().isStartLocationNull() ? null : new IntermLatLonEntity(pJournalWithEntrySet.getEntry().getId(), pJournalWithEntrySet.getEntry().getStartLatitude(), pJournalWithEntrySet.getEntry().getStartLongitude(), pJournalWithEntrySet.getEntry().getStartTime(), pJournalWithEntrySet.getEntry().getStartSpeed());
                            mEndLatLon = pJournalWithEntrySet.getEntry().isEndLocationNull() ? null : new IntermLatLonEntity(pJournalWithEntrySet.getEntry().getId(), pJournalWithEntrySet.getEntry().getEndLatitude(), pJournalWithEntrySet.getEntry().getEndLongitude(), pJournalWithEntrySet.getEntry().getEndTime(), pJournalWithEntrySet.getEntry().getEndSpeed());
                            mIntermLatLonList = pJournalWithEntrySet.getIntermLatLon();
                            asyncMap();
                        })
        );
    }

    /**
     * Both onCreate paths end here; getMapAsync calls onMapReady on the main thread once the map
     * is ready.
     */
    private void asyncMap() {
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment));

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        initMapWorkInBackground();
    }

    /**
     * The try block only catches errors in setting up the stream. Errors inside the callable or
     * the subscriber reach the Throwable::printStackTrace handler instead.
     */
    private void initMapWorkInBackground() {
        try {
            builder = new LatLngBounds.Builder();

            mCompositeDisposable.add(
                    Single.fromCallable(() -> {

                        // first: whether the marker is an intermediate point
                        List<Pair<Boolean, MarkerOptions>> markerList = new ArrayList<>();

                        if (mNoteLatLon != null && !mNoteLatLon.isLocationNull()) {
                            markerList.add(new Pair<>(false, createMarkerOptions(mNoteLatLon, R.drawable.ic_manual_indicator_white, true)));
                        }

                        if (mStartLatLon != null && !mStartLatLon.isLocationNull()) {
                            markerList.add(new Pair<>(false, createMarkerOptions(mStartLatLon, R.drawable.ic_pin_a_black_dot, false)));
                        }

                        // List order sets the polyline order: note, start, intermediates, end.
                        if (mIntermLatLonList != null && !mIntermLatLonList.isEmpty()) {
                            for (IntermLatLonEntity intermLatLon : mIntermLatLonList) {
                                if (!intermLatLon.isLocationNull()) {
                                    markerList.add(new Pair<>(true, createMarkerOptions(intermLatLon, R.drawable.ic_manual_indicator_white, true)));
                                }
                            }
                        }

                        if (mEndLatLon != null && !mEndLatLon.isLocationNull()) {
                            markerList.add(new Pair<>(false, createMarkerOptions(mEndLatLon, R.drawable.ic_pin_b_black_dot, false)));
                        }

                        return markerList;
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(pairs -> {
                                List<LatLng> latLngPolyLine = new ArrayList<>();

                                for (Pair<Boolean, MarkerOptions> pair : pairs) {
                                    Marker marker = mGoogleMap.addMarker(pair.second);
                                    // Every marker, including the note, adds a vertex to the
                                    // polyline and extends the bounds.
                                    latLngPolyLine.add(pair.second.getPosition());
                                    builder.include(pair.second.getPosition());

                                    if (pair.first) {
                                        mIntermMarkerList.add(marker);
                                    }
                                }

                                String storedMapType = PersistantStorage.getProperty(GOOGLE_MAP_TYPE);
                                // With no stored value, the map falls back to the normal type.
                                mGoogleMap.setMapType(storedMapType == null ? GoogleMap.MAP_TYPE_NORMAL : Integer.parseInt(storedMapType));

                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .width(16f)
                                        .color(ResourcesCompat.getColor(getResources(), R.color.google_blue, getTheme()))
                                        .addAll(latLngPolyLine);

                                mGoogleMap.addPolyline(polylineOptions);

                                // Listeners are registered only after every marker exists, so the
                                // zoom check and the bounds fit see the full set.
                                setOnCameraMoveListener();
                                setOnMapLoadedCallback();
                                setInfoWindowAdapter();

                            }, Throwable::printStackTrace)
            );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides intermediate markers when zoom drops below 17 and shows them again at 17 or more. For
     * example, zoom 15 hides them, and moving to 17.2 shows them again. The flag makes repeated
     * camera moves on the same side of 17 do nothing.
     */
    private void checkMapZoom() {
        if (!mIntermMarkerList.isEmpty()) {
            if (mIntermMarkerVisibility) {
                if (mGoogleMap.getCameraPosition().zoom < 17f) {
                    for (Marker marker : mIntermMarkerList) {
                        marker.setVisible(false);
                    }

                    mIntermMarkerVisibility = false;
                }
            }
            else {
                if (mGoogleMap.getCameraPosition().zoom >= 17f) {
                    for (Marker marker : mIntermMarkerList) {
                        marker.setVisible(true);
                    }

                    mIntermMarkerVisibility = true;
                }
            }
        }
    }

    private void setOnCameraMoveListener() {
        mGoogleMap.setOnCameraMoveListener(this::checkMapZoom);
    }

    private void setOnMapLoadedCallback() {
        mGoogleMap.setOnMapLoadedCallback(() -> {
            mLoadingContainer.setVisibility(View.GONE);
            // Fits every marker with 200 px padding, then applies the zoom rule to the resulting
            // zoom.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            checkMapZoom();
        });
    }

    private void setInfoWindowAdapter() {
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Only the position is used afterwards, so id, time and speed are filled with -1.
                mSelectedCoords = new IntermLatLonEntity(-1, marker.getPosition().latitude, marker.getPosition().longitude, -1L, -1);
                setUpCoordsTextView(true, mSelectedCoords);
                // Only markers given a title in createMarkerOptions, meaning those with a speed,
                // get this custom view.
                if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                    LinearLayout linearLayout = new LinearLayout(MapActivity.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(MapActivity.this);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_map_title, getTheme()));
                    linearLayout.addView(title);
                    return linearLayout;
                }

                // Returning null here and from getInfoContents leaves the map to draw its default
                // info window.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Builds options for one point and takes the icon from the cache, rasterising and caching the
     * drawable on the first use of each id. If the drawable cannot be loaded, the marker keeps its
     * default icon.
     */
    private MarkerOptions createMarkerOptions(IntermLatLonEntity pIntermLatLon, int pDrawableId, boolean pCentredAnchor) {
        LatLng latLng = new LatLng(pIntermLatLon.getLatitude(), pIntermLatLon.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        BitmapDescriptor iconBitmap = getBitmapFromMemCache(String.valueOf(pDrawableId));

        if (iconBitmap != null) {
            markerOptions.icon(iconBitmap);
        }
        else {
            Drawable drawable = ContextCompat.getDrawable(this, pDrawableId);
            if (drawable != null) {
                iconBitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(drawable));
                addBitmapToMemoryCache(String.valueOf(pDrawableId), iconBitmap);
                markerOptions.icon(iconBitmap);
            }
        }

        // When pCentredAnchor is true the icon is centred on the point. When false the anchor is at
        // 80% of the height, so the pin's lower part marks the point.
        markerOptions.anchor(0.5f, pCentredAnchor ? 0.5f : 0.8f);

        // The title, time as HH:mm on one line and speed in km/h on the next, is set only when the
        // point carries a speed.
        if (pIntermLatLon.getSpeed() != null) {
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = df.format(new Date(pIntermLatLon.getTime()));
            markerOptions.title(time + "\n" + pIntermLatLon.getSpeed() + " " + getString(R.string.text_map_km_h));
        }

        return markerOptions;
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size.
     */
    public Bitmap getBitmapFromVectorDrawable(Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth()
                , drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @OnClick(R.id.layer_image_view)
    void onLayerChangeClick() {
        // Toggles between hybrid and normal, so any other current type switches to hybrid. The
        // choice is saved so the next map opens with it.
        if (mGoogleMap != null) {
            if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                PersistantStorage.addProperty(GOOGLE_MAP_TYPE, String.valueOf(GoogleMap.MAP_TYPE_NORMAL));
            }
            else {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                PersistantStorage.addProperty(GOOGLE_MAP_TYPE, String.valueOf(GoogleMap.MAP_TYPE_HYBRID));
            }
        }
    }

    @OnClick(R.id.coords_text_view)
    void onCoordsClick() {
        if (mSelectedCoords != null && !mSelectedCoords.isLocationNull()) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mSelectedCoords.getLatitude(), mSelectedCoords.getLongitude())));
        }
    }

    @OnClick(R.id.distance_text_view)
    void onDistanceClick() {
        if (builder != null) {
            // Re-fits the whole route with 150 px padding.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        }
    }
}
