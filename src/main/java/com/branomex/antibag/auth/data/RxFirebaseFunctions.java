/*
 * Adapts a Firebase callable-function call to an RxJava Single that succeeds with the
 * HttpsCallableResult or fails with the Task's exception.
 */
package com.branomex.antibag.auth.data;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import io.reactivex.Single;

public abstract class RxFirebaseFunctions {
    public static Single<HttpsCallableResult> getHttpsCallable(final FirebaseFunctions pFunctions,
                                                               final String pName, final Object pParams) {
        // The call starts only when the Single is subscribed, and each subscription makes its own
        // call.
        return Single.create(e -> {
            pFunctions.getHttpsCallable(pName).call(pParams)
                    .addOnSuccessListener(e::onSuccess)
                    .addOnFailureListener(e::onError);
        });
    }
    public static Single<HttpsCallableResult> getHttpsCallable(final FirebaseFunctions pFunctions,
                                                               final String pName) {
        // Calls the three-argument overload with null parameters.
        final Object nullObj = null;
        return getHttpsCallable(pFunctions, pName, nullObj);
    }

}
