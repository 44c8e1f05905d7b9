/*
 * Connects a journal header holder to its layout: the constructor finds the required header text
 * view and stores it in the holder. unbind clears that field and may run only once, because a
 * second call finds the target already null and throws.
 */
package com.branomex.antibag.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class JournalAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private JournalAdapter.HeaderViewHolder target;

  public JournalAdapter$HeaderViewHolder_ViewBinding(JournalAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'mHeaderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTextView = null;
  }
}
