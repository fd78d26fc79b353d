/*
 * Stand-in for the interactive-info-window library's TouchInterceptFrameLayout (not served
 * here): a FrameLayout that shows every touch passing through it to the InfoWindowManager's
 * gesture detector without taking it. Not the real library.
 */
package com.appolica.interactiveinfowindow.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptFrameLayout extends FrameLayout {
    private GestureDetector mDetector;

    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetector(GestureDetector detector) {
        mDetector = detector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDetector != null) {
            mDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
