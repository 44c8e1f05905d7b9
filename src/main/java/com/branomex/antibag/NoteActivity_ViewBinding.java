/*
 * Binds a NoteActivity to its layout with ButterKnife. The constructor looks up eighteen views
 * under a source root and stores them in the activity's fields. For eight of them it also attaches
 * a click listener that forwards to one activity handler, and keeps that view in a field here.
 * unbind must run after construction and only once: it nulls the activity fields, then detaches
 * those eight listeners using the kept views.
 */
package com.branomex.antibag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.util.CustomVideoView;
import com.branomex.antibag.util.RippleBackground;
import com.branomex.antibag.util.view.ZoomableImageView;

public class NoteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; null marks the binding as released.
   */
  private NoteActivity target;

  /**
   * Each of these eight fields holds one clickable view, so unbind can remove its listener without
   * looking the view up again. All eight are set in the two-argument constructor.
   */
  private View view7f0a01d5;

  private View view7f0a00df;

  private View view7f0a00c2;

  private View view7f0a00ba;

  private View view7f0a00c8;

  private View view7f0a00c6;

  private View view7f0a00ca;

  private View view7f0a00b3;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public NoteActivity_ViewBinding(NoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched under source. A view that is missing or has the wrong type makes the
   * lookup throw, and fields assigned before that point stay set.
   */
  public NoteActivity_ViewBinding(final NoteActivity target, View source) {
    this.target = target;

    View view;
    target.mNotesRecyclerView = Utils.findRequiredViewAsType(source, R.id.notes_recycler_view, "field 'mNotesRecyclerView'", RecyclerView.class);
    // Views that also get a handler are found once as a plain View and then cast for the field.
    // The description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.send_image_view, "field 'mSendImageView' and method 'onSendClick'");
    target.mSendImageView = Utils.castView(view, R.id.send_image_view, "field 'mSendImageView'", AppCompatImageView.class);
    view7f0a01d5 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid
    // repeated taps do not each reach onSendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    // These views have no handler, so no reference is kept here. unbind only nulls the activity's
    // field for them.
    target.mMicrophoneImageView = Utils.findRequiredViewAsType(source, R.id.microphone_image_view, "field 'mMicrophoneImageView'", AppCompatImageView.class);
    target.mNoteEditText = Utils.findRequiredViewAsType(source, R.id.note_edit_text, "field 'mNoteEditText'", AppCompatEditText.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", CustomVideoView.class);
    target.mVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'mVideoViewContainer'", ConstraintLayout.class);
    target.mRippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleAnimation, "field 'mRippleBackground'", RippleBackground.class);
    target.mStopRecordTextView = Utils.findRequiredViewAsType(source, R.id.stop_record_text_view, "field 'mStopRecordTextView'", AppCompatTextView.class);
    target.mMicTimerTextView = Utils.findRequiredViewAsType(source, R.id.mic_timer_text_view, "field 'mMicTimerTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.media_image_view, "field 'mMediaImageView' and method 'onAddMediaClick'");
    target.mMediaImageView = Utils.castView(view, R.id.media_image_view, "field 'mMediaImageView'", AppCompatImageView.class);
    view7f0a00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow_image_view, "field 'mBackImageView' and method 'onBackClick'");
    target.mBackImageView = Utils.castView(view, R.id.back_arrow_image_view, "field 'mBackImageView'", AppCompatImageView.class);
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image_view, "field 'mCloseEditingImageView' and method 'onCloseEditingClick'");
    target.mCloseEditingImageView = Utils.castView(view, R.id.close_image_view, "field 'mCloseEditingImageView'", AppCompatImageView.class);
    view7f0a00ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseEditingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_edit_image_view, "field 'mApplyEditImageView' and method 'onApplyEditClick'");
    target.mApplyEditImageView = Utils.castView(view, R.id.apply_edit_image_view, "field 'mApplyEditImageView'", AppCompatImageView.class);
    view7f0a00c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyEditClick();
      }
    });
    target.mNotesTextView = Utils.findRequiredViewAsType(source, R.id.notes_text_view, "field 'mNotesTextView'", TextView.class);
    target.mEmptyNotesTextView = Utils.findRequiredViewAsType(source, R.id.empty_notes_text_view, "field 'mEmptyNotesTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.fullscreen_picture_imageview, "field 'mFullscreenPictureImageview' and method 'onCloseFullscreenPictureClick'");
    // The field is typed ZoomableImageView, so the cast throws if the layout declares a different
    // class for this id.
    target.mFullscreenPictureImageview = Utils.castView(view, R.id.fullscreen_picture_imageview, "field 'mFullscreenPictureImageview'", ZoomableImageView.class);
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFullscreenPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_selected_text_view, "field 'mDeleteSelectedTextView' and method 'onDeleteSelectedClick'");
    target.mDeleteSelectedTextView = Utils.castView(view, R.id.delete_selected_text_view, "field 'mDeleteSelectedTextView'", TextView.class);
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteSelectedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_delete_image_view, "field 'mCloseDeleteImageView' and method 'onCloseDeleteClick'");
    target.mCloseDeleteImageView = Utils.castView(view, R.id.close_delete_image_view, "field 'mCloseDeleteImageView'", ImageView.class);
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity no longer holds any of the bound views through these fields.
    target.mNotesRecyclerView = null;
    target.mSendImageView = null;
    target.mMicrophoneImageView = null;
    target.mNoteEditText = null;
    target.mVideoView = null;
    target.mVideoViewContainer = null;
    target.mRippleBackground = null;
    target.mStopRecordTextView = null;
    target.mMicTimerTextView = null;
    target.mMediaImageView = null;
    target.mBackImageView = null;
    target.mCloseEditingImageView = null;
    target.mApplyEditImageView = null;
    target.mNotesTextView = null;
    target.mEmptyNotesTextView = null;
    target.mFullscreenPictureImageview = null;
    target.mDeleteSelectedTextView = null;
    target.mCloseDeleteImageView = null;

    // Each listener is removed while its view field is still set, and only then is the field
    // dropped. The anonymous listeners capture target, so removing them also cuts the views' link
    // back to the activity.
    view7f0a01d5.setOnClickListener(null);
    view7f0a01d5 = null;
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a00ba.setOnClickListener(null);
    view7f0a00ba = null;
    view7f0a00c8.setOnClickListener(null);
    view7f0a00c8 = null;
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
