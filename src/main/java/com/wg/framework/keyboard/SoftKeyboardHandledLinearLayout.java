/*
 * A LinearLayout that infers soft keyboard visibility and reports changes to a listener. onMeasure
 * flags the keyboard as shown when the proposed height is smaller than the current one. The back
 * key, seen before the input method handles it, flags it hidden. isKeyboardShown keeps each
 * callback from firing twice in a row, and setKeyboardShown lets callers reset it. A listener must
 * be set before either event, since both call it directly.
 */
package com.wg.framework.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class SoftKeyboardHandledLinearLayout extends LinearLayout

{

  public SoftKeyboardHandledLinearLayout(Context context)

  {

   super(context);

  }

 

  public SoftKeyboardHandledLinearLayout(Context context , AttributeSet attrs)

  {

   super(context, attrs);

  }

 

  public SoftKeyboardHandledLinearLayout(Context context , AttributeSet attrs , int defStyle)

  {

   super(context, attrs, defStyle);

  }

 

  private boolean isKeyboardShown; //tells us if keyboard is shown or not

  //Interface to listen for keyboard changes

  private SoftKeyboardVisibilityChangeListener listener;

 

  @Override

  public boolean dispatchKeyEventPreIme(KeyEvent event)

  {

   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)

   {

    // back pressed while the keyboard is up hides it

    if(isKeyboardShown)

    {

     isKeyboardShown = false;

     listener.onSoftKeyboardHide(); 

    }

   }

   // The event is always passed on, so normal back handling still runs after the flag is cleared.
   return super.dispatchKeyEventPreIme(event);

  }

 

 

  @Override

  protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec)

  {

   int proposedheight = MeasureSpec.getSize(heightMeasureSpec);

   final int actualHeight = getHeight();

   // Example: a 1200 px layout measured with 700 px available is taken to mean the keyboard is up;
   // a taller proposal never clears the flag, only the back key or setKeyboardShown does.
   if (actualHeight > proposedheight)

   {

    // Keyboard is shown

    if (!isKeyboardShown){

     isKeyboardShown = true;

     listener.onSoftKeyboardShow();

    }

   }

   // The superclass measure always runs, so layout is unaffected by the detection above.
   super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

 

  public boolean isKeyboardShown() {

   return isKeyboardShown;

  }

  public void setKeyboardShown(boolean isKeyboardShown) {

   this.isKeyboardShown = isKeyboardShown;

  }

 

  // The interface for Listener

  public interface SoftKeyboardVisibilityChangeListener

  {

   void onSoftKeyboardShow();

   void onSoftKeyboardHide();

  }

 

  // Setter for Listener

  public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener)

  {

   this.listener = listener;

  }

}
