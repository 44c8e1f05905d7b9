/*
 * Shows the saved journal entries in a list and, for the tapped entry, fills a detail panel with
 * start and end places, distance, note count and a screenshot. New-country entries get a
 * country-code panel and a yellow block in place of the screenshot. Entries are loaded through
 * JournalViewModel on the io scheduler and handed to JournalAdapter on the main thread; the
 * adapter reports taps back through JournalClickListener. onEntryClick stores the entry in
 * mSelectedEntry, which every detail button reads to open map, note or route screens by entry id.
 * All Rx work shares mCompositeDisposable, which onStop clears and onDestroy disposes, and
 * onResume reloads the list each time the screen returns.
 */
package com.branomex.antibag;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.adapters.JournalAdapter;
import com.branomex.antibag.data.journaldb.entity.IntermLatLonEntity;
import com.branomex.antibag.data.journaldb.entity.JournalNoteEntity;
import com.branomex.antibag.data.journaldb.relation.JournalWithNotesAndIntermLatLon;
import com.branomex.antibag.settings.SettingsActivity;
import com.branomex.antibag.util.FileHelper;
import com.branomex.antibag.util.JournalClickListener;
import com.branomex.antibag.util.PermissionManager;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.ScreenshotUtils;
import com.branomex.antibag.util.geocode.GeocodeUtils;
import com.branomex.antibag.util.geocode.InitGeocodeUtilsTask;
import com.branomex.antibag.util.view.AutoResizeTextView;
import com.branomex.antibag.util.view.ZoomableImageView;
import com.branomex.antibag.viewmodel.JournalViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * Implements JournalClickListener so the adapter, which gets this activity as its listener in
 * onCreate, can route taps and long taps here.
 */
public class JournalActivity extends AppCompatActivity implements JournalClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.journal_entries_recycler)
    RecyclerView mJournalRecyclerView;
    @BindView(R.id.journal_start_coords_textview)
    AutoResizeTextView mCoordsStartTextView;
    @BindView(R.id.journal_end_coords_textview)
    AutoResizeTextView mCoordsEndTextView;
    @BindView(R.id.journal_coords_new_country_textview)
    AutoResizeTextView mCoordsNewCountry;
    @BindView(R.id.journal_code_new_Country_textview)
    AppCompatTextView mCodeNewCountry;
    @BindView(R.id.journal_notes_textview)
    TextView mNotesTextView;
    @BindView(R.id.journal_distance_textview)
    AutoResizeTextView mDistanceTextView;
    @BindView(R.id.journal_screenshot_imageview)
    AppCompatImageView mScreenshotImageView;
    /**
     * Full-screen overlay for the selected screenshot; while it is visible, onBackPressed closes
     * it instead of leaving the screen.
     */
    @BindView(R.id.fullscreen_screenshot_imageview)
    ZoomableImageView mFullscreenScreenshotImageview;
    @BindView(R.id.journal_no_image_textview)
    AppCompatTextView mNoImageTextView;
    @BindView(R.id.journal_entries_empty_textview)
    TextView mJournalEmptyTextView;
    @BindView(R.id.journal_recycler_container)
    LinearLayout mRecyclerContainer;
    @BindView(R.id.journal_new_country_include)
    LinearLayout mNewCountryLayout;
    @BindView(R.id.journal_no_permissions_container)
    LinearLayout mNoPermissionContainer;
    @BindView(R.id.journal_app_settings)
    LinearLayout mAppSettingsContainer;
    @BindView(R.id.journal_coords_container)
    LinearLayout mCoordsContainer;
    /**
     * Free-entry banner, shown in onResume only when the journal is not recorded as owned.
     */
    @BindView(R.id.journal_free_entries_container)
    ConstraintLayout mFreeEntriesContainer;
    @BindView(R.id.journal_main_content_container)
    ConstraintLayout mMainContainer;
    @BindView(R.id.journal_free_entries_textview)
    TextView mFreeEntriesTextView;
    @BindView(R.id.journal_country_name_textview)
    TextView mCountryNameTextView;
    @BindView(R.id.journal_country_textview)
    TextView mCountryTextView;
    @BindView(R.id.journal_country_info_code_country_layout)
    ConstraintLayout mCodeNameNewCountrylayout;


    private JournalAdapter mJournalAdapter;
    private JournalViewModel mJournalViewModel;
    /**
     * Last entry tapped in the list; null until the first tap, so every detail click handler
     * checks it before use, and onResume redraws the panel from it.
     */
    private JournalWithNotesAndIntermLatLon mSelectedEntry;
    /**
     * Holds every subscription made here so that onStop and onDestroy can cancel pending loads and
     * deletes together.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        // Binding must come before any view access below, because the adapter and RecyclerView
        // setup uses the bound fields.
        ButterKnife.bind(this);
        // Starts the background geocoder setup only when it has not been built yet, so the place
        // lookups in setCoords have data to work with.
        if (GeocodeUtils.getReverseGeoCode() == null) {
            new InitGeocodeUtilsTask(App.getInstance(), null).execute();
        }
        mJournalViewModel = new ViewModelProvider(this).get(JournalViewModel.class);
        mCompositeDisposable = new CompositeDisposable();
        mJournalAdapter = new JournalAdapter();
        mJournalAdapter.setJournalClickListener(this);
        mJournalRecyclerView.setAdapter(mJournalAdapter);
        mJournalRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The free-entry count is read once here, not in onResume, so it only refreshes when the
        // activity is recreated.
        setFreeEntriesCount();
    }

    /**
     * Asks before deleting. On confirm, the database row is removed on the io thread, then the
     * entry's screenshot and attached files are removed, and finally the dialog closes and the
     * list reloads on the main thread.
     */
    private void showDeleteAlertDialog(JournalWithNotesAndIntermLatLon entry) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.delete_alert);
        alert.setIcon(R.drawable.ic_delete);
        alert.setMessage(R.string.delete_alert_message);
        // The delete subscription joins mCompositeDisposable, so if the screen stops before it
        // finishes, onStop cancels it and the file cleanup and reload do not run.
        alert.setPositiveButton(R.string.delete_alert_yes, (dialog, which) ->
                mCompositeDisposable.add(mJournalViewModel.deleteEntryById(entry.getEntry().getId())
                        .subscribeOn(Schedulers.io())
                        .doOnComplete(() -> {
                            if (entry.getEntry().getScreenPath() != null) {
                                ScreenshotUtils.removeScreenshot(entry.getEntry().getScreenPath());
                            }
                            // remove the files attached to media and document notes
                            if (entry.getNotes() != null && !entry.getNotes().isEmpty()) {
                                for (JournalNoteEntity note : entry.getNotes()) {
                                    // Only these four note types have their content removed as a
                                    // file path; the content of other note types is left alone.
                                    if (note.getNoteType().equals("VIDEO_NOTE") ||
                                            note.getNoteType().equals("IMAGE_NOTE") ||
                                            note.getNoteType().equals("AUDIO_NOTE") ||
                                            note.getNoteType().equals("DOCUMENT_NOTE")) {
                                        if (note.getContent() != null && !note.getContent().isEmpty()) {
                                            boolean isDeleted = FileHelper.deleteFile(note.getContent());
                                            Log.d("TAG_UPDATE_JOURNAL", "showDeleteAlertDialog -> Thread = " + Thread.currentThread().getName() + ", fileDeleted = " + isDeleted);
                                        }
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            dialog.dismiss();
                            // Reloading drops the deleted row, and it shows the empty-state label
                            // when this was the last entry.
                            getJournalEntries();
                        })));
        alert.setNegativeButton(R.string.delete_alert_cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, for example after NoteActivity or settings, so added notes and
        // deletions show up.
        getJournalEntries();
        try {
            // Redraws the detail panel for the previous selection, since the location permission
            // may have changed while away; any failure is only logged.
            if (mSelectedEntry != null) {
                changeVisibility(mSelectedEntry);
            }
        } catch (Exception e) {
            Log.d("TAG_UPDATE_JOURNAL", "onResume Exception: " + e.getMessage());
        }
        mFreeEntriesContainer.setVisibility(checkIsJournalOwned() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows how many free entries remain. A missing preference counts as 10, and a stored "3"
     * shows 3; a non-numeric value would make parseInt throw.
     */
    private void setFreeEntriesCount() {
        String entriesCount = PersistantStorage.getProperty("PREFERENCE_HAS_FREE_ENTRIES");
        int finalCount;
        if (entriesCount == null)
            finalCount = 10;
        else
            finalCount = Integer.parseInt(entriesCount);
        mFreeEntriesTextView.setText(String.format(getText(R.string.free_entries_left).toString(), finalCount));
    }

    /**
     * Ownership counts only when the stored string is "true", ignoring case; a missing or any
     * other value means not owned.
     */
    private boolean checkIsJournalOwned() {
        String journalOwned = PersistantStorage.getProperty("PREFERENCE_JOURNAL_OWNED");
        if (journalOwned != null) {
            return Boolean.parseBoolean(journalOwned);
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear cancels pending work but keeps the container usable, so onResume can add new
        // subscriptions.
        mCompositeDisposable.clear();
    }

    /**
     * Queries entries on the io thread and delivers them on the main thread. An empty list
     * switches the screen to the empty-state label.
     */
    private void getJournalEntries() {
        mCompositeDisposable.add(mJournalViewModel.getJournalWithNotesAndIntermLatLon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(journalEntries -> {
                    mJournalAdapter.setData(journalEntries);
                    changeMainVisibility(!journalEntries.isEmpty());
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After dispose, anything added to the container is cancelled at once, so this must stay
        // the last use.
        mCompositeDisposable.dispose();
    }

    /**
     * true shows the list, screenshot and main panel and hides the empty label; false does the
     * reverse.
     */
    private void changeMainVisibility(boolean state) {
        mRecyclerContainer.setVisibility(state ? View.VISIBLE : View.GONE);
        mScreenshotImageView.setVisibility(state ? View.VISIBLE : View.GONE);
        mMainContainer.setVisibility(state ? View.VISIBLE : View.GONE);
        mJournalEmptyTextView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    private void setImageBitmap(JournalWithNotesAndIntermLatLon entry) {
        // Clears the yellow background that setImageForNewCountry may have left from an earlier
        // selection.
        mScreenshotImageView.setBackgroundDrawable(null);
        mScreenshotImageView.setVisibility(entry.getEntry().getScreenPath() == null ? View.GONE : View.VISIBLE);
        // decodeFile returns null for an unreadable file, which leaves the image view blank but
        // visible.
        mScreenshotImageView.setImageBitmap(entry.getEntry().getScreenPath() != null ? BitmapFactory.decodeFile(entry.getEntry().getScreenPath()) : null);
        mNoImageTextView.setVisibility(entry.getEntry().getScreenPath() == null ? View.VISIBLE : View.GONE);
        // With no screenshot, an ended entry says there is no image, while an unfinished one says
        // the screen will appear later.
        mNoImageTextView.setText(getString(entry.getEntry().getScreenPath() == null && entry.getEntry().isEnded() ? R.string.text_no_image : R.string.text_your_screen_will_displayed));

    }

    /**
     * New-country entries show a yellow block; the bitmap is cleared first so an earlier
     * screenshot does not show through.
     */
    private void setImageForNewCountry() {
        mScreenshotImageView.setImageBitmap(null);
        mScreenshotImageView.setVisibility(View.VISIBLE);
        mScreenshotImageView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.yellow));
    }

    /**
     * Chooses between the new-country layout and the regular trip layout. In the regular layout
     * the location permission decides whether coordinates or a settings prompt appears. Any
     * exception is logged and swallowed, which can leave the panel only partly updated.
     */
    private void changeVisibility(JournalWithNotesAndIntermLatLon entry) {
        if (entry != null) {
            try {
                if (entry.getEntry().isNewCountry()) {
                    setCoordsForNewCountry(entry);
                    mNoImageTextView.setVisibility(View.GONE);
                    mCodeNameNewCountrylayout.setVisibility(View.VISIBLE);
                    mNewCountryLayout.setVisibility(View.VISIBLE);
                    mCoordsContainer.setVisibility(View.GONE);
                    mNoPermissionContainer.setVisibility(View.GONE);
                    setImageForNewCountry();
                } else {
                    mNewCountryLayout.setVisibility(View.GONE);
                    mCodeNameNewCountrylayout.setVisibility(View.GONE);
                    boolean hasLocationPermission = PermissionManager.checkLocationPermissions(this);
                    if (hasLocationPermission) {
                        mNoPermissionContainer.setVisibility(View.GONE);
                        mCoordsContainer.setVisibility(View.VISIBLE);
                        String distanceText = "";
                        // A null or zero distance leaves the distance text empty rather than
                        // showing "0 km".
                        if (entry.getEntry().getDistance() != null && entry.getEntry().getDistance() != 0) {
                            // Distance is divided by 1000 and shown as km with at most one
                            // decimal, so 1500 becomes "1.5" and 12000 becomes "12".
                            double resultDistance = entry.getEntry().getDistance() / 1000.0;
                            String distance = new DecimalFormat("##.#").format(resultDistance);
                            distanceText = distance + " " + getString(R.string.text_map_km);
                        }
                        mDistanceTextView.setText(distanceText);
                        setCoords(entry);
                    } else {
                        mCoordsContainer.setVisibility(View.GONE);
                        mNoPermissionContainer.setVisibility(View.VISIBLE);
                    }
                    // The count suffix is empty for null or no notes, " (5)" for five notes, and "
                    // (99+)" for 100 or more.
                    String notesCount = entry.getNotes() == null || entry.getNotes().isEmpty() ? "" :
                            entry.getNotes().size() >= 100 ? " (99+)" : " (" + entry.getNotes().size() + ")";
                    String notesText = getString(R.string.text_notes) + notesCount;
                    mNotesTextView.setText(notesText);
                    setImageBitmap(entry);
                }
            } catch (Exception e) {
                Log.d("TAG_UPDATE_JOURNAL", "changeVisibility: " + e.getMessage());
            }
        }
    }

    @Override
    public void onEntryClick(JournalWithNotesAndIntermLatLon entry) {
        // Stored before drawing so the map, note and screenshot handlers and onResume act on this
        // entry.
        mSelectedEntry = entry;
        changeVisibility(entry);
    }

    @Override
    public void onEntryLongClick(JournalWithNotesAndIntermLatLon entry) {
        // A long press only offers deletion and leaves the current selection unchanged.
        showDeleteAlertDialog(entry);
    }

    /**
     * For each end of the trip, the place code is looked up from its coordinates and the country
     * name from that code; a null code or name becomes an empty string in the formatted text.
     */
    private void setCoords(JournalWithNotesAndIntermLatLon entry) {
        if (!entry.getEntry().isStartLocationNull()) {
            String code = GeocodeUtils.getCurrentPlaceCode(entry.getEntry().getStartLatitude(), entry.getEntry().getStartLongitude());
            String country = code == null ? "" : GeocodeUtils.getCurrentPlaceName(code);
            String textStartCoords = String.format(getText(R.string.text_coords_new).toString(), country == null ? "" : country, code == null ? "" : code, entry.getEntry().getStartLatitude(), entry.getEntry().getStartLongitude());
            mCoordsStartTextView.setText(textStartCoords);
        } else {
            mCoordsStartTextView.setText(getString(R.string.text_missing_coords));
        }
        if (!entry.getEntry().isEndLocationNull()) {
            String code = GeocodeUtils.getCurrentPlaceCode(entry.getEntry().getEndLatitude(), entry.getEntry().getEndLongitude());
            String country = code == null ? "" : GeocodeUtils.getCurrentPlaceName(code);
            String textEndCoords = String.format(getText(R.string.text_coords_new).toString(), country == null ? "" : country, code == null ? "" : code, entry.getEntry().getEndLatitude(), entry.getEntry().getEndLongitude());
            mCoordsEndTextView.setText(textEndCoords);
        } else {
            // A missing end point reads as missing for an ended trip, and as in progress
            // otherwise.
            mCoordsEndTextView.setText(getString(entry.getEntry().isEnded() ? R.string.text_missing_coords : R.string.text_in_progress));
        }
    }

    /**
     * Uses the end coordinates as the new-country point and writes the code and name into both the
     * summary line and the country panel.
     */
    private void setCoordsForNewCountry(JournalWithNotesAndIntermLatLon entry) {
        String code = GeocodeUtils.getCurrentPlaceCode(entry.getEntry().getEndLatitude(), entry.getEntry().getEndLongitude());
        String country = code == null ? "" : GeocodeUtils.getCurrentPlaceName(code);
        String textEndCoords = String.format((String) getText(R.string.text_coords_new), country == null ? "" : country, code == null ? "" : code, entry.getEntry().getEndLatitude(), entry.getEntry().getEndLongitude());
        mCodeNewCountry.setText(code);
        mCoordsNewCountry.setText(textEndCoords);
        mCountryNameTextView.setText(country);
        mCountryTextView.setText(code);
    }

    @OnClick(R.id.journal_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open full-screen screenshot is closed first, so back only leaves the screen once it
        // is hidden.
        if (mFullscreenScreenshotImageview.getVisibility() == View.VISIBLE) {
            onCloseScreenshotClick();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.journal_settings_button)
    void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @OnClick(R.id.journal_rout_container)
    void onRoadCLick() {
        openFullRoad();
    }

    @OnClick(R.id.journal_start_coords_container)
    void onStartCoordsClick() {
        // Opens the map only for a selected entry with a start location; otherwise the tap does
        // nothing.
        if (mSelectedEntry != null && !mSelectedEntry.getEntry().isStartLocationNull()) {
            openMap(mSelectedEntry.getEntry().getStartLatitude(), mSelectedEntry.getEntry().getStartLongitude(), mSelectedEntry.getEntry().getStartTime(), mSelectedEntry.getEntry().getStartSpeed(), "START_LAT_LON_KEY");
        }
    }

    /**
     * The end-coordinates row and the new-country panel share this handler, so both open the end
     * point.
     */
    @OnClick({R.id.journal_end_coords_container, R.id.journal_new_country_include})
    void onEndCoordsClick() {
        if (mSelectedEntry != null && !mSelectedEntry.getEntry().isEndLocationNull()) {
            openMap(mSelectedEntry.getEntry().getEndLatitude(), mSelectedEntry.getEntry().getEndLongitude(), mSelectedEntry.getEntry().getEndTime(), mSelectedEntry.getEntry().getEndSpeed(),
                    "END_LAT_LON_KEY");
        }
    }

    @OnClick(R.id.journal_screenshot_imageview)
    void onOpenScreenshotClick() {
        if (mSelectedEntry != null && mSelectedEntry.getEntry().getScreenPath() != null) {
            this.mFullscreenScreenshotImageview.setVisibility(View.VISIBLE);
            this.mFullscreenScreenshotImageview.setImageBitmap(BitmapFactory.decodeFile(mSelectedEntry.getEntry().getScreenPath()));
            // The overlay's layout params are set to fill its parent so the zoomable image covers
            // the screen.
            ViewGroup.LayoutParams imageViewParams = mFullscreenScreenshotImageview.getLayoutParams();
            imageViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @OnClick(R.id.fullscreen_screenshot_imageview)
    void onCloseScreenshotClick() {
        mFullscreenScreenshotImageview.setVisibility(View.GONE);
        // Drops the bitmap so the decoded screenshot is not kept in memory while the overlay is
        // hidden.
        mFullscreenScreenshotImageview.setImageBitmap(null);
    }

    @OnClick(R.id.journal_app_settings)
    void onAppSettingsClick() {
        PermissionManager.openAppSettings(this);
    }

    @OnClick(R.id.journal_note_container)
    void onNoteClick() {
        if (mSelectedEntry != null && mSelectedEntry.getEntry() != null) {
            Intent intent = new Intent(this, NoteActivity.class);
            Bundle bundle = new Bundle();
            // NoteActivity receives only the entry id and loads the notes by itself.
            bundle.putInt("SELECTED_ITEM_KEY", mSelectedEntry.getEntry().getId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.journal_free_entries_buy_button)
    void onBuyClick() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        // Tells the onboarding screen that it was opened from the journal.
        intent.putExtra("RETURNED_CONTEXT_KEY", "JOURNAL_CONTEXT");
        startActivity(intent);
    }

    /**
     * Sends one point, wrapped in IntermLatLonEntity with the selected entry's id, under
     * START_LAT_LON_KEY or END_LAT_LON_KEY so MapActivity knows which end it shows. Callers must
     * ensure mSelectedEntry is non-null, and it does nothing but show a toast when offline.
     */
    private void openMap(double latitude, double longitude, long pTime, Integer speed, String pKey) {
        if (hasInternetConnection()) {
            Intent intent = new Intent(this, MapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(pKey, new IntermLatLonEntity(mSelectedEntry.getEntry().getId(), latitude, longitude, pTime, speed));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            makeNoInternetConnectionToast();
        }

    }

    /**
     * Opens the whole route by entry id. It refuses only when start, end and intermediate points
     * are all missing, and when online with no selection it silently does nothing.
     */
    private void openFullRoad() {
        if (hasInternetConnection()) {
            if (mSelectedEntry != null && mSelectedEntry.getEntry() != null) {
                if (mSelectedEntry.getEntry().isStartLocationNull() && mSelectedEntry.getEntry().isEndLocationNull() && mSelectedEntry.isLatLonListEmpty()) {
                    makeAllCoordinatesAreMissed();
                } else {
                    Intent intent = new Intent(this, MapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SELECTED_ITEM_KEY", mSelectedEntry.getEntry().getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } else {
            makeNoInternetConnectionToast();
        }
    }

    // checks the mobile and wifi networks
    private boolean hasInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so each network is null-checked before its state is read; true
        // when either mobile or wifi is CONNECTED, and other transports count as offline.
        return conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    private void makeNoInternetConnectionToast() {
        // Skips the toast while the activity is finishing, so no toast is shown for a screen that
        // is closing.
        if (!isFinishing())
            Toast.makeText(this, getString(R.string.text_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    private void makeAllCoordinatesAreMissed() {
        if (!isFinishing())
            Toast.makeText(this, getString(R.string.text_all_coords_missing), Toast.LENGTH_SHORT).show();
    }


}
