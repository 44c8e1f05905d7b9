/*
 * Connects an image note row's holder to its layout: it looks up and casts each required view and
 * assigns it to the holder's fields. Listeners on the image, the more button and the root
 * container forward to the holder's click and long-click handlers. The image and the root
 * container share onLongClick, so a long press on either one selects the row. unbind may run once;
 * it clears the fields and removes the listeners from the views it kept.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class NoteAdapter$ImageNoteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the bindings; null once unbind has run.
   */
  private NoteAdapter.ImageNoteViewHolder target;

  /**
   * Views that got listeners, kept only so unbind can clear those listeners.
   */
  private View view1105;

  private View view1115;

  private View view1081;

  @UiThread
  public NoteAdapter$ImageNoteViewHolder_ViewBinding(
      final NoteAdapter.ImageNoteViewHolder target, View source) {
    this.target = target;

    View view;
    // The image gets both a click handler, which opens the image or toggles selection, and a
    // long-click handler, which selects the row.
    view = Utils.findRequiredView(source, R.id.note_imageView, "field 'mNoteImageView', method 'onImageClick', and method 'onLongClick'");
    target.mNoteImageView = Utils.castView(view, R.id.note_imageView, "field 'mNoteImageView'", AppCompatImageView.class);
    view1105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.more_image_view, "field 'mMoreImageView' and method 'onShowPopupMenuClick'");
    target.mMoreImageView = Utils.castView(view, R.id.more_image_view, "field 'mMoreImageView'", ImageView.class);
    view1081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopupMenuClick();
      }
    });
    // mSelectedView is typed as plain View, so findRequiredView is used without a cast.
    target.mSelectedView = Utils.findRequiredView(source, R.id.selected_view, "field 'mSelectedView'");
    target.mSelectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'mSelectedCheckBox'", CheckBox.class);
    // The root container is bound only for its listeners, and no holder field refers to it.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'onRootClick' and method 'onLongClick'");
    view1115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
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
    NoteAdapter.ImageNoteViewHolder target = this.target;
    // A second call throws, because the bindings were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteImageView = null;
    target.mTimeTextView = null;
    target.mMoreImageView = null;
    target.mSelectedView = null;
    target.mSelectedCheckBox = null;

    // Each listener is set to null so the views stop referring to the anonymous listeners and,
    // through them, to the holder.
    view1105.setOnClickListener(null);
    view1105.setOnLongClickListener(null);
    view1105 = null;
    view1081.setOnClickListener(null);
    view1081 = null;
    view1115.setOnClickListener(null);
    view1115.setOnLongClickListener(null);
    view1115 = null;
  }
}
