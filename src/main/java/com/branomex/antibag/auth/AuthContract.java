/*
 * Defines the view, model and presenter roles of the sign-in flow and the failure kinds the view
 * can show. The presenter sits in the middle: takeView gives it a view and dropView releases it,
 * it turns raw input into a model signIn call, and it maps each result the model reports to a view
 * call.
 */
package com.branomex.antibag.auth;

import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.branomex.antibag.auth.data.Device;
import com.branomex.antibag.auth.data.OnRequestListener;

public interface AuthContract {
    /**
     * REDEEM covers an empty code caught before any request. FIREBASE is the catch-all for server
     * failures. The last two match specific server messages.
     */
    enum AuthEnum {
        REDEEM,
        FIREBASE,
        THREE_REDEEMS_ACTIVATED,
        REDEEM_NOT_FOUND
    }

    interface AuthView {
        void navigateMainScreen();
        void showAuthFailed(AuthEnum pAuthEnum, String pMessage);
        void openYoutubeVideo();
    }

    interface AuthModel {
        /**
         * Only one listener is held; a later call replaces the earlier one.
         */
        void addAuthStateListener(OnRequestListener pOnAuthListener);
        void removeAuthStateListener();
        void signIn(String pRedeem, Device pDevice);
    }

    interface AuthPresenter {
        void takeView(AuthView pView);
        void dropView();
        void signIn(String pRedeem, TelephonyManager pTelephonyManager, Resources pResources);
        void onYoutubeVideoClick();
    }
}
