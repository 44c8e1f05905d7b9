/*
 * Ties a DriverCardFragment to two views in an inflated layout. The constructor looks up the root
 * layout and the timer text by id and stores them in the fragment's fields, and unbind clears them
 * so the fragment no longer holds those views.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class DriverCardFragment_ViewBinding implements Unbinder {
    private DriverCardFragment target;

    public DriverCardFragment_ViewBinding(DriverCardFragment target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_fragment_driver_card, "field 'rootLayout'", RelativeLayout.class);
        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.text_view_fragment_driver_card_timer, "field 'timerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        DriverCardFragment target = this.target;
        // The target is nulled on the first unbind, so a second call finds null and throws; each
        // binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.timerTextView = null;
    }
}
