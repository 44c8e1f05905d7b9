package com.branomex.antibag.managers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.RoadInformationState;

import java.io.File;

/**
 * Client of the off-screen WebView that loads the road information page: once the page has
 * loaded it saves it as a web archive, stores until when it counts as current, and tells
 * RoadInformationState.
 */
public class CountryWebViewClient extends WebViewClient {

    public static final String ARCHIVE_NAME = "closed_roads.mht";

    // How long a saved page counts as current.
    public static final long UPDATE_PERIOD = 60 * 60 * 1000;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.saveWebArchive(new File(view.getContext().getFilesDir(), ARCHIVE_NAME).getAbsolutePath());
        // RoadInformationState reloads once this time has passed.
        PersistantStorage.addProperty("lastUpdatedTime",
                String.valueOf(System.currentTimeMillis() + UPDATE_PERIOD));
        RoadInformationState.getInstance().loadingComplete();
    }
}
