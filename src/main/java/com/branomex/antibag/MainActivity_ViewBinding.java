/*
 * Binds MainActivity's two mode buttons and the closed-roads label as fields. It attaches
 * debounced click handlers to the closed-roads and privacy-policy views and keeps both views so
 * unbind can detach them.
 */
package com.branomex.antibag;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewClosedRoads;

  private View viewPrivacyPolicy;

  /**
   * Searches the whole window's decor view for the ids.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The mode buttons get no click listener here; MainActivity attaches its own touch listener to
    // them.
    target.oneDriverButton = Utils.findRequiredViewAsType(source, R.id.one_driver_button, "field 'oneDriverButton'", ImageButton.class);
    target.twoDriversButton = Utils.findRequiredViewAsType(source, R.id.two_drivers_button, "field 'twoDriversButton'", ImageButton.class);
    // The closed-roads view is both a field and a click target, so it is cast and also kept in
    // viewClosedRoads.
    view = Utils.findRequiredView(source, R.id.closed_roads_button, "field 'trafficBanIcon' and method 'onTrafficBanClick'");
    target.trafficBanIcon = Utils.castView(view, R.id.closed_roads_button, "field 'trafficBanIcon'", TextView.class);
    viewClosedRoads = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrafficBanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onPrivacyPolicyClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind clears the fields and listeners once; a second call throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneDriverButton = null;
    target.twoDriversButton = null;
    target.trafficBanIcon = null;

    viewClosedRoads.setOnClickListener(null);
    viewClosedRoads = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
