/*
 * Binds TachoshimFragment's two @BindView fields to its inflated layout when ButterKnife.bind
 * runs, and nulls them again in unbind.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class TachoshimFragment_ViewBinding implements Unbinder {
  private TachoshimFragment target;

  public TachoshimFragment_ViewBinding(TachoshimFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_fragment_tachoshim, "field 'rootLayout'", FrameLayout.class);
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.text_view_fragment_tachoshim_timer, "field 'timerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target first makes a repeated unbind throw IllegalStateException rather
    // than clear again.
    TachoshimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.timerTextView = null;
  }
}
