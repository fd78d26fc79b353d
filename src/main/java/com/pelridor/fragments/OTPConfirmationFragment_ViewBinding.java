/*
 * Wires the fragment's annotated fields and click handlers to views of its inflated layout, and
 * undoes all of it in unbind.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;
import com.pelridor.customviews.PinEntryEditText;

public class OTPConfirmationFragment_ViewBinding implements Unbinder {
  private OTPConfirmationFragment target;

  private View btnSendView;

  private View tvResendView;

  public OTPConfirmationFragment_ViewBinding(final OTPConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain tvPhNumber, tvPinEditText, btnSend and tvResend.
    target.tvPhNumber = Utils.findRequiredViewAsType(source, R.id.tvPhNumber, "field 'tvPhNumber'", TextView.class);
    target.tvPinEditText = Utils.findRequiredViewAsType(source, R.id.tvPinEditText, "field 'tvPinEditText'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", ImageView.class);
    btnSendView = view;
    // Debounced listeners drop a tap that arrives while an earlier click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // tvResend is bound only for its click handler, with no matching field on the fragment.
    view = Utils.findRequiredView(source, R.id.tvResend, "method 'reSendOTP'");
    tvResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSendOTP();
      }
    });
  }

  @Override
  public void unbind() {
    OTPConfirmationFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhNumber = null;
    target.tvPinEditText = null;
    target.btnSend = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvResendView.setOnClickListener(null);
    tvResendView = null;
  }
}
