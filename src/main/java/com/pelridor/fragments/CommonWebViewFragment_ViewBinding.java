/*
 * Binds the webview field of a CommonWebViewFragment to the view with id webview under the given
 * root, and unbind clears it again; target is nulled by the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.pelridor.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.R;

public class CommonWebViewFragment_ViewBinding implements Unbinder {
    private CommonWebViewFragment target;

    public CommonWebViewFragment_ViewBinding(CommonWebViewFragment target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        CommonWebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webview = null;

        this.target = null;
    }
}
