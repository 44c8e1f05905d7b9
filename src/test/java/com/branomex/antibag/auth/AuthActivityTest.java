/*
 * Checks the redeem-code sign-in screen under Robolectric by typing a code into the redeem field,
 * clicking sign in, draining the main looper and reading the error the redeem layout shows. The io
 * scheduler is swapped before the activity is built and reset after each test, so a request
 * finishes within the click. The second test skips the screen flow: it binds a presenter to the
 * activity and feeds it failure messages directly.
 */
package com.branomex.antibag.auth;

import android.widget.EditText;

import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private AuthActivity activity;
    private TextInputLayout redeemLayout;

    @Before
    public void setUp() {
        // The request runs at once instead of on the io thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Built only after the scheduler handler is set, so any io work the activity starts also
        // runs synchronously.
        activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        redeemLayout = activity.findViewById(R.id.redeem_layout);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later tests in the same JVM do not inherit the
        // trampoline.
        RxJavaPlugins.reset();
    }

    private CharSequence signIn(String code) {
        ((EditText) activity.findViewById(R.id.redeem_edit_text)).setText(code);
        activity.findViewById(R.id.sign_in_button).performClick();
        // Runs whatever the click posted to the main thread, so the error is already set when it
        // is read.
        shadowOf(getMainLooper()).idle();
        return redeemLayout.getError();
    }

    @Test
    public void emptyCodeIsRejectedAndAnyCodeIsNotFound() {
        assertEquals(activity.getString(R.string.error_redeem), signIn(""));
        assertEquals(activity.getString(R.string.redeem_not_found), signIn("ANY-CODE"));
        // Neither failure stores a successful sign-in or opens another screen.
        assertFalse(PersistantStorage.isAuthSuccess());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherAnswersShowTheGenericErrorWithTheirText() {
        AuthPresenter presenter = new AuthPresenter();
        presenter.takeView(activity);
        presenter.onFailed("UNAVAILABLE");
        assertEquals(activity.getString(R.string.firebase_error, "UNAVAILABLE"), redeemLayout.getError());
        presenter.onFailed(null);
        // The cast passes null as one format argument rather than as a null varargs array.
        assertEquals(activity.getString(R.string.firebase_error, (Object) null), redeemLayout.getError());
    }
}
