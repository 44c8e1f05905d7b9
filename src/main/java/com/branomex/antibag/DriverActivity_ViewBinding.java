/*
 * Connects the driver screen's views to `DriverActivity` fields and routes the menu icon's clicks
 * to `onMenuClick`. The constructor looks up each id under a root view and assigns it to the
 * matching target field. Most lookups are required and fail on a missing or mistyped view; five
 * are optional and may leave their field null. `unbind` reverses the binding by nulling every
 * field and detaching the menu listener. It may be called only once.
 */
package com.branomex.antibag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class DriverActivity_ViewBinding implements Unbinder {
  private DriverActivity target;

  /**
   * Holds the menu view separately from the target so its listener can be detached in `unbind`
   * after the target reference is dropped.
   */
  private View menuView;

  public DriverActivity_ViewBinding(DriverActivity target) {
    // Uses the window's decor view as the root, so `setContentView` must have run first or the
    // required lookups will not find their views.
    this(target, target.getWindow().getDecorView());
  }

  public DriverActivity_ViewBinding(final DriverActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw `IllegalStateException` when the id is absent or the view has a
    // different class. Any layout this activity inflates must therefore contain every required id
    // below.
    target.startCountryLayout = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_start, "field 'startCountryLayout'", LinearLayout.class);
    target.startCountryView = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_start_view, "field 'startCountryView'", LinearLayout.class);
    target.startCountryText = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_start_text, "field 'startCountryText'", TextView.class);
    target.startCountryDate = Utils.findRequiredViewAsType(source, R.id.texxtview_country_buttons_start_date, "field 'startCountryDate'", TextView.class);
    target.startCountryCodeView = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_start_code_view, "field 'startCountryCodeView'", ConstraintLayout.class);
    target.startCountryCodeText = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_start_code, "field 'startCountryCodeText'", TextView.class);
    target.startCountryName = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_start_name, "field 'startCountryName'", TextView.class);
    // The manual indicators are bound as plain `View`s, so any view type in the layout is accepted
    // for them.
    target.startButtonManualIndicator = Utils.findRequiredView(source, R.id.start_button_manual_indicator_view, "field 'startButtonManualIndicator'");
    target.endButtonManualIndicator = Utils.findRequiredView(source, R.id.end_button_manual_indicator_view, "field 'endButtonManualIndicator'");
    target.disableSoundImageView = Utils.findRequiredViewAsType(source, R.id.image_view_disable_sound, "field 'disableSoundImageView'", ImageView.class);
    target.endCountryLayout = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_end, "field 'endCountryLayout'", LinearLayout.class);
    target.endCountryView = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_end_view, "field 'endCountryView'", LinearLayout.class);
    target.endCountryText = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_end_text, "field 'endCountryText'", TextView.class);
    target.endCountryDate = Utils.findRequiredViewAsType(source, R.id.texxtview_country_buttons_end_date, "field 'endCountryDate'", TextView.class);
    target.endCountryCodeView = Utils.findRequiredViewAsType(source, R.id.layout_country_buttons_end_code_view, "field 'endCountryCodeView'", ConstraintLayout.class);
    target.endCountryCodeText = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_end_code_text, "field 'endCountryCodeText'", TextView.class);
    target.endCountryName = Utils.findRequiredViewAsType(source, R.id.textview_country_buttons_end_name, "field 'endCountryName'", TextView.class);
    // These five optional lookups return null instead of throwing when the id is missing. A layout
    // without the toggle or IWB views still binds, and activity code must null-check these fields
    // before using them.
    target.toggleIWBLayout = Utils.findOptionalViewAsType(source, R.id.layout_activity_driver_toggle_iwb, "field 'toggleIWBLayout'", LinearLayout.class);
    target.toggleIWBTextView = Utils.findOptionalViewAsType(source, R.id.textview_layout_toggle_iwb, "field 'toggleIWBTextView'", TextView.class);
    target.iwbLayout = Utils.findOptionalViewAsType(source, R.id.layout_iwb, "field 'iwbLayout'", LinearLayout.class);
    target.imageViewLayoutToggleLeft = Utils.findOptionalViewAsType(source, R.id.imageview_activity_driver_layout_toggle_left, "field 'imageViewLayoutToggleLeft'", ImageView.class);
    target.imageViewLayoutToggleRight = Utils.findOptionalViewAsType(source, R.id.imageview_activity_driver_layout_toggle_right, "field 'imageViewLayoutToggleRight'", ImageView.class);
    target.driverLayout = Utils.findRequiredViewAsType(source, R.id.activity_driver, "field 'driverLayout'", LinearLayout.class);
    target.fragmentsLayout = Utils.findRequiredViewAsType(source, R.id.layout_fragments, "field 'fragmentsLayout'", ConstraintLayout.class);
    target.blockerLayout = Utils.findRequiredViewAsType(source, R.id.layout_activity_driver_blocker, "field 'blockerLayout'", LinearLayout.class);
    target.toggleLayout = Utils.findRequiredViewAsType(source, R.id.layout_activity_driver_toggle, "field 'toggleLayout'", ConstraintLayout.class);
    target.containerCalendarUnblockSeekBar = Utils.findRequiredViewAsType(source, R.id.container_seekbar_enable_calendar, "field 'containerCalendarUnblockSeekBar'", LinearLayout.class);
    target.calendarUnblockSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_enable_calendar, "field 'calendarUnblockSeekBar'", SeekBar.class);
    target.mDraverLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDraverLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    // One lookup feeds both the `mMenuImageView` field and the click binding, so the view is cast
    // once and reused for the listener.
    view = Utils.findRequiredView(source, R.id.menu_image_view, "field 'mMenuImageView' and method 'onMenuClick'");
    target.mMenuImageView = Utils.castView(view, R.id.menu_image_view, "field 'mMenuImageView'", ImageView.class);
    menuView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap calls `onMenuClick` only once. The anonymous listener captures `target`, which is why it
    // must be removed in `unbind`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    // Binding order has no effect here, because each lookup is independent of the others.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can
    // proceed while any later `unbind` call fails the null check.
    DriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startCountryLayout = null;
    target.startCountryView = null;
    target.startCountryText = null;
    target.startCountryDate = null;
    target.startCountryCodeView = null;
    target.startCountryCodeText = null;
    target.startCountryName = null;
    target.startButtonManualIndicator = null;
    target.endButtonManualIndicator = null;
    target.disableSoundImageView = null;
    target.endCountryLayout = null;
    target.endCountryView = null;
    target.endCountryText = null;
    target.endCountryDate = null;
    target.endCountryCodeView = null;
    target.endCountryCodeText = null;
    target.endCountryName = null;
    // Nulling the optional fields is harmless even when their lookups found nothing and left them
    // null.
    target.toggleIWBLayout = null;
    target.toggleIWBTextView = null;
    target.iwbLayout = null;
    target.imageViewLayoutToggleLeft = null;
    target.imageViewLayoutToggleRight = null;
    target.driverLayout = null;
    target.fragmentsLayout = null;
    target.blockerLayout = null;
    target.toggleLayout = null;
    target.containerCalendarUnblockSeekBar = null;
    target.calendarUnblockSeekBar = null;
    target.mDraverLayout = null;
    target.mNavigationView = null;
    target.mMenuImageView = null;
    target.mRootLayout = null;

    // Clearing the listener drops the view's reference to the captured activity. Without it, the
    // activity could stay reachable through the menu view after this binding is released.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
