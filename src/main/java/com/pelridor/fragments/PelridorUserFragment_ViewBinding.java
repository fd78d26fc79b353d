/*
 * Binds the user list screen: two RecyclerViews, an empty-state label and a top bar go into
 * fragment fields. Three buttons each get a debounced listener that calls its own fragment method.
 * Two of those methods take no arguments, and one receives the tapped view. unbind() clears the
 * fields and listeners, and a second call throws.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

/**
 * Binds PelridorUserFragment's lists and top bar, and wires three buttons to separate handlers.
 */
public class PelridorUserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. It is nulled by unbind() and used as the already-unbound
   * marker.
   */
  private PelridorUserFragment target;

  /**
   * Kept only so unbind() can detach this listener. The button has no fragment field.
   */
  private View ffFabFriendsClickView;

  private View ivCreateConversationClickView;

  private View ivShowOnMapClickView;

  public PelridorUserFragment_ViewBinding(final PelridorUserFragment target, View source) {
    this.target = target;

    View view;
    target.rvPelridorUser = Utils.findRequiredViewAsType(source, R.id.rvPelridorUser, "field 'rvPelridorUser'", RecyclerView.class);
    target.rvNearByFriends = Utils.findRequiredViewAsType(source, R.id.rvNearByFriends, "field 'rvNearByFriends'", RecyclerView.class);
    // The layout id differs from the field name: the view with id flfTvEmpty is stored in
    // mTvEmpty.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.flfTvEmpty, "field 'mTvEmpty'", TextView.class);
    target.llTopBar = Utils.findRequiredViewAsType(source, R.id.llTopBar, "field 'llTopBar'", LinearLayout.class);
    // chooseFriends takes no argument, so the listener below ignores the tapped view it receives.
    view = Utils.findRequiredView(source, R.id.ffFabFriends, "method 'chooseFriends'");
    ffFabFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCreateConversation, "method 'onButtonClick'");
    ivCreateConversationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onButtonClick is the only one of the three handlers that gets the tapped view.
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowOnMap, "method 'showOnMap'");
    ivShowOnMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like chooseFriends, showOnMap is called without the view.
        target.showOnMap();
      }
    });
  }

  @Override
  public void unbind() {
    PelridorUserFragment target = this.target;
    // Calling unbind() twice throws IllegalStateException, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPelridorUser = null;
    target.rvNearByFriends = null;
    target.mTvEmpty = null;
    target.llTopBar = null;

    // Detaching the listeners releases the fragment captured by each anonymous listener.
    ffFabFriendsClickView.setOnClickListener(null);
    ffFabFriendsClickView = null;
    ivCreateConversationClickView.setOnClickListener(null);
    ivCreateConversationClickView = null;
    ivShowOnMapClickView.setOnClickListener(null);
    ivShowOnMapClickView = null;
  }
}
