/*
 * Edit box that adds nothing of its own: each of the three constructors passes its arguments
 * straight to AppCompatEditText, so all behaviour and styling come from that base class and the
 * layout.
 */
package com.pelridor.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box for the one-time code on the OTP screen.
 */
public class PinEntryEditText extends AppCompatEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
