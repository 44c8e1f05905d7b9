/*
 * Connects an audio note row's holder to the views in its item layout. The constructor looks up
 * each required view by id in source, casts it to the holder field's type and stores it there. It
 * also attaches click and long-click listeners that forward to the holder's handlers. It must run
 * once, before the holder reads those fields. unbind reverses all of this and may be called only
 * once. The views that carry listeners are also kept in private fields, so unbind can detach the
 * listeners without searching the layout again.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class NoteAdapter$AudioNoteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views and handlers; set to null by unbind, and a null value is how a
   * second unbind is detected.
   */
  private NoteAdapter.AudioNoteViewHolder target;

  /**
   * Each of these fields keeps a view that got a listener, so unbind can remove that listener;
   * they are assigned only in the constructor.
   */
  private View view1104;

  private View view1103;

  private View view1106;

  private View view1081;

  private View view1059;

  private View view1115;

  @UiThread
  public NoteAdapter$AudioNoteViewHolder_ViewBinding(
      final NoteAdapter.AudioNoteViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only names
    // the field and methods in that error message.
    view = Utils.findRequiredView(source, R.id.note_play_imageView, "field 'mNotePlayImageView', method 'onPlayClick', and method 'onLongClick'");
    // castView throws if the found view is not an AppCompatImageView, naming the field in the
    // message, so a layout change to another widget type fails at bind time rather than at first
    // use.
    target.mNotePlayImageView = Utils.castView(view, R.id.note_play_imageView, "field 'mNotePlayImageView'", AppCompatImageView.class);
    view1104 = view;
    // Clicks go through the debouncing listener, so a second tap arriving in the same frame as the
    // first can be ignored instead of starting playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    // The holder's onLongClick always returns true, so the long press is consumed and no ordinary
    // click is delivered after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_pause_imageView, "field 'mNotePauseImageView', method 'onPauseClick', and method 'onLongClick'");
    target.mNotePauseImageView = Utils.castView(view, R.id.note_pause_imageView, "field 'mNotePauseImageView'", AppCompatImageView.class);
    view1103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    // The seek bar only gets a long-click handler here; dragging it is handled by the change
    // listener the holder installs itself.
    view = Utils.findRequiredView(source, R.id.note_seekbar_audio, "field 'mNoteSeekBarAudio' and method 'onLongClick'");
    target.mNoteSeekBarAudio = Utils.castView(view, R.id.note_seekbar_audio, "field 'mNoteSeekBarAudio'", SeekBar.class);
    view1106 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    // These three text views get no listeners, so they are only assigned to the holder and need no
    // tracking field for unbind.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", AppCompatTextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.duration_text_view, "field 'mDurationTextView'", AppCompatTextView.class);
    target.mCurrentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_text_view, "field 'mCurrentTimeTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.more_image_view, "field 'mMoreImageView' and method 'onShowPopupMenuClick'");
    target.mMoreImageView = Utils.castView(view, R.id.more_image_view, "field 'mMoreImageView'", ImageView.class);
    view1081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopupMenuClick();
      }
    });
    // Both the content container and the root container route taps to onRootContainerClick, so a
    // tap anywhere on the row toggles selection while selection mode is on.
    view = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer', method 'onRootContainerClick', and method 'onLongClick'");
    target.mContentContainer = Utils.castView(view, R.id.content_container, "field 'mContentContainer'", ConstraintLayout.class);
    view1059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootContainerClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    target.mSelectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'mSelectedCheckBox'", CheckBox.class);
    // The root container has no holder field; it is looked up only to attach listeners, and
    // view1115 is its sole reference.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'onRootContainerClick' and method 'onLongClick'");
    view1115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootContainerClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteAdapter.AudioNoteViewHolder target = this.target;
    // A second unbind throws rather than silently succeeding, because the holder fields would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so the binding is marked as unbound even if
    // a later step throws.
    this.target = null;

    target.mNotePlayImageView = null;
    target.mNotePauseImageView = null;
    target.mNoteSeekBarAudio = null;
    target.mTimeTextView = null;
    target.mDurationTextView = null;
    target.mCurrentTimeTextView = null;
    target.mMoreImageView = null;
    target.mContentContainer = null;
    target.mSelectedCheckBox = null;

    // Detaching each listener removes the views' references to the anonymous listeners, which hold
    // the holder; both click and long-click are removed wherever both were set.
    view1104.setOnClickListener(null);
    view1104.setOnLongClickListener(null);
    view1104 = null;
    view1103.setOnClickListener(null);
    view1103.setOnLongClickListener(null);
    view1103 = null;
    view1106.setOnLongClickListener(null);
    view1106 = null;
    view1081.setOnClickListener(null);
    view1081 = null;
    view1059.setOnClickListener(null);
    view1059.setOnLongClickListener(null);
    view1059 = null;
    view1115.setOnClickListener(null);
    view1115.setOnLongClickListener(null);
    view1115 = null;
  }
}
