/*
 * Tests the onboarding pager as MainActivity opens it after the one-driver choice, checking each
 * page's content, the buy and journal buttons, and a paid purchase answer. Each test builds its
 * own activities with Robolectric. Each test idles the main looper after every step, so pager
 * pages and posted work are in place before the assertions. The helpers chain: startFromMain gets
 * the intent MainActivity sends, start builds onboarding from it, and page finds a page's fragment
 * view by its pager tag. The app's PersistantStorage keys are the observable result of each flow.
 */
package com.branomex.antibag;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.branomex.antibag.util.BillingUtil;
import com.branomex.antibag.util.PersistantStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Before
    public void setUp() throws Exception {
        // A click left in ButterKnife's debounce by an earlier test would otherwise swallow every
        // click here, because the guard is a static flag.
        TestSingletons.enableClicks();
    }

    /**
     * Looked up per test instance, so each test reads strings and resources from its own fresh
     * App.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Picks one driver on a first MainActivity and starts onboarding with the intent it sends. */
    private OnboardingActivity startFromMain() {
        // setup() runs create, start and resume, so the button exists and is wired before the
        // touches arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.one_driver_button);
        // The button is driven by a raw down then up touch pair rather than performClick, at point
        // 0,0 with time 0.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // getNextStartedActivity pops the intent MainActivity started; building onboarding from it
        // keeps whatever extras MainActivity adds.
        return start(shadowOf(main).getNextStartedActivity());
    }

    private OnboardingActivity start(Intent intent) {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        // Without this idle the pager has not attached its page fragments yet, and page() would
        // find no fragment.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View page(OnboardingActivity activity, int position) {
        // The pager's fragment adapter tags each page "f" followed by its item id, which equals
        // the position here. A page not yet created gives null and the chained getView throws.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private String string(String name) {
        // Resolving by name lets the loop build "onboarding_title_1" to "onboarding_title_4" from
        // n.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void pagesShowTheirOwnContentAndBuyUnpaidShowsBillingError() {
        OnboardingActivity activity = startFromMain();
        RadioGroup indicator = activity.findViewById(R.id.onboarding_radio_group);
        // Pages 1 to 3 show "next" and hide the journal button; page 4 shows "buy" and the journal
        // button. The indicator's nth radio must be checked on page n.
        for (int n = 1; n <= 4; n++) {
            View page = page(activity, n - 1);
            assertEquals(string("onboarding_title_" + n), ((TextView) page.findViewById(R.id.title_text_view)).getText().toString());
            assertEquals(string("onboarding_text_" + n), ((TextView) page.findViewById(R.id.text_text_view)).getText().toString());
            assertEquals(app.getResources().getIdentifier("onboarding_image_" + n, "drawable", app.getPackageName()),
                    shadowOf(((ImageView) page.findViewById(R.id.onboarding_image_view)).getDrawable()).getCreatedFromResId());
            assertEquals(string(n < 4 ? "next" : "buy"), ((TextView) page.findViewById(R.id.button_next)).getText().toString());
            assertEquals(n < 4 ? View.GONE : View.VISIBLE, page.findViewById(R.id.button_journal).getVisibility());
            assertEquals(indicator.getChildAt(n - 1).getId(), indicator.getCheckedRadioButtonId());
            // On pages 1 to 3 this moves to the next page; on page 4 the same button is buy, which
            // ends the loop.
            page.findViewById(R.id.button_next).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The last click was buy: no store here, so no purchase
        assertEquals(app.getString(R.string.text_billing_error), ShadowToast.getTextOfLatestToast());
        // A failed purchase leaves the onboarding flag unset, so onboarding would show again.
        assertNull(PersistantStorage.getProperty(OnboardingActivity.PREFERENCE_ONBOARDING_FLOW));
    }

    @Test
    public void journalButtonMarksDoneAndReturnsToCaller() {
        OnboardingActivity activity = startFromMain();
        // Jumps straight to the last page without smooth scrolling; the idle then creates that
        // page's fragment.
        activity.mViewPager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        page(activity, 3).findViewById(R.id.button_journal).performClick();
        // The journal button alone marks onboarding done and finishes the activity.
        assertEquals("true", PersistantStorage.getProperty(OnboardingActivity.PREFERENCE_ONBOARDING_FLOW));
        assertTrue(activity.isFinishing());
        // MainActivity, started as onboarding starts it, now opens the driver screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // With the flag now "true", MainActivity skips onboarding and starts DriverActivity in
        // drive mode 0.
        Intent driver = shadowOf(main).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(0, driver.getIntExtra(MainActivity.EXTRA_DRIVE_MODE, -1));

        // Opened from the journal's banner: back to the journal
        shadowOf(getMainLooper()).idle();
        activity = start(new Intent(app, OnboardingActivity.class).putExtra("RETURNED_CONTEXT_KEY", "JOURNAL_CONTEXT"));
        activity.mViewPager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        page(activity, 3).findViewById(R.id.button_journal).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseStoresOwnershipAndEndsOnboarding() throws Exception {
        OnboardingActivity activity = startFromMain();
        // Test only: the store's answer, a purchased and acknowledged journal
        Purchase purchase = new Purchase("{\"productId\":\"trip_journal_access\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
        // billingUtil and setupTripJournalPurchase are private, so reflection is the only way to
        // feed the store's callback a result here.
        Field field = OnboardingActivity.class.getDeclaredField("billingUtil");
        field.setAccessible(true);
        Method purchasesUpdated = BillingUtil.class.getDeclaredMethod("setupTripJournalPurchase", BillingResult.class, List.class);
        purchasesUpdated.setAccessible(true);
        // Calls the purchase-update path directly with an OK response and one purchase, as the
        // billing client would after a successful buy.
        purchasesUpdated.invoke(field.get(activity),
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(getMainLooper()).idle();
        // One purchase answer both records journal ownership and ends onboarding.
        assertEquals("true", PersistantStorage.getProperty(BillingUtil.PREFERENCE_JOURNAL_OWNED));
        assertEquals("true", PersistantStorage.getProperty(OnboardingActivity.PREFERENCE_ONBOARDING_FLOW));
    }
}
