/*
 * Binds and unbinds the instruction TextView of FingerScannerFragment. The constructor looks up
 * R.id.tvInstruction in the source view and assigns it to the target's field; unbind clears that
 * field and the target, and throws if called a second time.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class FingerScannerFragment_ViewBinding implements Unbinder {
  private FingerScannerFragment target;

  @UiThread
  public FingerScannerFragment_ViewBinding(FingerScannerFragment target, View source) {
    this.target = target;

    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tvInstruction, "field 'tvInstruction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerScannerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstruction = null;
  }
}
