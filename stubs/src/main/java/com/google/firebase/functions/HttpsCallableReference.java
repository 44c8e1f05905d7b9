// A stand-in for Firebase Functions' HttpsCallableReference (see FirebaseFunctions): calling it
// answers every call, whatever its data, with the service's answer to an unknown redeem code.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

public class HttpsCallableReference {

    public Task<HttpsCallableResult> call(Object data) {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("message", "REDEEM_NOT_FOUND");
        return Tasks.forResult(new HttpsCallableResult(answer));
    }
}
