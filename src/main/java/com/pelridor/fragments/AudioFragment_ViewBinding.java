/*
 * Binds AudioFragment's image and timer views from its layout and sends taps on both the audio
 * icon and the playAudio view to onViewClicked. The playAudio view is looked up only to receive a
 * listener and is stored in no field of the fragment. unbind nulls the three fields, detaches both
 * listeners and throws if it is called a second time.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  /**
   * Held so that unbind can detach the audio icon's listener.
   */
  private View view7f0a005a;

  private View view7f0a0224;

  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    target.placeHolderAudio = Utils.findRequiredViewAsType(source, R.id.placeHolderAudio, "field 'placeHolderAudio'", ImageView.class);
    target.addioTimer = Utils.findRequiredViewAsType(source, R.id.addioTimer, "field 'addioTimer'", TextView.class);
    // findRequiredView fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.audio, "field 'audio' and method 'onViewClicked'");
    target.audio = Utils.castView(view, R.id.audio, "field 'audio'", ImageView.class);
    view7f0a005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playAudio, "method 'onViewClicked'");
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.placeHolderAudio = null;
    target.addioTimer = null;
    target.audio = null;

    view7f0a005a.setOnClickListener(null);
    view7f0a005a = null;
    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;
  }
}
