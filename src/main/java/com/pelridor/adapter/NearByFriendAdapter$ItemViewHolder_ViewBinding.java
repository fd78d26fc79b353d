/*
 * Wires the five views of a nearby-friend row into a NearByFriendAdapter.ItemViewHolder and later
 * clears them. The constructor looks each view up by id in the source view and assigns it to the
 * holder. unbind drops its own holder reference before nulling the same five fields.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class NearByFriendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NearByFriendAdapter.ItemViewHolder target;

  @UiThread
  public NearByFriendAdapter$ItemViewHolder_ViewBinding(NearByFriendAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // expected class; the quoted field name appears in that error.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByFriendAdapter.ItemViewHolder target = this.target;
    // Once target has been cleared, any further unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.ivStatus = null;
    target.ivSelected = null;
    target.tvUserName = null;
    target.tvDistance = null;
  }
}
