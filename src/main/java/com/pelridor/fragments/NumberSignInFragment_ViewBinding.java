/*
 * Connects NumberSignInFragment's fields and handlers to its inflated view. It looks up required
 * views by id, assigns them to the fragment, and routes focus changes on the country field and
 * clicks on Next to the fragment's methods. unbind undoes all of this, and a null target marks the
 * binding as already cleared.
 */
package com.pelridor.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelridor.R;

public class NumberSignInFragment_ViewBinding implements Unbinder {
  private NumberSignInFragment target;

  private View etCountryCodeView;

  private View tvNextView;

  public NumberSignInFragment_ViewBinding(final NumberSignInFragment target, View source) {
    this.target = target;

    View view;
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", TextInputEditText.class);
    target.tlCountryCode = Utils.findRequiredViewAsType(source, R.id.tlCountryCode, "field 'tlCountryCode'", TextInputLayout.class);
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.etCountryCode, "field 'etCountryCode' and method 'onFocusChanged'");
    target.etCountryCode = Utils.castView(view, R.id.etCountryCode, "field 'etCountryCode'", TextInputEditText.class);
    // The view is kept so that unbind can detach the listener after the fragment's field has been
    // cleared.
    etCountryCodeView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onclick'");
    tvNextView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not forward
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NumberSignInFragment target = this.target;
    // A second unbind throws here, which is why the fragment nulls its Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.tlCountryCode = null;
    target.etCountryCode = null;

    etCountryCodeView.setOnFocusChangeListener(null);
    etCountryCodeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
