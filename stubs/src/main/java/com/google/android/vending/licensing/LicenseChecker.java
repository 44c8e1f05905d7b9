// Stand-in for the Google Play Licensing library's checker and the licence server behind it.
// The server it stands for always refuses: every check tells the policy NOT_LICENSED and the
// callback that access is not allowed. The answer arrives on the main thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Policy policy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy) {
        this.policy = policy;
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        handler.post(() -> {
            policy.processServerResponse(Policy.NOT_LICENSED, null);
            callback.dontAllow(Policy.NOT_LICENSED);
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
