/*
 * Connects SBFragment's @BindView fields to the views of its inflated layout.
 * ButterKnife.bind(this, view) in onCreateView finds this class by name and constructs it with the
 * fragment and root view. The constructor fills every field, and unbind clears them so the
 * fragment no longer holds views after teardown.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class SBFragment_ViewBinding implements Unbinder {
  private SBFragment target;

  /**
   * Each lookup is by resource id, with a cast to the field's declared type.
   * findRequiredViewAsType throws an exception naming the field when the id is absent or the view
   * has another type, so a mismatched layout fails at binding time.
   */
  public SBFragment_ViewBinding(SBFragment target, View source) {
    this.target = target;

    target.buttonSB = Utils.findRequiredViewAsType(source, R.id.sb_button, "field 'buttonSB'", ImageButton.class);
    target.layout15 = Utils.findRequiredViewAsType(source, R.id.sb_layout_15, "field 'layout15'", ConstraintLayout.class);
    target.text15 = Utils.findRequiredViewAsType(source, R.id.sb_text15, "field 'text15'", TextView.class);
    target.textTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'textTotalTime'", TextView.class);
    target.progress15 = Utils.findRequiredViewAsType(source, R.id.sb_progressbar15, "field 'progress15'", ProgressBar.class);
    target.button15 = Utils.findRequiredViewAsType(source, R.id.sb_button15, "field 'button15'", TextView.class);
    target.layout45 = Utils.findRequiredViewAsType(source, R.id.sb_layout_45, "field 'layout45'", ConstraintLayout.class);
    target.text45 = Utils.findRequiredViewAsType(source, R.id.sb_text45, "field 'text45'", TextView.class);
    target.progress45 = Utils.findRequiredViewAsType(source, R.id.sb_progressbar45, "field 'progress45'", ProgressBar.class);
    target.button45 = Utils.findRequiredViewAsType(source, R.id.sb_button45, "field 'button45'", TextView.class);
    target.layoutAlert = Utils.findRequiredViewAsType(source, R.id.sb_layout_alert, "field 'layoutAlert'", ConstraintLayout.class);
    target.buttonAlert = Utils.findRequiredViewAsType(source, R.id.sb_button_alert, "field 'buttonAlert'", Button.class);
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timer_fragment_layout, "field 'timerLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the stored reference first makes a second unbind
    // throw IllegalStateException instead of clearing twice.
    SBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSB = null;
    target.layout15 = null;
    target.text15 = null;
    target.textTotalTime = null;
    target.progress15 = null;
    target.button15 = null;
    target.layout45 = null;
    target.text45 = null;
    target.progress45 = null;
    target.button45 = null;
    target.layoutAlert = null;
    target.buttonAlert = null;
    target.timerLayout = null;
  }
}
