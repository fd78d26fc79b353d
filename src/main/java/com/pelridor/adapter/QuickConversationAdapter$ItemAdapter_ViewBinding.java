/*
 * Connects the four row views of a QuickConversationAdapter.ItemAdapter to its fields by id from
 * the inflated row, and clears those fields again on unbind.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class QuickConversationAdapter$ItemAdapter_ViewBinding implements Unbinder {
  private QuickConversationAdapter.ItemAdapter target;

  public QuickConversationAdapter$ItemAdapter_ViewBinding(QuickConversationAdapter.ItemAdapter target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // from the row or the view is not of the given class, so a layout change breaks binding at
    // once.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tvPhoneNo, "field 'tvPhoneNo'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.cbSelectFriend = Utils.findRequiredViewAsType(source, R.id.cbSelectFriend, "field 'cbSelectFriend'", CheckBox.class);
  }

  @Override
  public void unbind() {
    QuickConversationAdapter.ItemAdapter target = this.target;
    // Unbinding works once: the target is nulled next, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvPhoneNo = null;
    target.tvUserName = null;
    target.cbSelectFriend = null;
  }
}
