/*
 * Wires the three views of ChooseFriendsFragment from its inflated layout and later clears them.
 * The constructor fetches each view by id with Butter Knife's findRequiredViewAsType, which throws
 * when an id is missing or has the wrong type. unbind nulls those fields and drops the target.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class ChooseFriendsFragment_ViewBinding implements Unbinder {
  private ChooseFriendsFragment target;

  public ChooseFriendsFragment_ViewBinding(ChooseFriendsFragment target, View source) {
    this.target = target;

    target.rvAllFriends = Utils.findRequiredViewAsType(source, R.id.rvAllFriends, "field 'rvAllFriends'", RecyclerView.class);
    target.rvSelectedFriends = Utils.findRequiredViewAsType(source, R.id.rvSelectedFriends, "field 'rvSelectedFriends'", RecyclerView.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.noDataFound, "field 'tvNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseFriendsFragment target = this.target;
    // A second unbind call hits the null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllFriends = null;
    target.rvSelectedFriends = null;
    target.tvNoDataFound = null;
  }
}
