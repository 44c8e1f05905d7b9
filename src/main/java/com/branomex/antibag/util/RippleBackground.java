package com.branomex.antibag.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rings that pulse around the microphone while a note is recorded: the android-ripple-background
 * library's view, under the name the note screen binds.
 */
public class RippleBackground extends com.skyfishjy.library.RippleBackground {

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
