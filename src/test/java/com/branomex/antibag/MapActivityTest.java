/*
 * Robolectric tests of MapActivity showing a single point. The file also holds two helpers,
 * waitFor and loadedMap, which JournalActivityTest and NoteActivityTest import. waitFor runs the
 * main looper while background threads work. loadedMap uses it to get the GoogleMap once the
 * screen has placed its markers and hidden the loading cover. Each test opens the screen with a
 * Parcelable IntermLatLonEntity under the key the journal uses.
 */
package com.branomex.antibag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.util.PersistantStorage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.resetJournal();
        TestSingletons.enableClicks();
    }

    @After
    public void tearDown() throws Exception {
        TestSingletons.resetJournal();
    }

    /** Runs the main thread until the condition holds (background work may still be running). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds in all, giving other
        // threads time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that never held fails here rather than
        // at some later assertion.
        assertTrue(condition.getAsBoolean());
    }

    /** The screen's map, once its markers are on it and the loading cover is gone. */
    static GoogleMap loadedMap(MapActivity activity) throws InterruptedException {
        // One-element array because the callback lambda cannot assign to a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment))
                .getMapAsync(ready -> map[0] = ready);
        // The map callback alone is not enough; the test also waits for the loading cover to be
        // hidden.
        waitFor(() -> map[0] != null
                && activity.findViewById(R.id.loading_container).getVisibility() == View.GONE);
        return map[0];
    }

    /** As JournalActivity.openMap sends a start (or end) point. */
    private static MapActivity openPoint(String key, IntermLatLonEntity point) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, point);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    @Test
    public void aStartPointShowsItsPinAndCoordinatesBeforeTheCountryLookupIsLoaded() throws Exception {
        // Geocode data is reset and every AsyncTask is swallowed, so the country lookup never
        // finishes loading here.
        TestSingletons.resetGeocode();
        ShadowPausedAsyncTask.overrideExecutor(task -> { });

        // Speed 60 in the point gives the pin's title its "\n60 km/h" ending.
        MapActivity activity = openPoint("START_LAT_LON_KEY", new IntermLatLonEntity(7, 52.52, 13.4, 0L, 60));
        GoogleMap map = loadedMap(activity);

        assertEquals(1, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals(new LatLng(52.52, 13.4), pin.getPosition());
        assertTrue(pin.getTitle().endsWith("\n60 km/h"));
        // The pin's bitmap is expected to be 24 pixels wide.
        assertEquals(24, pin.getIcon().bitmap.getWidth());
        assertEquals(new LatLng(52.52, 13.4), map.getCameraPosition().target);
        String coords = ((TextView) activity.findViewById(R.id.coords_text_view)).getText().toString();
        // The coordinates appear at once with five decimals, and the absent country adds no "null"
        // text.
        assertTrue(coords, coords.startsWith("52.52000, 13.40000"));
        assertFalse(coords, coords.contains("null"));
    }

    @Test
    public void theLayerButtonSwitchesTheMapTypeAndTheNextMapKeepsIt() throws Exception {
        // An end point with no speed value.
        IntermLatLonEntity end = new IntermLatLonEntity(7, 51.1, 17.0, 0L, null);
        MapActivity activity = openPoint("END_LAT_LON_KEY", end);
        GoogleMap map = loadedMap(activity);
        // A fresh screen is expected to start on MAP_TYPE_NORMAL.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // One press switches the map from normal to hybrid.
        activity.findViewById(R.id.layer_image_view).performClick();

        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // The choice is stored under GOOGLE_MAP_TYPE as the type's number in string form, and the
        // next screen opens with it.
        assertEquals(String.valueOf(GoogleMap.MAP_TYPE_HYBRID), PersistantStorage.getProperty("GOOGLE_MAP_TYPE"));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, loadedMap(openPoint("END_LAT_LON_KEY", end)).getMapType());
    }
}
