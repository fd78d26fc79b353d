/*
 * Connects the three row views of a SelectedFriendAdapter.ItemViewHolder to its fields by id from
 * the inflated row, and clears them on unbind.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class SelectedFriendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SelectedFriendAdapter.ItemViewHolder target;

  public SelectedFriendAdapter$ItemViewHolder_ViewBinding(SelectedFriendAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes binding throw with the quoted field name, so
    // layout and fields must stay in step.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedFriendAdapter.ItemViewHolder target = this.target;
    // Only the first unbind clears the fields; later calls throw because the target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.ivClose = null;
    target.tvUserName = null;
  }
}
