/*
 * Connects a document note row's holder to its layout: it finds each required view by id, casts it
 * and stores it in the holder. The more button's click goes to onShowPopupMenuClick, and the root
 * container's click and long click go to onDocumentClick and onLongClick. The constructor must run
 * before the holder reads its fields, and unbind, which may be called only once, clears the fields
 * and detaches those listeners.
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

public class NoteAdapter$DocumentNoteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the bindings; null after unbind, which is how a repeated unbind is detected.
   */
  private NoteAdapter.DocumentNoteViewHolder target;

  /**
   * Views that carry listeners, kept only so unbind can detach them.
   */
  private View view1068;

  private View view1115;

  @UiThread
  public NoteAdapter$DocumentNoteViewHolder_ViewBinding(
      final NoteAdapter.DocumentNoteViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", AppCompatTextView.class);
    target.mDocumentNameTextView = Utils.findRequiredViewAsType(source, R.id.document_name_text_view, "field 'mDocumentNameTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.more_image_view, "field 'mMoreImageView' and method 'onShowPopupMenuClick'");
    target.mMoreImageView = Utils.castView(view, R.id.more_image_view, "field 'mMoreImageView'", ImageView.class);
    view1068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopupMenuClick();
      }
    });
    // The content container is bound as a plain field with no listener here, unlike the audio row,
    // so taps on it reach the root container's handlers only through the view hierarchy.
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ConstraintLayout.class);
    target.mSelectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'mSelectedCheckBox'", CheckBox.class);
    // Without a holder field, the root container is kept only in view1115; its click opens the
    // document or toggles selection, depending on the holder's state.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'onDocumentClick' and method 'onLongClick'");
    view1115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocumentClick();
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
    NoteAdapter.DocumentNoteViewHolder target = this.target;
    // Throws on a second call, because the holder's fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mDocumentNameTextView = null;
    target.mMoreImageView = null;
    target.mContentContainer = null;
    target.mSelectedCheckBox = null;

    view1068.setOnClickListener(null);
    view1068 = null;
    view1115.setOnClickListener(null);
    view1115.setOnLongClickListener(null);
    view1115 = null;
  }
}
