/*
 * Opens the privacy policy address held in a string resource with an ACTION_VIEW intent, letting
 * the system choose the app that shows it.
 */
package com.branomex.antibag.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.branomex.antibag.R;

public class PrivacyPolicyUtils {

    public static void openPrivacyPolicy(Activity pActivity) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(pActivity.getString(R.string.privacy_policy_link)));
        pActivity.startActivity(browserIntent);
    }
}
