/*
 * Binds VideoFragment's views into its fields and wires two click targets. The record button
 * carries both of the fragment's onViewClicked methods, so its listener calls the no-argument one
 * first and then the one taking the view. unbind() clears every field and both listeners, and only
 * one call is allowed.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;
import com.pelridor.R;

public class VideoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind() nulls it to mark the binding as used.
   */
  private VideoFragment target;

  /**
   * The camera preview view is kept so unbind() can remove its click listener.
   */
  private View cameravideoClickView;

  private View videoClickView;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // placeHoldervideo is both the cameravideo field and a click target. The fragment's handler
    // ignores taps on it.
    view = Utils.findRequiredView(source, R.id.placeHoldervideo, "field 'cameravideo' and method 'onViewClicked'");
    target.cameravideo = Utils.castView(view, R.id.placeHoldervideo, "field 'cameravideo'", CameraView.class);
    cameravideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", LinearLayout.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    // One view serves the video field and two handler methods, and the description lists all
    // three.
    view = Utils.findRequiredView(source, R.id.video, "field 'video', method 'onViewClicked', and method 'onViewClicked'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", ImageView.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Fixed order: the empty no-argument method runs first, then the View version, which
        // starts or stops recording.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.tvMaxVideoSize = Utils.findRequiredViewAsType(source, R.id.tvMaxVideoSize, "field 'tvMaxVideoSize'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A repeated unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameravideo = null;
    target.cameraView = null;
    target.timer = null;
    target.video = null;
    target.videoView = null;
    target.tvMaxVideoSize = null;
    target.mainLayout = null;

    // Detaching the listeners releases the fragment captured by each anonymous listener.
    cameravideoClickView.setOnClickListener(null);
    cameravideoClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
  }
}
