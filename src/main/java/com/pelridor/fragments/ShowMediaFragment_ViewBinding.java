/*
 * Sets ShowMediaFragment's three bound view fields from an inflated layout and clears them again
 * on unbind.
 */
package com.pelridor.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelridor.R;
import com.pelridor.utils.TouchImageView;

public class ShowMediaFragment_ViewBinding implements Unbinder {
  private ShowMediaFragment target;

  public ShowMediaFragment_ViewBinding(ShowMediaFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the text names the
    // field in that error.
    target.smfIvImage = Utils.findRequiredViewAsType(source, R.id.smfIvImage, "field 'smfIvImage'", TouchImageView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.smfvideoPlayer, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.showMedia, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ShowMediaFragment target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smfIvImage = null;
    target.simpleExoPlayerView = null;
    target.constraintLayout = null;
  }
}
