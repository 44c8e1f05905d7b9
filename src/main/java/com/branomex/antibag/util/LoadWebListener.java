package com.branomex.antibag.util;

public interface LoadWebListener {
    /**
     * Notifies about the web content loading state.
     */
    void loaded(boolean loaded);
}
