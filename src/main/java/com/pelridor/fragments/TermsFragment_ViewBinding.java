/*
 * Connects the accept view in TermsFragment's layout to its onClick method and undoes that on
 * unbind. The constructor finds the required view and sets a debouncing listener that forwards
 * taps to the target. Unbind clears both the target and the listener, and works only once.
 */
package com.pelridor.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  private View viewAcceptTerms;

  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks tvAcceptTerms, naming the bound method in the
    // message.
    view = Utils.findRequiredView(source, R.id.tvAcceptTerms, "method 'onClick'");
    viewAcceptTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws, so a binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAcceptTerms.setOnClickListener(null);
    viewAcceptTerms = null;
  }
}
