/*
 * Binds MessageFragment's views for ButterKnife. The constructor looks up three views into the
 * fragment's fields and sends clicks on seven views to target.onViewClicked, which must tell them
 * apart by the clicked view. unbind undoes all of this and may run only once.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept only so unbind can detach each listener; they are not exposed to the fragment.
   */
  private View ivCameraView;
  private View ivVideoView;
  private View ivAudioView;
  private View ivVideoGalleryView;
  private View ivImageGalleryView;
  private View ivSendView;
  private View ivSmartAddressView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // the layout or the view has another type, so the layout must contain all of these ids.
    target.etInputBox = Utils.findRequiredViewAsType(source, R.id.etInputBox, "field 'etInputBox'", EditText.class);
    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.trimmer, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.tvShowRange = Utils.findRequiredViewAsType(source, R.id.tvShowRange, "field 'tvShowRange'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivCamera, "method 'onViewClicked'");
    ivCameraView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // reaches onViewClicked once; all seven buttons share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideo, "method 'onViewClicked'");
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAudio, "method 'onViewClicked'");
    ivAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoGallery, "method 'onViewClicked'");
    ivVideoGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImageGallery, "method 'onViewClicked'");
    ivImageGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSend, "method 'onViewClicked'");
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSmartAddress, "method 'onViewClicked'");
    ivSmartAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of silently passing, because target and the view fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled so the fragment holds no views after unbinding. Each listener
    // is removed so the views no longer reference this binding or the fragment.
    target.etInputBox = null;
    target.mVideoTrimmer = null;
    target.tvShowRange = null;

    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivAudioView.setOnClickListener(null);
    ivAudioView = null;
    ivVideoGalleryView.setOnClickListener(null);
    ivVideoGalleryView = null;
    ivImageGalleryView.setOnClickListener(null);
    ivImageGalleryView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivSmartAddressView.setOnClickListener(null);
    ivSmartAddressView = null;
  }
}
