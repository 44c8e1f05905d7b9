/*
 * Sits between AuthActivity and AuthModel for sign-in and is itself the model's result listener.
 * takeView registers it with the model; dropView clears the view and unregisters. Each callback
 * checks for a view, so results that arrive with no view attached are dropped. Server failure
 * messages are matched against two known codes to choose the error kind shown.
 */
package com.branomex.antibag.auth;

import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.branomex.antibag.auth.data.DeviceUtil;
import com.branomex.antibag.auth.data.OnRequestListener;

public class AuthPresenter implements AuthContract.AuthPresenter, OnRequestListener {

    private AuthContract.AuthView mAuthView;
    private AuthModel mAuthModel;
    /**
     * These values must exactly equal the failure messages the server sends. They are the case
     * labels in onFailed.
     */
    public final String THREE_REDEEMS_ACTIVATED = "THREE_REDEEMS_ACTIVATED";
    public final String REDEEM_NOT_FOUND = "REDEEM_NOT_FOUND";

    public AuthPresenter() {
        mAuthModel = new AuthModel();
    }

    @Override
    public void onYoutubeVideoClick() {
        if (mAuthView != null) {
            mAuthView.openYoutubeVideo();
        }
    }

    @Override
    public void signIn(final String pRedeem, final TelephonyManager pTelephonyManager, final Resources pResources) {
        // An empty code with a view attached shows the REDEEM error and sends no request.
        if (!isRedeemValid(pRedeem) && mAuthView != null) {
            mAuthView.showAuthFailed(AuthContract.AuthEnum.REDEEM, null);
            return;
        }
        // DeviceUtil builds the Device sent with the request from the telephony service and
        // resources.
        mAuthModel.signIn(pRedeem, DeviceUtil.createDeviceModel(pTelephonyManager, pResources));
    }

    private boolean isRedeemValid(final String pRedeem) {
        // Only emptiness is checked, so a code of spaces passes. A null code throws.
        return !pRedeem.isEmpty();
    }

    @Override
    public void takeView(final AuthContract.AuthView view) {
        mAuthView = view;
        mAuthModel.addAuthStateListener(this);
    }

    @Override
    public void dropView() {
        mAuthView = null;
        mAuthModel.removeAuthStateListener();
    }

    @Override
    public void onSucceed() {
        if (mAuthView != null) {
            mAuthView.navigateMainScreen();
        }
    }

    @Override
    public void onFailed(final String pMessage) {
        if (mAuthView != null) {
            // A null message (no answer text) goes to the generic failure.
            switch (String.valueOf(pMessage)) {
                // The match is exact and case-sensitive. Here the view shows its own localized
                // text, and the passed message is not used for these two kinds.
                case THREE_REDEEMS_ACTIVATED:
                    mAuthView.showAuthFailed(AuthContract.AuthEnum.THREE_REDEEMS_ACTIVATED, pMessage);
                    break;
                case REDEEM_NOT_FOUND:
                    mAuthView.showAuthFailed(AuthContract.AuthEnum.REDEEM_NOT_FOUND, pMessage);
                    break;
                default:
                    // Any other message is a generic failure; the view shows its text.
                    mAuthView.showAuthFailed(AuthContract.AuthEnum.FIREBASE, pMessage);
                    break;
            }
        }
    }

}
