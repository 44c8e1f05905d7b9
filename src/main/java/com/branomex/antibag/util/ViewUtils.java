/*
 * Reports whether the keyguard is showing locked, asking the system service through the
 * application instance instead of a caller's context.
 */
package com.branomex.antibag.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.branomex.antibag.App;

public class ViewUtils {

    public static boolean isScreenLocked() {
        KeyguardManager keyguardManager =
                (KeyguardManager) App.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing service counts as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
