/*
 * Callback pair for a left or a right swipe.
 */
package com.branomex.antibag.util;

public interface NavigationActivityListener {
    void onLeftSwap();
    void onRightSwap();
}
