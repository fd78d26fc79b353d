/*
 * A numeric text field that shows a clear icon at its right end while it holds non-blank text, and
 * empties itself when that icon is tapped. Each constructor runs init, which forces decimal number
 * input and installs a touch listener and a text watcher. Both of these route to
 * handleClearButton, which sets the right compound drawable to imgCloseButton or null. The icon
 * must be supplied later through setDrawable, because init runs during construction, before any
 * caller can set it.
 */
package com.wg.framework.customcontrols;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CustomEdittext extends EditText {

    private Drawable imgCloseButton ;

    public CustomEdittext(Context context) {
        super(context);
        init();
    }

    public CustomEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setDrawable(int resource){
        imgCloseButton = getResources().getDrawable(resource);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to its
        // intrinsic width and height; the icon is not shown until the next text change calls
        // handleClearButton.
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(),
                imgCloseButton.getIntrinsicHeight());
    }
    void init() {

        this.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if (imgCloseButton != null) {
            imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(),
                    imgCloseButton.getIntrinsicHeight());
        }
        handleClearButton();
        // Tapping the clear icon at the right edge empties the field
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Index 2 is the right slot (order left, top, right, bottom); it is null while the
                // text is blank, so the touch passes through.
                if(CustomEdittext.this.getCompoundDrawables()[2] == null)
                {
                    return false;
                }

                if(event.getAction() != MotionEvent.ACTION_UP)
                {
                    return false;
                }
                // Hit test: for example width 400, right padding 16 and icon width 48 give a
                // threshold of 336, so only taps past x 336 clear.
                if(event.getX() > CustomEdittext.this.getWidth() - CustomEdittext.this.getPaddingRight() - imgCloseButton.getIntrinsicWidth())
                {
                    CustomEdittext.this.setText("");
                    handleClearButton();
                }
                // Returning false lets EditText still handle the touch, keeping focus and cursor
                // placement working.
                return false;
            }
        });




        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CustomEdittext.this.handleClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void handleClearButton() {
        // Trimmed, so whitespace-only text counts as empty and hides the icon.
        if(this.getText().toString().trim().length() > 0) {
            // The other three drawables are passed back unchanged, so only the right slot is
            // replaced.
            this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], imgCloseButton, this.getCompoundDrawables()[3]);
        }
        else {
            this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);
        }

    }
}
