/*
 * Wires the twelve views that DBSecondModeFragment uses, from db_button through
 * timer_fragment_layout, into that fragment's fields in the usual Butter Knife way. The
 * constructor looks up each view by id in the given root and casts it to the field's type. Any
 * missing id or wrong view type fails at that point, and the error message names the field.
 * unbind() later clears every field, so the fragment keeps no views after its layout is gone.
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

public class DBSecondModeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); set to null on unbind so that a second call can
   * be detected.
   */
  private DBSecondModeFragment target;

  public DBSecondModeFragment_ViewBinding(DBSecondModeFragment target, View source) {
    this.target = target;

    target.buttonDB = Utils.findRequiredViewAsType(source, R.id.db_button, "field 'buttonDB'", ImageButton.class);
    target.layout9 = Utils.findRequiredViewAsType(source, R.id.db_layout_9, "field 'layout9'", ConstraintLayout.class);
    target.text9 = Utils.findRequiredViewAsType(source, R.id.db_text9, "field 'text9'", TextView.class);
    target.textTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'textTotalTime'", TextView.class);
    target.textEndTime9 = Utils.findRequiredViewAsType(source, R.id.textview_fragment_db_seconde_mode_end_time9, "field 'textEndTime9'", TextView.class);
    target.progress9 = Utils.findRequiredViewAsType(source, R.id.db_progressbar9, "field 'progress9'", ProgressBar.class);
    // The db_button9 view is bound as a TextView, so it can be any TextView subclass in the
    // layout.
    target.button9 = Utils.findRequiredViewAsType(source, R.id.db_button9, "field 'button9'", TextView.class);
    target.layoutWarning = Utils.findRequiredViewAsType(source, R.id.db_layout_warning, "field 'layoutWarning'", ConstraintLayout.class);
    target.buttonWarning = Utils.findRequiredViewAsType(source, R.id.db_button_warning, "field 'buttonWarning'", Button.class);
    target.layoutAlert = Utils.findRequiredViewAsType(source, R.id.db_layout_alert, "field 'layoutAlert'", ConstraintLayout.class);
    target.buttonAlert = Utils.findRequiredViewAsType(source, R.id.db_button_alert, "field 'buttonAlert'", Button.class);
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timer_fragment_layout, "field 'timerLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DBSecondModeFragment target = this.target;
    // unbind() may run once per binding; a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonDB = null;
    target.layout9 = null;
    target.text9 = null;
    target.textTotalTime = null;
    target.textEndTime9 = null;
    target.progress9 = null;
    target.button9 = null;
    target.layoutWarning = null;
    target.buttonWarning = null;
    target.layoutAlert = null;
    target.buttonAlert = null;
    target.timerLayout = null;
  }
}
