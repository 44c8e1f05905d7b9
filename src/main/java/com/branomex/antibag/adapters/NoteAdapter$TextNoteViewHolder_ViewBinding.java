/*
 * Connects a text note row's holder to its layout: it looks up and casts each required view and
 * stores it in the holder. The more button's click goes to onShowPopupMenuClick, and the root
 * container's click and long click go to onTextClick and onLongClick. unbind may be called once;
 * it nulls the holder's fields and removes those listeners.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class NoteAdapter$TextNoteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the bindings; null after unbind, so a repeated unbind is detected.
   */
  private NoteAdapter.TextNoteViewHolder target;

  /**
   * Views that carry listeners, kept for unbind.
   */
  private View view1081;

  private View view1115;

  @UiThread
  public NoteAdapter$TextNoteViewHolder_ViewBinding(
      final NoteAdapter.TextNoteViewHolder target, View source) {
    this.target = target;

    View view;
    target.mNoteTextView = Utils.findRequiredViewAsType(source, R.id.note_text_view, "field 'mNoteTextView'", AppCompatTextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", AppCompatTextView.class);
    // The content container is bound without any listener; the holder only tints its background.
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.more_image_view, "field 'mMoreImageView' and method 'onShowPopupMenuClick'");
    target.mMoreImageView = Utils.castView(view, R.id.more_image_view, "field 'mMoreImageView'", ImageView.class);
    view1081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopupMenuClick();
      }
    });
    target.mSelectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'mSelectedCheckBox'", CheckBox.class);
    // The root container has no field in the holder; it is looked up only to attach its two
    // listeners.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'onTextClick' and method 'onLongClick'");
    view1115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClick();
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
    NoteAdapter.TextNoteViewHolder target = this.target;
    // Throws when bindings were already cleared, rather than nulling them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteTextView = null;
    target.mTimeTextView = null;
    target.mContentContainer = null;
    target.mMoreImageView = null;
    target.mSelectedCheckBox = null;

    view1081.setOnClickListener(null);
    view1081 = null;
    view1115.setOnClickListener(null);
    view1115.setOnLongClickListener(null);
    view1115 = null;
  }
}
