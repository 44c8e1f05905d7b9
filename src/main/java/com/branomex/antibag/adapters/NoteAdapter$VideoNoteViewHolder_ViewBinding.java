/*
 * Connects a video note row's holder to its layout: it looks up and casts each required view and
 * assigns it to the holder's fields. Listeners on the thumbnail, the root container and the more
 * button forward to the holder's play, root-click, long-click and popup handlers. The play/pause
 * overlay image is bound as a field only, so taps on it trigger none of these handlers. unbind may
 * be called once; it nulls every field and detaches the listeners from the three views it kept.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class NoteAdapter$VideoNoteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the bindings; null after unbind, which is how a repeated unbind is detected.
   */
  private NoteAdapter.VideoNoteViewHolder target;

  /**
   * The three views with listeners are kept so unbind can detach those listeners without another
   * lookup.
   */
  private View view1105;

  private View view1081;

  private View view1115;

  @UiThread
  public NoteAdapter$VideoNoteViewHolder_ViewBinding(
      final NoteAdapter.VideoNoteViewHolder target, View source) {
    this.target = target;

    View view;
    // Bound without listeners; only the thumbnail view handles play taps.
    target.mNotePlayPauseImageView = Utils.findRequiredViewAsType(source, R.id.note_play_pause_imageView, "field 'mNotePlayPauseImageView'", AppCompatImageView.class);
    // A tap on the thumbnail goes to onPlayClick, which opens the video through the listener or
    // toggles selection; a long press selects the row.
    view = Utils.findRequiredView(source, R.id.note_imageView, "field 'mNoteImageView', method 'onPlayClick', and method 'onLongClick'");
    target.mNoteImageView = Utils.castView(view, R.id.note_imageView, "field 'mNoteImageView'", AppCompatImageView.class);
    view1105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", AppCompatTextView.class);
    // Unlike the other rows, the video row stores the root container in a field (mRootLayout) and
    // also attaches click and long-click listeners to it.
    view = Utils.findRequiredView(source, R.id.root_container, "field 'mRootLayout', method 'onRootClick', and method 'onLongClick'");
    target.mRootLayout = Utils.castView(view, R.id.root_container, "field 'mRootLayout'", ConstraintLayout.class);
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
    view = Utils.findRequiredView(source, R.id.more_image_view, "field 'mMoreImageView' and method 'onShowPopupMenuClick'");
    target.mMoreImageView = Utils.castView(view, R.id.more_image_view, "field 'mMoreImageView'", ImageView.class);
    view1081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPopupMenuClick();
      }
    });
    // mSelectedView is typed as plain View, so it needs no cast; the check box is cast to
    // CheckBox.
    target.mSelectedView = Utils.findRequiredView(source, R.id.selected_view, "field 'mSelectedView'");
    target.mSelectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'mSelectedCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteAdapter.VideoNoteViewHolder target = this.target;
    // A second call throws, because the fields were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotePlayPauseImageView = null;
    target.mNoteImageView = null;
    target.mTimeTextView = null;
    target.mRootLayout = null;
    target.mMoreImageView = null;
    target.mSelectedView = null;
    target.mSelectedCheckBox = null;

    // Only views that received listeners are detached; the play/pause overlay had none.
    view1105.setOnClickListener(null);
    view1105.setOnLongClickListener(null);
    view1105 = null;
    view1115.setOnClickListener(null);
    view1115.setOnLongClickListener(null);
    view1115 = null;
    view1081.setOnClickListener(null);
    view1081 = null;
  }
}
