/*
 * Sends sign-in requests through a FirebaseRepository built on Firebase Cloud Functions and passes
 * each result to the single registered listener. On success it stores the auth flag before
 * notifying, so the next AuthActivity start skips the form.
 */
package com.branomex.antibag.auth;

import com.branomex.antibag.auth.data.Device;
import com.branomex.antibag.auth.data.FirebaseRepository;
import com.branomex.antibag.auth.data.OnRequestListener;
import com.branomex.antibag.util.PersistantStorage;
import com.google.firebase.functions.FirebaseFunctions;

public class AuthModel implements AuthContract.AuthModel {

    private FirebaseRepository mFirebaseRepository;
    private OnRequestListener mOnAuthListener;

    public AuthModel() {
        mFirebaseRepository = new FirebaseRepository(FirebaseFunctions.getInstance());
    }

    @Override
    public void removeAuthStateListener() {
        // Detaching also disposes the repository, not only the listener.
        mFirebaseRepository.dispose();
        mOnAuthListener = null;
    }

    @Override
    public void addAuthStateListener(final OnRequestListener pOnAuthListener) {
        mOnAuthListener = pOnAuthListener;
    }

    @Override
    public void signIn(String pRedeem, Device pDevice) {
        // addAuthStateListener must have been called first, because both callbacks forward to
        // mOnAuthListener without checking it.
        mFirebaseRepository.signIn(pRedeem, pDevice, new OnRequestListener() {
            @Override
            public void onSucceed() {
                // The flag is saved before the listener runs, so it is already set when the view
                // moves to MainActivity.
                PersistantStorage.setAuthSuccess();
                mOnAuthListener.onSucceed();
            }

            @Override
            public void onFailed(String pMessage) {
                mOnAuthListener.onFailed(pMessage);
            }
        });
    }
}
