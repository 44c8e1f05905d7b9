/*
 * Wires CalendarFragment's layout to its fields. For each of ten ids, it finds the view under
 * source, casts it to TextView, stores it in the fragment and keeps its own reference for later.
 * Six buttons send long presses to onMarkCalendarClick, two to onMark10CalendarClick and two to
 * onToggleCalendarClick, each handler receiving the pressed view. The constructor runs once.
 * unbind may then be called once, nulling the fragment's fields before detaching every listener.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

/**
 * Binds CalendarFragment's ten buttons and their long-click handlers. A missing id or a view of
 * another type throws, naming the field. Each handler's result is the listener's result.
 */
public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CalendarFragment target;
  /**
   * These View references are kept apart from the fragment's fields so that unbind can still reach
   * each listener after those fields are nulled.
   */
  private View first15ButtonView;
  private View first9ButtonView;
  private View second15ButtonView;
  private View second9ButtonView;
  private View third15ButtonView;
  private View third9ButtonView;
  private View firstRound10ButtonView;
  private View secondRound10ButtonView;
  private View toggle24ButtonView;
  private View toggle45ButtonView;

  /**
   * Takes the root view explicitly, and every lookup searches only beneath source.
   */
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    // One variable is reused for each lookup in turn; the fields below keep each result.
    View view;
    // Throws with this description when the id is not found, so the message names both the field
    // and the handler method.
    view = Utils.findRequiredView(source, R.id.calendar_button_15_1, "field 'first15Button' and method 'onMarkCalendarClick'");
    // Fails, naming the field, if the found view is not a TextView.
    target.first15Button = Utils.castView(view, R.id.calendar_button_15_1, "field 'first15Button'", TextView.class);
    first15ButtonView = view;
    // Only long presses are bound here; this class attaches no listener for a short press on these
    // views.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returning true tells Android the long press was consumed, so no click follows it;
        // returning false lets the press through.
        return target.onMarkCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_9_1, "field 'first9Button' and method 'onMarkCalendarClick'");
    target.first9Button = Utils.castView(view, R.id.calendar_button_9_1, "field 'first9Button'", TextView.class);
    first9ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMarkCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_15_2, "field 'second15Button' and method 'onMarkCalendarClick'");
    target.second15Button = Utils.castView(view, R.id.calendar_button_15_2, "field 'second15Button'", TextView.class);
    second15ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMarkCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_9_2, "field 'second9Button' and method 'onMarkCalendarClick'");
    target.second9Button = Utils.castView(view, R.id.calendar_button_9_2, "field 'second9Button'", TextView.class);
    second9ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMarkCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_15_3, "field 'third15Button' and method 'onMarkCalendarClick'");
    target.third15Button = Utils.castView(view, R.id.calendar_button_15_3, "field 'third15Button'", TextView.class);
    third15ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMarkCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_9_3, "field 'third9Button' and method 'onMarkCalendarClick'");
    target.third9Button = Utils.castView(view, R.id.calendar_button_9_3, "field 'third9Button'", TextView.class);
    third9ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMarkCalendarClick(p0);
      }
    });
    // The two round buttons use a separate handler from the six buttons above.
    view = Utils.findRequiredView(source, R.id.calendar_button_10_1, "field 'firstRound10Button' and method 'onMark10CalendarClick'");
    target.firstRound10Button = Utils.castView(view, R.id.calendar_button_10_1, "field 'firstRound10Button'", TextView.class);
    firstRound10ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMark10CalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_10_2, "field 'secondRound10Button' and method 'onMark10CalendarClick'");
    target.secondRound10Button = Utils.castView(view, R.id.calendar_button_10_2, "field 'secondRound10Button'", TextView.class);
    secondRound10ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onMark10CalendarClick(p0);
      }
    });
    // The two toggles share a third handler.
    view = Utils.findRequiredView(source, R.id.calendar_toggle_24, "field 'toggle24Button' and method 'onToggleCalendarClick'");
    target.toggle24Button = Utils.castView(view, R.id.calendar_toggle_24, "field 'toggle24Button'", TextView.class);
    toggle24ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onToggleCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_toggle_45, "field 'toggle45Button' and method 'onToggleCalendarClick'");
    target.toggle45Button = Utils.castView(view, R.id.calendar_toggle_45, "field 'toggle45Button'", TextView.class);
    toggle45ButtonView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onToggleCalendarClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is cleared on the next line.
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call throws at the check above.
    this.target = null;

    // The fragment's fields are nulled first. The listener views below are separate references, so
    // this order does not affect the detaching.
    target.first15Button = null;
    target.first9Button = null;
    target.second15Button = null;
    target.second9Button = null;
    target.third15Button = null;
    target.third9Button = null;
    target.firstRound10Button = null;
    target.secondRound10Button = null;
    target.toggle24Button = null;
    target.toggle45Button = null;

    // The listeners hold the final target, so they are detached to release the fragment.
    first15ButtonView.setOnLongClickListener(null);
    // Dropping the reference after detaching means the binding no longer holds the view.
    first15ButtonView = null;
    first9ButtonView.setOnLongClickListener(null);
    first9ButtonView = null;
    second15ButtonView.setOnLongClickListener(null);
    second15ButtonView = null;
    second9ButtonView.setOnLongClickListener(null);
    second9ButtonView = null;
    third15ButtonView.setOnLongClickListener(null);
    third15ButtonView = null;
    third9ButtonView.setOnLongClickListener(null);
    third9ButtonView = null;
    firstRound10ButtonView.setOnLongClickListener(null);
    firstRound10ButtonView = null;
    secondRound10ButtonView.setOnLongClickListener(null);
    secondRound10ButtonView = null;
    toggle24ButtonView.setOnLongClickListener(null);
    toggle24ButtonView = null;
    toggle45ButtonView.setOnLongClickListener(null);
    toggle45ButtonView = null;
  }
}
