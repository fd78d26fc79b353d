/*
 * Binds the seven row views of a PelridorUserAdapter.ItemViewHolder from an inflated row view and
 * clears them again. The constructor looks up each view by id with Utils.findRequiredViewAsType,
 * which throws if the view is missing or has the wrong type. unbind nulls the same fields and may
 * run only once per binding.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class PelridorUserAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PelridorUserAdapter.ItemViewHolder target;

  public PelridorUserAdapter$ItemViewHolder_ViewBinding(PelridorUserAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivMessageType = Utils.findRequiredViewAsType(source, R.id.ivMessageType, "field 'ivMessageType'", ImageView.class);
    target.tvLastMsgContent = Utils.findRequiredViewAsType(source, R.id.tvLastMsgContent, "field 'tvLastMsgContent'", TextView.class);
    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.tvMsgTime, "field 'tvMsgTime'", TextView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    target.clUser_list_row_layout = Utils.findRequiredViewAsType(source, R.id.clUser_list_row_layout, "field 'clUser_list_row_layout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PelridorUserAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears the holder's fields so the holder no
    // longer keeps the row views.
    this.target = null;

    target.ivUser = null;
    target.tvName = null;
    target.ivMessageType = null;
    target.tvLastMsgContent = null;
    target.tvMsgTime = null;
    target.tvMsgCount = null;
    target.clUser_list_row_layout = null;
  }
}
