package com.branomex.antibag.auth.permission;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Makes such functions, when navigate to every activity, check permissions
 * Only for activities which MUST have permissions to work
 */
public abstract class PermissionAwareActivity extends AppCompatActivity {
    /**
     * onStart runs on every return to the foreground, so the request screen opens again each time
     * until all permissions are granted.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!PermissionUtil.isAllNecessaryPermissionsGranted(this)) {
            Intent intent = new Intent(this, PermissionRequestActivity.class);
            startActivity(intent);
        }
    }
}
