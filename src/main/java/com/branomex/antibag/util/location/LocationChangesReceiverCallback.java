/*
 * Handed each intent its LocationChangesBroadcastReceiver passes on.
 */
package com.branomex.antibag.util.location;

import android.content.Intent;

public interface LocationChangesReceiverCallback {

    void onReceived(Intent intent);

}
