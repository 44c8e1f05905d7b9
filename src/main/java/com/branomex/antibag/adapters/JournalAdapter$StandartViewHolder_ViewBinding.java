/*
 * Connects a standard journal holder to its layout by storing the text, container, notes icon and
 * distance views in the holder. Taps on the entry container go to onEntryClick and long presses go
 * to onEntryLongClick. unbind reverses this, nulling each field and removing both listeners, and
 * throws if the bindings were already cleared.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class JournalAdapter$StandartViewHolder_ViewBinding implements Unbinder {
  private JournalAdapter.StandartViewHolder target;

  private View view7f0b0159;

  public JournalAdapter$StandartViewHolder_ViewBinding(final JournalAdapter.StandartViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mJournalTextView = Utils.findRequiredViewAsType(source, R.id.entry_text_view, "field 'mJournalTextView'", TextView.class);
    // One lookup serves the mEntryContainer field and both listeners, and the description string
    // names all three uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.entry_container, "field 'mEntryContainer', method 'onEntryClick', and method 'onEntryLongClick'");
    target.mEntryContainer = Utils.castView(view, R.id.entry_container, "field 'mEntryContainer'", ConstraintLayout.class);
    view7f0b0159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEntryClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's boolean is returned unchanged, so the holder decides whether the long press
        // counts as handled.
        return target.onEntryLongClick();
      }
    });
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ConstraintLayout.class);
    target.mHasNotesImageView = Utils.findRequiredViewAsType(source, R.id.has_notes_image_view, "field 'mHasNotesImageView'", AppCompatImageView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'mDistanceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalAdapter.StandartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJournalTextView = null;
    target.mEntryContainer = null;
    target.mContentContainer = null;
    target.mHasNotesImageView = null;
    target.mDistanceTextView = null;

    // Both listeners are removed so the view no longer calls into the holder after unbinding.
    view7f0b0159.setOnClickListener(null);
    view7f0b0159.setOnLongClickListener(null);
    view7f0b0159 = null;
  }
}
