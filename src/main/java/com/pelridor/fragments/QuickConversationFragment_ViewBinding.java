/*
 * Finds the four view fields of QuickConversationFragment in its layout and routes the start
 * button's clicks to the fragment's onClick; unbind clears the same fields and the listener.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class QuickConversationFragment_ViewBinding implements Unbinder {
  private QuickConversationFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View view442;

  @UiThread
  public QuickConversationFragment_ViewBinding(final QuickConversationFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.rvQuickConversation = Utils.findRequiredViewAsType(source, R.id.rvQuickConversation, "field 'rvQuickConversation'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.fffTvEmpty, "field 'mTvEmpty'", TextView.class);
    target.slEtSearch = Utils.findRequiredViewAsType(source, R.id.slEtSearch, "field 'slEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnStartConversation, "field 'btnStartConversation' and method 'onClick'");
    target.btnStartConversation = Utils.castView(view, R.id.btnStartConversation, "field 'btnStartConversation'", Button.class);
    view442 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one, so
    // rapid taps reach onClick once.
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
    QuickConversationFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuickConversation = null;
    target.mTvEmpty = null;
    target.slEtSearch = null;
    target.btnStartConversation = null;

    view442.setOnClickListener(null);
    view442 = null;
  }
}
