/*
 * Builds the country-lookup tree off the main thread: doInBackground reads the tab-separated asset
 * line by line, turns each row into a Place and hands the finished KDTree to GeocodeUtils in one
 * assignment. Lookups therefore see either no tree or a complete one. onPostExecute then runs the
 * listener, also after a read failure.
 */
package com.branomex.antibag.util.geocode;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.branomex.antibag.util.geocode.kdtree.KDTree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the places shipped in assets/geocode_places.tsv (code, latitude, longitude, name) into
 * GeocodeUtils in the background, then runs the optional listener on the main thread.
 */
public class InitGeocodeUtilsTask extends AsyncTask<Void, Void, Void> {

    private static final String PLACES_FILE = "geocode_places.tsv";

    private final Context context;

    private final Runnable onLoaded;

    public InitGeocodeUtilsTask(Context context, Runnable onLoaded) {
        // The application context is kept, so a task that outlives its screen does not hold on to
        // the activity.
        this.context = context.getApplicationContext();
        this.onLoaded = onLoaded;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<GeocodeUtils.Place> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(PLACES_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # carry no place.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                // Column 0 is the code, 1 the latitude and 2 the longitude; any further column,
                // such as the name, is ignored.
                places.add(new GeocodeUtils.Place(Double.parseDouble(fields[1]),
                        Double.parseDouble(fields[2]), fields[0]));
            }
        } catch (IOException e) {
            Log.e("InitGeocodeUtilsTask", "places not loaded", e);
            // No tree is set here, so GeocodeUtils keeps answering null.
            return null;
        }
        GeocodeUtils.setReverseGeoCode(new KDTree<>(places));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (onLoaded != null) {
            onLoaded.run();
        }
    }
}
