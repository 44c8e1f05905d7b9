/*
 * Callbacks for showing, hiding, recoloring and retexting a layout.
 */
package com.branomex.antibag.util;

public interface IWBListener {
    void runToggleLayoutAnimation(boolean hide);

    void setIWBLayoutBackground(boolean isDarkBackGround);

    void setIWBLayoutText(String newText);
}
