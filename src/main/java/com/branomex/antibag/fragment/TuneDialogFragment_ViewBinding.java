/*
 * The constructor runs once per inflated dialog_tune view. It looks up each id in source, writes
 * the found views into target's fields and wires each clickable view to a target handler. unbind()
 * undoes both, so it must come after the constructor and before the views are dropped. Clicks
 * reach target only through these listeners.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

/**
 * Binds TuneDialogFragment's six texts to the dialog_tune views and hooks its five buttons;
 * unbind() releases them and can run only once.
 */
public class TuneDialogFragment_ViewBinding implements Unbinder {
  private TuneDialogFragment target;

  /**
   * The five clickable views are kept only so unbind() can take their listeners off; the
   * description texts get no listener, so they need no such field.
   */
  private View locationView;
  private View dozeView;
  private View autostartView;
  private View privacyPolicyView;
  private View closeView;

  public TuneDialogFragment_ViewBinding(final TuneDialogFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error Butter Knife raises when the id is
    // missing from source.
    target.mLocationDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.location_settings_tune_dialog_title, "field 'mLocationDescriptionTextView'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is cast, stored in
    // locationView and given a listener.
    view = Utils.findRequiredView(source, R.id.cheked_location_settings, "field 'mLocationSettingsTextView' and method 'onLocationSettingsClick'");
    target.mLocationSettingsTextView = Utils.castView(view, R.id.cheked_location_settings, "field 'mLocationSettingsTextView'", TextView.class);
    locationView = view;
    // DebouncingOnClickListener passes on only the first of taps that arrive in quick succession,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationSettingsClick();
      }
    });
    target.mDozeDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.doze_description_tune_dialog_title, "field 'mDozeDescriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cheked_doze_settings, "field 'mDozeSettingsTextView' and method 'onDozeSettingsClick'");
    target.mDozeSettingsTextView = Utils.castView(view, R.id.cheked_doze_settings, "field 'mDozeSettingsTextView'", TextView.class);
    dozeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDozeSettingsClick();
      }
    });
    target.mAutostartDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.autostart_description_tune_dialog_title, "field 'mAutostartDescriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cheked_autostart_settings, "field 'mAutostartSettingsTextView' and method 'onAutostartSettingsClick'");
    target.mAutostartSettingsTextView = Utils.castView(view, R.id.cheked_autostart_settings, "field 'mAutostartSettingsTextView'", TextView.class);
    autostartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutostartSettingsClick();
      }
    });
    // The privacy policy and close views are bound for their click handlers only, with no field on
    // target.
    view = Utils.findRequiredView(source, R.id.privacy_policy_text, "method 'onPrivacyPolicyClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    TuneDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind() hits the check above.
    this.target = null;

    target.mLocationDescriptionTextView = null;
    target.mLocationSettingsTextView = null;
    target.mDozeDescriptionTextView = null;
    target.mDozeSettingsTextView = null;
    target.mAutostartDescriptionTextView = null;
    target.mAutostartSettingsTextView = null;

    // The anonymous listeners hold target, so they are removed as well as the view references,
    // letting target and the views be freed separately.
    locationView.setOnClickListener(null);
    locationView = null;
    dozeView.setOnClickListener(null);
    dozeView = null;
    autostartView.setOnClickListener(null);
    autostartView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
