/*
 * Starts loading the road information page into an off-screen WebView when a network is available;
 * otherwise it marks the road information load complete at once, so a waiting listener does not
 * have to wait for the timeout.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.webkit.WebView;

import com.branomex.antibag.managers.CountryWebViewClient;

public class SaveWebArchiveUtils {

    private static final String ROAD_INFORMATION_URL = "https://trafficban.etransport.pl/plugins/box.html?href=trafficban.com&language=en";

    public static void saveWebArchive(Context context) {
        if (ConnectivityUtils.isConnectedToNetwork(context)) {
            // A WebView has to be created on the UI thread, so this branch needs to run there.
            WebView webView = new WebView(context);
            webView.setWebViewClient(new CountryWebViewClient());
            webView.loadUrl(ROAD_INFORMATION_URL);
        }
        else {
            RoadInformationState.getInstance().loadingComplete();
        }
    }
}
