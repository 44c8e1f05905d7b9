/*
 * Binds the closed-roads screen's views from a root view into the activity's fields and clears
 * them again. The constructor fills the target's fields and attaches a click handler to the back
 * arrow. `unbind` nulls those fields and removes that handler. `unbind` must run only once per
 * binding.
 */
package com.branomex.antibag;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClosedRoadsActivity_ViewBinding implements Unbinder {
  private ClosedRoadsActivity target;

  private View backArrowView;

  public ClosedRoadsActivity_ViewBinding(ClosedRoadsActivity target) {
    // The decor view is the root of the whole window, so the lookups search everything the
    // activity shows; the content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClosedRoadsActivity_ViewBinding(final ClosedRoadsActivity target, View source) {
    this.target = target;

    View view;
    target.closedRoadsView = Utils.findRequiredViewAsType(source, R.id.closed_roads_web_view, "field 'closedRoadsView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.load_data_progress, "field 'progressBar'", ProgressBar.class);
    // A single lookup serves both the field and the click method, which is why the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.back_arrow_image_view, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, R.id.back_arrow_image_view, "field 'backButton'", ImageView.class);
    // The view is also kept here so `unbind` can still remove its listener after the target's
    // fields are nulled.
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    target.lastUpdateTextView = Utils.findRequiredViewAsType(source, R.id.last_update_text_view, "field 'lastUpdateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClosedRoadsActivity target = this.target;
    // A second `unbind` finds `target` already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closedRoadsView = null;
    target.progressBar = null;
    target.backButton = null;
    target.lastUpdateTextView = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
