/*
 * Binds AddNamePhotoFragment's views from its layout and routes taps on the user image and the
 * next icon to the fragment's onClick. The constructor fills the fragment's fields and keeps the
 * two clickable views, so that unbind can later detach their listeners and set every field back to
 * null.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class AddNamePhotoFragment_ViewBinding implements Unbinder {
  private AddNamePhotoFragment target;

  /**
   * Kept so that unbind can remove the listener set on the user image view.
   */
  private View view7f0a016f;

  private View view7f0a0165;

  public AddNamePhotoFragment_ViewBinding(final AddNamePhotoFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // findRequiredView fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ivUserImage, "field 'ivUserImage' and method 'onClick'");
    target.ivUserImage = Utils.castView(view, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    view7f0a016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNamePhotoFragment target = this.target;
    // Because target is cleared just below, a second call to unbind fails at this check instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.ivUserImage = null;
    target.ivNext = null;

    view7f0a016f.setOnClickListener(null);
    view7f0a016f = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
  }
}
