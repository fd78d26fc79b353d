/*
 * Finds the chat screen's views in an inflated layout, stores them in the fragment's fields, and
 * sends taps on eight image buttons to the fragment's single onViewClicked(View) handler. That
 * handler receives the tapped view, so it can branch on the view's id. The constructor does every
 * lookup and listener hookup in one pass, and any missing id or wrong view type ends it with an
 * exception. unbind() undoes the work: it clears the fragment's view fields, detaches every
 * listener and drops the kept click views. It may run only once per binding object.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stfalcon.chatkit.messages.MessagesList;
import com.pelridor.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/**
 * Binds PelriDorChatFragment's views by id and sends every click to its onViewClicked(View).
 */
public class PelriDorChatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind() sets it to null and uses that null to detect a
   * second call.
   */
  private PelriDorChatFragment target;

  /**
   * Each click view is kept only so that unbind() can detach its listener later. Of the eight,
   * only the invite button is also copied into a fragment field.
   */
  private View ivInviteFriendsClickView;

  private View ivCameraClickView;

  private View ivVideoClickView;

  private View ivAudioClickView;

  private View ivVideoGalleryClickView;

  private View ivImageGalleryClickView;

  private View ivSendClickView;

  private View ivSmartAddressClickView;

  /**
   * source is the root of the inflated layout. Every id below must exist under it, because the
   * required lookups throw rather than return null.
   */
  public PelriDorChatFragment_ViewBinding(final PelriDorChatFragment target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view in turn.
    View view;
    target.messagesList = Utils.findRequiredViewAsType(source, R.id.messagesList, "field 'messagesList'", MessagesList.class);
    target.rlInput = Utils.findRequiredViewAsType(source, R.id.rlInput, "field 'rlInput'", RelativeLayout.class);
    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.trimmer, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rvMembers, "field 'rvMembers'", RecyclerView.class);
    // The description names both the field and the click method, so a missing id reports both
    // bindings in its error.
    view = Utils.findRequiredView(source, R.id.ivInviteFriends, "field 'ivInviteFriends' and method 'onViewClicked'");
    target.ivInviteFriends = Utils.castView(view, R.id.ivInviteFriends, "field 'ivInviteFriends'", ImageView.class);
    ivInviteFriendsClickView = view;
    // Each listener captures the final target, so it keeps a reference to the fragment until
    // unbind() detaches it. The debouncing base class filters rapid repeated taps before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.etInputBox = Utils.findRequiredViewAsType(source, R.id.etInputBox, "field 'etInputBox'", EditText.class);
    target.tvShowRange = Utils.findRequiredViewAsType(source, R.id.tvShowRange, "field 'tvShowRange'", TextView.class);
    // The camera button and the buttons after it have no fragment field. They are bound for clicks
    // only, so their views live just in this class.
    view = Utils.findRequiredView(source, R.id.ivCamera, "method 'onViewClicked'");
    ivCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideo, "method 'onViewClicked'");
    ivVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAudio, "method 'onViewClicked'");
    ivAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoGallery, "method 'onViewClicked'");
    ivVideoGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImageGallery, "method 'onViewClicked'");
    ivImageGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSend, "method 'onViewClicked'");
    ivSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSmartAddress, "method 'onViewClicked'");
    ivSmartAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the fragment no longer needs its views.
   */
  @Override
  public void unbind() {
    PelriDorChatFragment target = this.target;
    // A second call finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any other cleanup, so even a partly completed unbind counts as
    // done.
    this.target = null;

    target.messagesList = null;
    target.rlInput = null;
    target.mVideoTrimmer = null;
    target.progressBar = null;
    target.rvMembers = null;
    target.ivInviteFriends = null;
    target.view = null;
    target.etInputBox = null;
    target.tvShowRange = null;

    // Removing each listener drops the captured fragment reference, so the views no longer keep
    // the fragment alive.
    ivInviteFriendsClickView.setOnClickListener(null);
    ivInviteFriendsClickView = null;
    ivCameraClickView.setOnClickListener(null);
    ivCameraClickView = null;
    ivVideoClickView.setOnClickListener(null);
    ivVideoClickView = null;
    ivAudioClickView.setOnClickListener(null);
    ivAudioClickView = null;
    ivVideoGalleryClickView.setOnClickListener(null);
    ivVideoGalleryClickView = null;
    ivImageGalleryClickView.setOnClickListener(null);
    ivImageGalleryClickView = null;
    ivSendClickView.setOnClickListener(null);
    ivSendClickView = null;
    ivSmartAddressClickView.setOnClickListener(null);
    ivSmartAddressClickView = null;
  }
}
