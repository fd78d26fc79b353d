/*
 * An AppCompatImageView with the constructors used from code and by layout inflation; it adds no
 * behaviour of its own.
 */
package com.pelridor.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the media screen (ShowMediaFragment).
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
