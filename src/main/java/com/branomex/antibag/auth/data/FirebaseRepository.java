/*
 * Sends a sign-in request to the Firebase callable function "signIn" and turns the reply into
 * OnRequestListener callbacks. signIn puts the value and the Device fields into a map, wraps the
 * call in a Single through RxFirebaseFunctions, and keeps each subscription in a shared
 * CompositeDisposable. dispose() cancels every subscription still held, so replies that arrive
 * after it reach no listener.
 */
package com.branomex.antibag.auth.data;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRepository {
    private FirebaseFunctions mFirebaseFunctions;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final String FIREBASE_FUNCTION_SIGN_IN = "signIn";

    private final String SUCCEED = "SUCCEED";

    public FirebaseRepository(FirebaseFunctions pFirebaseFunctions) {
        mFirebaseFunctions = pFirebaseFunctions;
    }

    public void dispose() {
        mCompositeDisposable.dispose();
    }

    public void signIn(String pValue, Device pDevice, OnRequestListener pOnRequestListener) {
        Map<String, Object> data = new HashMap<>();
        data.put("value", pValue);
        data.put("device_id", pDevice.getDeviceId());
        data.put("manufacturer", pDevice.getManufacturer());
        data.put("model", pDevice.getModel());
        data.put("is_tablet", pDevice.isTablet());
        data.put("date", pDevice.getDate());
        Disposable d = RxFirebaseFunctions
                .getHttpsCallable(mFirebaseFunctions, FIREBASE_FUNCTION_SIGN_IN, data)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                            // A null result ends here, and neither listener method is called.
                            if (result != null) {
                                Object resultData = result.getData();
                                HashMap resultMap = null;
                                // Reply data that is not a HashMap is treated like a reply without
                                // a message, so it ends in onFailed(null).
                                if (resultData instanceof HashMap) {
                                    resultMap = (HashMap) resultData;
                                }

                                if (resultMap != null && resultMap.get("message") != null) {
                                    String message = (String) resultMap.get("message");
                                    // Only the exact string "SUCCEED" counts as success; any other
                                    // message text is passed to onFailed unchanged.
                                    if (message.equals(SUCCEED)) {
                                        pOnRequestListener.onSucceed();
                                    } else {
                                        pOnRequestListener.onFailed(message);
                                    }
                                } else {
                                    pOnRequestListener.onFailed(null);
                                }
                            }
                        }
                        , throwable -> {
                            // Network or function errors go to onFailed with the throwable's
                            // message, which can be null.
                            pOnRequestListener.onFailed(throwable.getMessage());
                        });
        // Once the CompositeDisposable has been disposed, it disposes any newly added Disposable
        // at once, so a signIn after dispose() delivers no callback.
        mCompositeDisposable.add(d);
    }
}
