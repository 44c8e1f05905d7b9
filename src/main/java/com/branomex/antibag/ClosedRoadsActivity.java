package com.branomex.antibag;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.managers.CountryWebViewClient;
import com.branomex.antibag.util.LoadWebListener;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.RoadInformationState;
import com.branomex.antibag.util.StringUtils;

import java.io.File;
import java.util.Date;

/**
 * Traffic bans: shows a progress bar while the road information page loads, then the saved page
 * and when it was last updated.
 */
public class ClosedRoadsActivity extends AppCompatActivity implements LoadWebListener {

    @BindView(R.id.closed_roads_web_view)
    WebView closedRoadsView;

    @BindView(R.id.load_data_progress)
    ProgressBar progressBar;

    @BindView(R.id.back_arrow_image_view)
    ImageView backButton;

    @BindView(R.id.last_update_text_view)
    TextView lastUpdateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_roads);
        ButterKnife.bind(this);
        // The page is shown from the archive saved in the app's files (off by default from API 30).
        closedRoadsView.getSettings().setAllowFileAccess(true);
        RoadInformationState.getInstance().setLoadListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoadInformationState.getInstance().removeLoadListener();
    }

    /**
     * May come from RoadInformationState's timer thread. On a timeout (false) the page saved
     * earlier, if any, is shown.
     */
    @Override
    public void loaded(boolean loaded) {
        runOnUiThread(() -> {
            if (isDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            File archive = new File(getFilesDir(), CountryWebViewClient.ARCHIVE_NAME);
            if (archive.exists()) {
                closedRoadsView.loadUrl("file://" + archive.getAbsolutePath());
            }
            String expiry = PersistantStorage.getProperty("lastUpdatedTime");
            if (expiry != null) {
                Date updated = new Date(Long.parseLong(expiry) - CountryWebViewClient.UPDATE_PERIOD);
                lastUpdateTextView.setText(getString(R.string.last_update, StringUtils.dateToString(this, updated)));
            }
        });
    }

    @OnClick(R.id.back_arrow_image_view)
    void onBackButtonClick() {
        finish();
    }
}
