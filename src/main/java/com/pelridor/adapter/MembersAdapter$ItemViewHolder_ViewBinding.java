/*
 * Wires the four views of a member row into a MembersAdapter.ItemViewHolder and later clears them.
 * The constructor looks each view up by id in the source view and assigns it to the holder. unbind
 * drops its own holder reference before nulling the same four fields.
 */
package com.pelridor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class MembersAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MembersAdapter.ItemViewHolder target;

  @UiThread
  public MembersAdapter$ItemViewHolder_ViewBinding(MembersAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersAdapter.ItemViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.ivStatus = null;
    target.tvUserName = null;
    target.rlMainContainer = null;
  }
}
