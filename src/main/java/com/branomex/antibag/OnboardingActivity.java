/*
 * Shows onboarding pages in a pager, keeps a radio group in step with the selected page, and
 * starts a purchase through BillingUtil from the last page. Billing results arrive on a stream
 * subscribed in onCreate. A true result or onJournalClick records onboarding as done, opens
 * MainActivity when the caller's context is MAIN_CONTEXT, and finishes. The subscription and
 * billing connection are released in onDestroy.
 */
package com.branomex.antibag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branomex.antibag.adapters.OnboardingFragmentAdapter;
import com.branomex.antibag.fragment.OnBoardingFragment;
import com.branomex.antibag.util.BillingUtil;
import com.branomex.antibag.util.PersistantStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class OnboardingActivity extends AppCompatActivity implements OnBoardingFragment.OnBoardingCLickListener {
    public static final String PREFERENCE_ONBOARDING_FLOW = "PREFERENCE_ONBOARDING_FLOW";
    private static final String TAG_BILLING_ONBOARDING = "TAG_BILLING_ONBOARDING";

    private BillingUtil billingUtil;

    @BindView(R.id.onboarding_view_pager)
    ViewPager2 mViewPager;

    @BindView(R.id.onboarding_radio_group)
    RadioGroup mRadioGroup;

    private Disposable mBillingDisposable;
    /**
     * Replaced by the RETURNED_CONTEXT_KEY extra when the intent carries extras. Only the exact
     * string MAIN_CONTEXT leads on to MainActivity.
     */
    private String mReturnedContext = "MAIN_CONTEXT";

    private int retryCounts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            mReturnedContext = getIntent().getExtras().getString("RETURNED_CONTEXT_KEY", "MAIN_CONTEXT");
        }

        billingUtil = new BillingUtil();

        // Subscribing before connecting means anything the billing stream emits once the
        // connection starts already has a subscriber.
        addBillingObservable();
        billingUtil.connectToGooglePlayBilling();

        mViewPager.setAdapter(new OnboardingFragmentAdapter(this));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Needs at least one radio group child per page. getChildAt returns null past the
                // last child, and getId would then throw.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Results are handled on the main thread. A true Boolean completes onboarding and false is
     * ignored. A String is shown as a long toast, and any other type does nothing.
     */
    private void addBillingObservable() {
        mBillingDisposable = billingUtil.getBillingObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof Boolean) {
                        if (((Boolean)o).booleanValue()) {
                            setupPersistantStorage();
                        }
                    } else if (o instanceof  String) {
                        Toast.makeText(this, (String)o, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-check purchases, e.g. ones completed while the activity was paused.
        billingUtil.queryPurchases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setupPersistantStorage may already have disposed the subscription, hence the check.
        if (!mBillingDisposable.isDisposed()) {
            mBillingDisposable.dispose();
        }

        billingUtil.endConnection();
    }

    @Override
    public void onNextClick() {
        // With three pages, the pager advances from page 0 or 1. On page 2, 2 + 1 >= 3, so the
        // purchase flow starts instead. A missing adapter also starts the purchase.
        if (mViewPager.getAdapter() == null || mViewPager.getCurrentItem() + 1 >= mViewPager.getAdapter().getItemCount()) {
            billingUtil.launchBillingFlow(this);
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onJournalClick() {
        setupPersistantStorage();
    }

    private void setupPersistantStorage() {
        // Disposing first stops later billing results from running this method again after the
        // activity has been finished.
        if (!mBillingDisposable.isDisposed()) {
            mBillingDisposable.dispose();
        }

        // The flag is stored as the string "true" under PREFERENCE_ONBOARDING_FLOW.
        PersistantStorage.addProperty(PREFERENCE_ONBOARDING_FLOW, "true");
        if (mReturnedContext.equals("MAIN_CONTEXT")) {
            Intent intent = new Intent(OnboardingActivity.this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
            // task instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Runs in every context, so for callers other than MAIN_CONTEXT it simply returns to
        // whatever started this activity.
        finish();
    }


    @Override
    public void onBackPressed() {
        // Leaves without writing PREFERENCE_ONBOARDING_FLOW, so going back does not mark
        // onboarding as done.
        finish();
    }
}
