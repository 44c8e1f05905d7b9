/*
 * Connects an in-progress journal holder to its layout: the constructor stores the entry text and
 * notes icon views in the holder and routes taps on the entry container to onEntryClick through a
 * debouncing listener. The container is kept so unbind can detach that listener. unbind nulls
 * every field and throws if it is run twice.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class JournalAdapter$InProgressViewHolder_ViewBinding implements Unbinder {
  private JournalAdapter.InProgressViewHolder target;

  /**
   * Holds the entry container only so unbind can remove the click listener from that same view.
   */
  private View view7f0b0159;

  public JournalAdapter$InProgressViewHolder_ViewBinding(final JournalAdapter.InProgressViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mJournalTextView = Utils.findRequiredViewAsType(source, R.id.entry_text_view, "field 'mJournalTextView'", TextView.class);
    target.mHasNotesImageView = Utils.findRequiredViewAsType(source, R.id.has_notes_image_view, "field 'mHasNotesImageView'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.entry_container, "method 'onEntryClick'");
    view7f0b0159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEntryClick();
      }
    });
  }

  @Override
  public void unbind() {
    JournalAdapter.InProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJournalTextView = null;
    target.mHasNotesImageView = null;

    view7f0b0159.setOnClickListener(null);
    view7f0b0159 = null;
  }
}
