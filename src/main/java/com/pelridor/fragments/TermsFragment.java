/*
 * Shows the terms screen, with two links inside the description text and an accept button. The
 * Terms of Service and Privacy Policy phrases each become a ClickableSpan that opens a web view
 * fragment, and tapping accept adds the number sign-in fragment. ButterKnife.bind in onViewCreated
 * wires the accept click to onClick.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.R;
import com.pelridor.utils.FragmentController;

public class TermsFragment extends BaseFragment {

    public static TermsFragment newInstance() {

        return new TermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.terms_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        String label = "Tap 'Agree and Continue' to accept the PelriDor! MapTalk Terms of Service and Privacy Policy";

        // Span bounds come from searching the fixed label. The first "Terms" up to " and Privacy"
        // covers "Terms of Service", and "Privacy" to the end covers "Privacy Policy". Rewording
        // must keep these substrings, or indexOf returns -1 and setSpan throws.
        int term_service_label_start = label.indexOf("Terms");
        int term_service_label_end = label.indexOf(" and Privacy");

        int terms_show_label_start = label.indexOf("Privacy");

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(label);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentController.addCommonWebView(getActivity(), 7, "https://www.app-vendor.example/mobile-terms-of-service.html");
            }
        };
        spannable.setSpan(clickableSpan1, term_service_label_start, term_service_label_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentController.addCommonWebView(getActivity(), 6, "https://www.app-vendor.example/mobile-privacy-policy.html");
            }
        };
        spannable.setSpan(clickableSpan, terms_show_label_start, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView terms_desc_tv = (TextView) view.findViewById(R.id.tvTermsDescription);
        terms_desc_tv.setText(spannable);
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        terms_desc_tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Reached through the listener set in TermsFragment_ViewBinding; the id check matches the
     * single bound view.
     */
    @OnClick({R.id.tvAcceptTerms})
    void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvAcceptTerms) {
            FragmentController.addNumberSignInFragment(getActivity());
        }
    }

    private void initViews(View view) {
    }
}
