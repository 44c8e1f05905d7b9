/*
 * Wires the drive timer's logo ImageView and time TextView into DriveTimeFragment's fields with
 * Butter Knife, failing at once if either id is missing or has the wrong type.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class DriveTimeFragment_ViewBinding implements Unbinder {
  private DriveTimeFragment target;

  public DriveTimeFragment_ViewBinding(DriveTimeFragment target, View source) {
    this.target = target;

    target.driveTimerLogo = Utils.findRequiredViewAsType(source, R.id.imageview_fragment_wt_drive_timer_logo, "field 'driveTimerLogo'", ImageView.class);
    target.driveTimer = Utils.findRequiredViewAsType(source, R.id.textview_fragment_wt_drive_time, "field 'driveTimer'", TextView.class);
  }

  @Override
  public void unbind() {
    DriveTimeFragment target = this.target;
    // A second unbind() throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driveTimerLogo = null;
    target.driveTimer = null;
  }
}
