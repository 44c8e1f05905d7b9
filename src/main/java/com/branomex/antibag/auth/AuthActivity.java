/*
 * Sign-in screen that takes a redeem code and passes it to the presenter, together with the
 * telephony service and resources, showing a progress bar while the request runs. onCreate
 * attaches a presenter. If PersistantStorage records an earlier success, it goes straight to
 * MainActivity; otherwise it wires the sign-in button, the video thumbnail and the install link.
 * The presenter calls back navigateMainScreen, showAuthFailed or openYoutubeVideo. A failure
 * brings the form back and shows the error on the field and in a toast. onDestroy detaches the
 * view.
 */
package com.branomex.antibag.auth;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branomex.antibag.MainActivity;
import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;
import com.branomex.antibag.util.view.AutoResizeTextView;
import com.google.android.material.textfield.TextInputLayout;

public class AuthActivity extends AppCompatActivity implements AuthContract.AuthView {

    /**
     * Video id that is appended to both the YouTube app scheme and the web watch URL.
     */
    private static final String YOUTUBE_LINK = "Si-3fAVVPAs";
    private AutoResizeTextView mInstallTextView;
    /**
     * Application id used in both Play Store links.
     */
    private String ANTIBAG_PACKAGE_NAME = "com.intexsoft.intexsofttahograf";
    private TextInputLayout mRedeemLayout;
    private ConstraintLayout mContainer;
    private ProgressBar mProgressBar;
    private EditText mRedeemEditText;
    private AuthContract.AuthPresenter mAuthPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        mAuthPresenter = new AuthPresenter();
        // takeView also registers the presenter as the model's result listener, so it must run
        // before any sign-in request.
        mAuthPresenter.takeView(this);

        // When already signed in, initViews never runs and the view fields stay null. Only
        // navigation happens on this path.
        if (PersistantStorage.isAuthSuccess()) {
            navigateMainScreen();
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAuthPresenter.dropView();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public void initViews() {
        mInstallTextView = findViewById(R.id.install_antibag_button);
        mContainer = findViewById(R.id.sign_in_container);
        mRedeemEditText = findViewById(R.id.redeem_edit_text);
        mRedeemLayout = findViewById(R.id.redeem_layout);
        mProgressBar = findViewById(R.id.progress_bar);
        Button signInButton = findViewById(R.id.sign_in_button);
        ImageView youtubeImageView = findViewById(R.id.youtube_image_view);

        // The form is hidden and the progress bar shown before the request. Only showError brings
        // the form back; on success the activity finishes.
        signInButton.setOnClickListener(v -> {
            changeVisibility(false);
            mAuthPresenter.signIn(
                    mRedeemEditText.getText().toString(),
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE),
                    getResources());
        });

        youtubeImageView.setOnClickListener(v -> {
            mAuthPresenter.onYoutubeVideoClick();
        });

        // Opens the store page for the package named in ANTIBAG_PACKAGE_NAME.
        mInstallTextView.setOnClickListener((View v) -> openGooglePlay());
    }

    /**
     * Tries the market: scheme first. If no app handles it, startActivity throws
     * ActivityNotFoundException and the browser URL for the same package is used instead.
     */
    private void openGooglePlay() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ANTIBAG_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ANTIBAG_PACKAGE_NAME)));
        }
    }

    private void changeVisibility(boolean pVisible) {
        mContainer.setVisibility(pVisible ? View.VISIBLE : View.INVISIBLE);
        mProgressBar.setVisibility(pVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void navigateMainScreen() {
        Intent startIntent = new Intent(this, MainActivity.class);
        startActivity(startIntent);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to sign-in.
        finish();
    }

    @Override
    public void showAuthFailed(AuthContract.AuthEnum pAuthEnum, String pMessage) {
        // Each of the four failure kinds maps to its own string. Only FIREBASE puts the server
        // message into the text.
        switch (pAuthEnum) {
            case REDEEM:
                showError(getString(R.string.error_redeem));
                break;
            case FIREBASE:
                showError(getString(R.string.firebase_error, pMessage));
                break;
            case THREE_REDEEMS_ACTIVATED:
                showError(getString(R.string.three_redeems_activated));
                break;
            case REDEEM_NOT_FOUND:
                showError(getString(R.string.redeem_not_found));
                break;
        }
    }

    /**
     * Restores the form, marks the field with the error, moves focus there and repeats the error
     * in a toast.
     */
    void showError(String pError) {
        changeVisibility(true);
        mRedeemLayout.setError(pError);
        requestFocus(mRedeemEditText);
        Toast.makeText(this, pError, Toast.LENGTH_SHORT).show();
    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus.
     */
    void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void openYoutubeVideo() {
        // Uses the same fallback pattern as openGooglePlay: the YouTube app scheme first, then the
        // web URL if no app handles it.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + YOUTUBE_LINK));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + YOUTUBE_LINK));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
}
