/*
 * Connects SettingsActivity's views and click handlers in ButterKnife's form: the constructor
 * finds each view by id, stores it in the activity's field and attaches a debouncing click
 * listener that calls the matching handler, and unbind undoes both. The one-argument constructor
 * binds against the window's decor view, so setContentView has to run first. Views that carry a
 * click handler are also kept in fields here, so unbind can remove their listeners.
 */
package com.branomex.antibag.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SettingsActivity target;

  /**
   * Views held only so unbind can detach their click listeners; the export and import buttons have
   * no activity field and are referenced only here.
   */
  private View infoTextViewClick;

  private View buttonExitClick;

  private View resetDriveTimersClick;

  private View selectSoundClick;

  private View resetSoundClick;

  private View exportClick;

  private View importClick;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.textview_activity_settings_info, "field 'infoTextView' and method 'onInfoTextViewClick'");
    target.infoTextView = Utils.castView(view, R.id.textview_activity_settings_info, "field 'infoTextView'", TextView.class);
    infoTextViewClick = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs on the main
    // thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_exit, "field 'buttonExit' and method 'onButtonExitClick'");
    target.buttonExit = Utils.castView(view, R.id.button_exit, "field 'buttonExit'", ImageButton.class);
    buttonExitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExitClick();
      }
    });
    // Seek bars have no click handler, so each is found and cast in one call and is not kept for
    // unbind.
    target.infiniteAlarmSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_infinite_alarm, "field 'infiniteAlarmSeekBar'", SeekBar.class);
    target.warningTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_expire_warning, "field 'warningTimeSeekBar'", SeekBar.class);
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_volume, "field 'volumeSeekBar'", SeekBar.class);
    target.enableDriveTimer = Utils.findRequiredViewAsType(source, R.id.seekbar_enable_drive_timer, "field 'enableDriveTimer'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.button_activity_settings_drive_reset, "field 'resetDriveTimersButton' and method 'onResetDriveTimersButtonClick'");
    target.resetDriveTimersButton = Utils.castView(view, R.id.button_activity_settings_drive_reset, "field 'resetDriveTimersButton'", Button.class);
    resetDriveTimersClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetDriveTimersButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_sound_activity_settings_button, "field 'mSelectSoundButton' and method 'onSelectSoundButtonClick'");
    target.mSelectSoundButton = Utils.castView(view, R.id.select_sound_activity_settings_button, "field 'mSelectSoundButton'", Button.class);
    selectSoundClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSoundButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.default_sound_activity_settings_button, "field 'mResetSoundButton' and method 'onResetSoundButtonClick'");
    target.mResetSoundButton = Utils.castView(view, R.id.default_sound_activity_settings_button, "field 'mResetSoundButton'", Button.class);
    resetSoundClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetSoundButtonClick();
      }
    });
    // Export and import buttons bind only a method, with no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.export_activity_settings_button, "method 'onExportButtonClick'");
    exportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.import_activity_settings_button, "method 'onImportButtonClick'");
    importClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it keeps no references to the views.
    target.infoTextView = null;
    target.buttonExit = null;
    target.infiniteAlarmSeekBar = null;
    target.warningTimeSeekBar = null;
    target.volumeSeekBar = null;
    target.enableDriveTimer = null;
    target.resetDriveTimersButton = null;
    target.mSelectSoundButton = null;
    target.mResetSoundButton = null;

    // Each click listener refers to the activity through its handler call, so it is removed before
    // the view reference is dropped.
    infoTextViewClick.setOnClickListener(null);
    infoTextViewClick = null;
    buttonExitClick.setOnClickListener(null);
    buttonExitClick = null;
    resetDriveTimersClick.setOnClickListener(null);
    resetDriveTimersClick = null;
    selectSoundClick.setOnClickListener(null);
    selectSoundClick = null;
    resetSoundClick.setOnClickListener(null);
    resetSoundClick = null;
    exportClick.setOnClickListener(null);
    exportClick = null;
    importClick.setOnClickListener(null);
    importClick = null;
  }
}
