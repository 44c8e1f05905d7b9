/*
 * Callback for a request's outcome: onSucceed, or onFailed with a message that may be null.
 */
package com.branomex.antibag.auth.data;

public interface OnRequestListener<T> {
    void onFailed(String pMessage);
    void onSucceed();
}
