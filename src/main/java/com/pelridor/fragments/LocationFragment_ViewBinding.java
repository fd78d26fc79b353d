/*
 * Binds LocationFragment's button and layout fields from its inflated view and routes button
 * clicks to onViewClicked. The constructor does all lookups, and unbind reverses them exactly
 * once. A required view missing from the layout stops binding with an error.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

/**
 * Fragment binding.
 */

public class LocationFragment_ViewBinding implements Unbinder {
    private LocationFragment target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View aplBtnOkView;

    @UiThread
    public LocationFragment_ViewBinding(final LocationFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.apl_btnOk, "field 'aplBtnOk' and method 'onViewClicked'");
        target.aplBtnOk = Utils.castView(view, R.id.apl_btnOk, "field 'aplBtnOk'", Button.class);
        aplBtnOkView = view;
        // The debouncing listener ignores rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationFragment target = this.target;
        // A second unbind call fails here, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.aplBtnOk = null;
        target.rlLayout = null;

        aplBtnOkView.setOnClickListener(null);
        aplBtnOkView = null;
    }
}
