/*
 * Connects BroadCastMessageFragment's annotated view fields and click handler to views found under
 * a given root, and undoes that in unbind. The constructor fails if a required view id is missing
 * or has the wrong type. Clicks on the send view go through a debouncing listener to
 * target.onClick. unbind works only once; a second call throws IllegalStateException.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class BroadCastMessageFragment_ViewBinding implements Unbinder {
  private BroadCastMessageFragment target;

  private View view7f0a02f4;

  public BroadCastMessageFragment_ViewBinding(final BroadCastMessageFragment target, View source) {
    this.target = target;

    View view;
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.rvQuickConvFriends = Utils.findRequiredViewAsType(source, R.id.rvQuickConvFriends, "field 'rvQuickConvFriends'", RecyclerView.class);
    target.tvLatterCount = Utils.findRequiredViewAsType(source, R.id.tvLatterCount, "field 'tvLatterCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tVSendMessage, "method 'onClick'");
    // The send view is kept so unbind can remove its click listener.
    view7f0a02f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BroadCastMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMessage = null;
    target.rvQuickConvFriends = null;
    target.tvLatterCount = null;

    view7f0a02f4.setOnClickListener(null);
    view7f0a02f4 = null;
  }
}
