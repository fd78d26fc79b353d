/*
 * Connects the four views of a ChooseFriendAdapter row to the holder's fields by resource id, then
 * clears those fields again on unbind.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class ChooseFriendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ChooseFriendAdapter.ItemViewHolder target;

  public ChooseFriendAdapter$ItemViewHolder_ViewBinding(ChooseFriendAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the view is missing from the row or is not of
    // the expected type.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseFriendAdapter.ItemViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws because the target has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.ivStatus = null;
    target.ivSelected = null;
    target.tvUserName = null;
  }
}
