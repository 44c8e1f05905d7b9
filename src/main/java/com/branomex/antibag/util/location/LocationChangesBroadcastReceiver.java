/*
 * Relays received broadcasts to a callback held only weakly, so registering this receiver does not
 * keep the callback's owner alive.
 */
package com.branomex.antibag.util.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class LocationChangesBroadcastReceiver extends BroadcastReceiver {

    private WeakReference<LocationChangesReceiverCallback> callbackWeakRef;

    public LocationChangesBroadcastReceiver() {
    }

    public LocationChangesBroadcastReceiver(LocationChangesReceiverCallback callback) {
        this.callbackWeakRef = new WeakReference<>(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the no-argument constructor, or once the callback has been collected, intents are
        // silently dropped.
        LocationChangesReceiverCallback callback = callbackWeakRef != null ? callbackWeakRef.get() : null;
        if (callback != null)
            callback.onReceived(intent);
    }
}
