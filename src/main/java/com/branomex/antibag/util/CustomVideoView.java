/*
 * setAspectRatio stores the ratio and asks for a new layout. onMeasure then lets VideoView measure
 * first and shrinks whichever side is too long for the ratio.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that keeps the width-to-height ratio it is given, as large as its space allows.
 */
public class CustomVideoView extends VideoView {

    private int ratioWidth;
    private int ratioHeight;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no ratio set, both fields stay 0 and VideoView's own size stands.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // For 1000x600 and 16:9, 9000 is not above 9600, so height becomes 562.
            if (width * ratioHeight > height * ratioWidth) {
                width = height * ratioWidth / ratioHeight;
            } else {
                height = width * ratioHeight / ratioWidth;
            }
            setMeasuredDimension(width, height);
        }
    }
}
