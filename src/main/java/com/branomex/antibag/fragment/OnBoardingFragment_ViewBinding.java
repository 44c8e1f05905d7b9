/*
 * Binds OnBoardingFragment's views and click handlers. The constructor finds the title, body text
 * and image by id, then finds the next and journal buttons, stores them in the fragment and
 * attaches listeners that call onNextClick and onJournalClick. unbind clears the fields and
 * detaches both listeners.
 */
package com.branomex.antibag.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branomex.antibag.R;

public class OnBoardingFragment_ViewBinding implements Unbinder {
    private OnBoardingFragment target;

    /**
     * The clickable views are also kept here so that unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    private View viewc86;
    private View viewc85;

    public OnBoardingFragment_ViewBinding(final OnBoardingFragment target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.text_text_view, "field 'mTextTextView'", TextView.class);
        target.mOnboardingImageView = Utils.findRequiredViewAsType(source, R.id.onboarding_image_view, "field 'mOnboardingImageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_next, "field 'mNextButton' and method 'onNextClick'");
        target.mNextButton = Utils.castView(view, R.id.button_next, "field 'mNextButton'", TextView.class);
        viewc86 = view;
        // Butter Knife's debouncing listener suppresses rapid repeated clicks, so a quick double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View p0) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_journal, "field 'mJournalButton' and method 'onJournalClick'");
        target.mJournalButton = Utils.castView(view, R.id.button_journal, "field 'mJournalButton'", TextView.class);
        viewc85 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View p0) {
                target.onJournalClick();
            }
        });
    }

    @Override
    public void unbind() {
        OnBoardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mTextTextView = null;
        target.mOnboardingImageView = null;
        target.mNextButton = null;
        target.mJournalButton = null;

        // Removing the listeners also stops these views from holding the anonymous listeners that
        // refer to the fragment.
        viewc86.setOnClickListener(null);
        viewc86 = null;
        viewc85.setOnClickListener(null);
        viewc85 = null;
    }
}
