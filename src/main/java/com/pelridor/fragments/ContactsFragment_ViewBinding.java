/*
 * Wires a ContactsFragment to its inflated layout. The constructor finds the header text, the OK
 * button and the relative layout by id, stores them in the fragment's fields, and routes button
 * clicks to onViewClicked. unbind nulls those fields, detaches the click listener and clears
 * target, so calling it twice throws IllegalStateException.
 */
package com.pelridor.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.R;

public class ContactsFragment_ViewBinding implements Unbinder {
    private ContactsFragment target;

    /**
     * Keeps its own reference to the OK button so unbind can still remove the listener after the
     * fragment's aplBtnOk field has been nulled.
     */
    private View view2131361873;

    public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
        this.target = target;

        View view;
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        view = Utils.findRequiredView(source, R.id.apl_btnOk, "field 'aplBtnOk' and method 'onViewClicked'");
        target.aplBtnOk = Utils.castView(view, R.id.apl_btnOk, "field 'aplBtnOk'", Button.class);
        view2131361873 = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap starts the
        // contacts permission request only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.header = null;
        target.aplBtnOk = null;
        target.rlLayout = null;

        view2131361873.setOnClickListener(null);
        view2131361873 = null;

        this.target = null;
    }
}
