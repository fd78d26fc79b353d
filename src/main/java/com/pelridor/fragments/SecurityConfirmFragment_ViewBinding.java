/*
 * Binds SecurityConfirmFragment's annotated members to its inflated layout. The constructor finds
 * the switch and the OTP view, failing if either id is missing, and sends OTP clicks through a
 * debouncing listener to target.onClick. unbind clears these references and the click listener,
 * and throws if called a second time.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class SecurityConfirmFragment_ViewBinding implements Unbinder {
  private SecurityConfirmFragment target;

  private View tvOTPView;

  @UiThread
  public SecurityConfirmFragment_ViewBinding(final SecurityConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.swTouchId = Utils.findRequiredViewAsType(source, R.id.swTouchId, "field 'swTouchId'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tvOTP, "method 'onClick'");
    tvOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityConfirmFragment target = this.target;
    // target is nulled just below, so any later unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swTouchId = null;

    tvOTPView.setOnClickListener(null);
    tvOTPView = null;
  }
}
