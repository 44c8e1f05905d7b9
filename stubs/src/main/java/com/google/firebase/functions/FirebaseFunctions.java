// A stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which no
// registry here serves. The app calls one function, the redeem-code sign-in; this stand-in
// refuses every code as the service does for an unknown one. It passes no licence check.
package com.google.firebase.functions;

public class FirebaseFunctions {

    public static FirebaseFunctions getInstance() {
        return new FirebaseFunctions();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference();
    }
}
