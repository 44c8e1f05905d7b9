/*
 * Binds JournalActivity's views and click handlers to the activity. Each view is looked up by id
 * under a root view, cast to the declared type and stored in the activity's fields. The
 * constructor does every lookup at once and fails fast if a required view is missing or has the
 * wrong type, using the quoted field and method names in the error message. Views that carry a
 * click listener are also kept in this object's own fields so unbind can detach those listeners
 * later. unbind may run once, after which the activity's view fields and these references are all
 * null.
 */
package com.branomex.antibag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.util.view.AutoResizeTextView;
import com.branomex.antibag.util.view.ZoomableImageView;

public class JournalActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private JournalActivity target;

  /**
   * Each of the following view fields keeps a view that got a click listener, only so unbind can
   * remove that listener; views bound without a handler need no reference here.
   */
  private View viewScreenshot;

  private View viewFullscreenScreenshot;

  private View viewAppSettings;

  private View viewNewCountry;

  private View viewBackArrow;

  private View viewSettings;

  private View viewRoad;

  private View viewStart;

  private View viewFinish;

  private View viewNote;

  private View viewBuy;

  public JournalActivity_ViewBinding(JournalActivity target) {
    // Uses the window's decor view as the root, so every id is searched within the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it; each listener calls back
   * into the activity until unbind removes it.
   */
  public JournalActivity_ViewBinding(final JournalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, so the layout must contain
    // every view bound here; the description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.screenshot_imageview, "field 'mScreenshotImageView' and method 'onOpenScreenshotClick'");
    target.mScreenshotImageView = Utils.castView(view, R.id.screenshot_imageview, "field 'mScreenshotImageView'", AppCompatImageView.class);
    viewScreenshot = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap triggers onOpenScreenshotClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenScreenshotClick();
      }
    });
    // findRequiredViewAsType combines the lookup and the type cast; these views get no listener,
    // so they are written only into the activity.
    target.mCoordsStartTextView = Utils.findRequiredViewAsType(source, R.id.coords_start_text_view, "field 'mCoordsStartTextView'", AutoResizeTextView.class);
    target.mCoordsEndTextView = Utils.findRequiredViewAsType(source, R.id.coords_end_text_view, "field 'mCoordsEndTextView'", AutoResizeTextView.class);
    target.mJournalRecyclerView = Utils.findRequiredViewAsType(source, R.id.journal_recyclerview, "field 'mJournalRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fullscreen_screenshot_imageview, "field 'mFullscreenScreenshotImageview' and method 'onCloseScreenshotClick'");
    target.mFullscreenScreenshotImageview = Utils.castView(view, R.id.fullscreen_screenshot_imageview, "field 'mFullscreenScreenshotImageview'", ZoomableImageView.class);
    viewFullscreenScreenshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseScreenshotClick();
      }
    });
    target.mJournalEmptyTextView = Utils.findRequiredViewAsType(source, R.id.journal_empty_text_view, "field 'mJournalEmptyTextView'", TextView.class);
    target.mRecyclerContainer = Utils.findRequiredViewAsType(source, R.id.recycler_container, "field 'mRecyclerContainer'", LinearLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", ConstraintLayout.class);
    target.mCoordsContainer = Utils.findRequiredViewAsType(source, R.id.layout_activity_driver_coords, "field 'mCoordsContainer'", LinearLayout.class);
    target.mNoPermissionContainer = Utils.findRequiredViewAsType(source, R.id.no_permission_container, "field 'mNoPermissionContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.app_settings_container, "field 'mAppSettingsContainer' and method 'onAppSettingsClick'");
    target.mAppSettingsContainer = Utils.castView(view, R.id.app_settings_container, "field 'mAppSettingsContainer'", LinearLayout.class);
    viewAppSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppSettingsClick();
      }
    });
    // This layout and finish_container below both route to onEndCoordsClick, so a tap on either
    // behaves the same.
    view = Utils.findRequiredView(source, R.id.layout_new_country, "field 'mNewCountryLayout' and method 'onEndCoordsClick'");
    target.mNewCountryLayout = Utils.castView(view, R.id.layout_new_country, "field 'mNewCountryLayout'", LinearLayout.class);
    viewNewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndCoordsClick();
      }
    });
    target.mCoordsNewCountry = Utils.findRequiredViewAsType(source, R.id.textview_coords_new_country, "field 'mCoordsNewCountry'", AutoResizeTextView.class);
    target.mCodeNewCountry = Utils.findRequiredViewAsType(source, R.id.textview_code_new_country, "field 'mCodeNewCountry'", AppCompatTextView.class);
    target.mCodeNameNewCountrylayout = Utils.findRequiredViewAsType(source, R.id.code_name_new_country_layout, "field 'mCodeNameNewCountrylayout'", ConstraintLayout.class);
    target.mCountryTextView = Utils.findRequiredViewAsType(source, R.id.country_text_view, "field 'mCountryTextView'", TextView.class);
    target.mCountryNameTextView = Utils.findRequiredViewAsType(source, R.id.country_name_text_view, "field 'mCountryNameTextView'", TextView.class);
    target.mNoImageTextView = Utils.findRequiredViewAsType(source, R.id.no_image_text_view, "field 'mNoImageTextView'", AppCompatTextView.class);
    target.mNotesTextView = Utils.findRequiredViewAsType(source, R.id.notes_text_view, "field 'mNotesTextView'", TextView.class);
    target.mFreeEntriesContainer = Utils.findRequiredViewAsType(source, R.id.free_entries_container, "field 'mFreeEntriesContainer'", ConstraintLayout.class);
    target.mFreeEntriesTextView = Utils.findRequiredViewAsType(source, R.id.free_entries_text_view, "field 'mFreeEntriesTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'mDistanceTextView'", AutoResizeTextView.class);
    // The next views are bound for their click handlers only; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.back_arrow_image_view, "method 'onBackClick'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_image_view, "method 'onSettingsClick'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.road_container, "method 'onRoadCLick'");
    viewRoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoadCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_container, "method 'onStartCoordsClick'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCoordsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_container, "method 'onEndCoordsClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndCoordsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_container, "method 'onNoteClick'");
    viewNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_buy, "method 'onBuyClick'");
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    JournalActivity target = this.target;
    // A second unbind finds target already null and throws rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so any later call sees the bindings as gone.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so code running after
    // unbind sees null rather than detached views.
    target.mScreenshotImageView = null;
    target.mCoordsStartTextView = null;
    target.mCoordsEndTextView = null;
    target.mJournalRecyclerView = null;
    target.mFullscreenScreenshotImageview = null;
    target.mJournalEmptyTextView = null;
    target.mRecyclerContainer = null;
    target.mMainContainer = null;
    target.mCoordsContainer = null;
    target.mNoPermissionContainer = null;
    target.mAppSettingsContainer = null;
    target.mNewCountryLayout = null;
    target.mCoordsNewCountry = null;
    target.mCodeNewCountry = null;
    target.mCodeNameNewCountrylayout = null;
    target.mCountryTextView = null;
    target.mCountryNameTextView = null;
    target.mNoImageTextView = null;
    target.mNotesTextView = null;
    target.mFreeEntriesContainer = null;
    target.mFreeEntriesTextView = null;
    target.mDistanceTextView = null;

    // Removing each listener breaks the link from the view to the listener that captured target,
    // and then the view field is nulled. None of these fields is null here, because the
    // constructor either sets all of them or throws.
    viewScreenshot.setOnClickListener(null);
    viewScreenshot = null;
    viewFullscreenScreenshot.setOnClickListener(null);
    viewFullscreenScreenshot = null;
    viewAppSettings.setOnClickListener(null);
    viewAppSettings = null;
    viewNewCountry.setOnClickListener(null);
    viewNewCountry = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewRoad.setOnClickListener(null);
    viewRoad = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewNote.setOnClickListener(null);
    viewNote = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }
}
