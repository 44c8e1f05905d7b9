/*
 * Connects an IWBFragment to the twelve views it uses. The constructor looks up each view by id in
 * the inflated layout, checks its type and writes it into the fragment's package-visible field.
 * unbind clears every one of those fields. Because the fragment binds either of its two layouts
 * with this class, both layouts must contain all twelve ids.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branomex.antibag.R;
import com.branomex.antibag.util.view.AutoResizeTextView;

public class IWBFragment_ViewBinding implements Unbinder {
    private IWBFragment target;

    public IWBFragment_ViewBinding(IWBFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes Butter Knife
        // throw, with the quoted field description in the message.
        target.buttonIWB = Utils.findRequiredViewAsType(source, R.id.iwb_button, "field 'buttonIWB'", ImageButton.class);
        target.trafficBanButton = Utils.findRequiredViewAsType(source, R.id.wb_traffic_ban, "field 'trafficBanButton'", AutoResizeTextView.class);
        target.textTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'textTotalTime'", TextView.class);
        target.textEndTime144 = Utils.findRequiredViewAsType(source, R.id.textview_fragment_iwb_end_time144, "field 'textEndTime144'", TextView.class);
        target.layout144 = Utils.findRequiredViewAsType(source, R.id.iwb_layout_144, "field 'layout144'", ConstraintLayout.class);
        target.progress144 = Utils.findRequiredViewAsType(source, R.id.iwb_progressbar144, "field 'progress144'", ProgressBar.class);
        target.layoutReminder = Utils.findRequiredViewAsType(source, R.id.iwb_layout_reminder, "field 'layoutReminder'", ConstraintLayout.class);
        target.buttonReminder = Utils.findRequiredViewAsType(source, R.id.iwb_button_reminder, "field 'buttonReminder'", Button.class);
        target.layoutWarning = Utils.findRequiredViewAsType(source, R.id.iwb_layout_warning, "field 'layoutWarning'", ConstraintLayout.class);
        target.imageViewWarning = Utils.findRequiredViewAsType(source, R.id.iwb_image_warning, "field 'imageViewWarning'", ImageView.class);
        target.layoutAlert = Utils.findRequiredViewAsType(source, R.id.iwb_layout_alert, "field 'layoutAlert'", ConstraintLayout.class);
        target.buttonAlert = Utils.findRequiredViewAsType(source, R.id.iwb_button_alert, "field 'buttonAlert'", Button.class);
    }

    @Override
    public void unbind() {
        IWBFragment target = this.target;
        // The target is cleared first, so a repeated unbind throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the fragment must not touch them, for example through
        // updateUI, until it binds a new view again.
        target.buttonIWB = null;
        target.trafficBanButton = null;
        target.textTotalTime = null;
        target.textEndTime144 = null;
        target.layout144 = null;
        target.progress144 = null;
        target.layoutReminder = null;
        target.buttonReminder = null;
        target.layoutWarning = null;
        target.imageViewWarning = null;
        target.layoutAlert = null;
        target.buttonAlert = null;
    }
}
