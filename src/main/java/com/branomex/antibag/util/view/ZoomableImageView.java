/*
 * Zooms by scaling the view itself, not its image matrix. A ScaleGestureDetector changes scaleX
 * and scaleY around the pinch focus. onTouchEvent moves the view by translation when it is zoomed
 * and a single finger drags. Coming back to 1x resets the translation, so the picture sits in
 * place again.
 */
package com.branomex.antibag.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for a full-screen picture: two fingers zoom it (1x to 5x) around their focus, one
 * finger moves the zoomed picture. A tap is still a click.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;

    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current one times the gesture's factor, kept within 1 to 5;
                // for example 4.0 × 1.5 = 6.0 becomes 5.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Raw coordinates: the view's own ones move with it.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getScaleX() > 1f
                && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // Stored on every event, including down and finger changes, so each drag step measures
        // from the latest position and the picture does not jump.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // While zoomed the view claims the gesture, so later moves still arrive here; at 1x the
        // base handling decides, which keeps a tap working as a click.
        return super.onTouchEvent(event) || getScaleX() > 1f;
    }
}
