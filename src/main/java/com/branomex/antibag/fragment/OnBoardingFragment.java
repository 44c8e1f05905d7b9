/*
 * Shows one onboarding page described by an Onboarding value carried in the fragment arguments.
 * newInstance stores the value, onCreate reads it back, and onCreateView binds the views and fills
 * them from it. Next and journal clicks are forwarded to the hosting activity when it implements
 * OnBoardingCLickListener.
 */
package com.branomex.antibag.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branomex.antibag.R;
import com.branomex.antibag.util.Onboarding;

public class OnBoardingFragment extends Fragment {

    /**
     * This is the Bundle key for the page description in the arguments, which are kept when the
     * fragment is recreated.
     */
    private static final String ONBOARDING_KEY = "ONBOARDING_KEY";

    private OnBoardingCLickListener listener;
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.text_text_view)
    TextView mTextTextView;
    @BindView(R.id.onboarding_image_view)
    ImageView mOnboardingImageView;
    @BindView(R.id.button_next)
    TextView mNextButton;
    @BindView(R.id.button_journal)
    TextView mJournalButton;

    private Onboarding mOnBoarding;

    public static OnBoardingFragment newInstance(Onboarding onboarding) {
        OnBoardingFragment fragment = new OnBoardingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ONBOARDING_KEY, onboarding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page stays null, and bindView leaves the layout's default content
        // in place.
        if (getArguments() != null) {
            mOnBoarding = getArguments().getParcelable(ONBOARDING_KEY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener only causes a logged stack trace. The
        // listener then stays null, and both buttons do nothing.
        try {
            listener = ((OnBoardingCLickListener) context);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ButterKnife.bind(this, view);
        bindView();
        return view;
    }

    private void bindView() {
        if (mOnBoarding != null) {
            // The Onboarding getters supply string resource ids, which are resolved here through
            // getString.
            mTitleTextView.setText(getString(mOnBoarding.getTitle()));
            mTextTextView.setText(getString(mOnBoarding.getText()));
            mNextButton.setText(getString(mOnBoarding.getNextButtonText()));
            // The journal button is shown only on the last page.
            mJournalButton.setVisibility(mOnBoarding.isLastFragment() ? View.VISIBLE : View.GONE);
            // The drawable is loaded with the current theme, and loading is skipped when the
            // fragment has no context.
            if (getContext() != null) {
                mOnboardingImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), mOnBoarding.getImageId(), getContext().getTheme()));
            }
            mOnboardingImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mOnboardingImageView.setAdjustViewBounds(true);
        }
    }

    @OnClick(R.id.button_next)
    void onNextClick() {
        if (listener != null) {
            listener.onNextClick();
        }
    }

    @OnClick(R.id.button_journal)
    void onJournalClick() {
        if (listener != null) {
            listener.onJournalClick();
        }
    }

    /**
     * The host activity implements this interface, and onAttach picks it up from the context.
     */
    public interface OnBoardingCLickListener {
        void onNextClick();
        void onJournalClick();
    }
}
