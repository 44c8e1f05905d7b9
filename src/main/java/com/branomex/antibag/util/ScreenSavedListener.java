/*
 * Callback that receives the absolute path of a saved screenshot.
 */
package com.branomex.antibag.util;

public interface ScreenSavedListener {
    void saveDataToDatabase(final String pPath);
}
