/*
 * Shows a web page in a WebView, with the page URL and a screen code handed in through the
 * fragment arguments built by newInstance. onCreateView binds the view and reads the arguments.
 * For codes 6 and 7 it calls screenTrackingWithFirebase, and for codes 5 to 7 it sets the host
 * activity's toolbar title. Then it enables JavaScript and starts loading the URL. A WebViewClient
 * shows a progress dialog when a page starts and dismisses it when the page finishes.
 */
package com.pelridor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;

/**
 * show about us,privacy and term
 */
public class CommonWebViewFragment extends BaseFragment {

    @BindView(R.id.webview)
    WebView webview;
    /**
     * Screen code from the arguments; it stays 0 when there are no arguments, which falls to the
     * default branch and leaves the toolbar title untouched.
     */
    private int fromWhere;
    private String url;


    /**
     * get the instance of CommonWebViewFragment
     * which webview we want to replace with current
     *
     * @param fromWhereRequired 5-about,6-privacy,7-terms
     * @param url               page to load
     * @return Fragment
     */
    public static CommonWebViewFragment newInstance(int fromWhereRequired, String url) {
        CommonWebViewFragment commonWebViewFragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in extractArguments, or the fragment loads a
        // null URL with code 0.
        bundle.putInt("FROM_WHERE", fromWhereRequired);
        bundle.putString("KEY_URL", url);
        commonWebViewFragment.setArguments(bundle);
        return commonWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.aboutus_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Must run before loadWebView, because it is the only place that sets url.
        extractArguments();
        loadWebView();
        return rootView;
    }


    /**
     * load webview from given url
     */
    private void loadWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // Any failure here, for example when the fragment is no longer attached, is
                    // logged rather than thrown, so page loading carries on without the dialog.
                    ActivityHelper.showProgressDialog(getActivity(), getString(R.string.loading), false);
                } catch (Throwable t) {
                    CustomLogHandler.printErrorlog(t);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    // If dismissing fails, the error is logged; if the logger itself throws an
                    // Exception, its stack trace is printed instead.
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable t) {
                    try {
                        CustomLogHandler.printErrorlog(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }


    /**
     * extract the data contains in the bundle and  apply changes
     */
    private void extractArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromWhere = bundle.getInt("FROM_WHERE");
            url = bundle.getString("KEY_URL");
        }
        // Example: newInstance(6, url) tracks the privacy screen and titles the toolbar through
        // MainActivity, or through LoginActivity's four-argument setter when the host is not
        // MainActivity; code 5 casts straight to MainActivity, so it needs that host.
        switch (fromWhere) {
            case 5:
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.about_us), true, false);
                break;
            case 6:
                screenTrackingWithFirebase(getString(R.string.privacy_policy_screen));
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.privacy_policy), true,
                            false);
                } else {
                    ((LoginActivity) getActivity()).setToolBarTitle(getString(R.string.privacy_policy),
                            true, false, false);
                }
                break;
            case 7:
                screenTrackingWithFirebase(getString(R.string.terms_of_service_screen));
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.terms_service), true,
                            false);
                } else {
                    ((LoginActivity) getActivity()).setToolBarTitle(getString(R.string.terms_service), true,
                            false, false);
                }
                break;
            default:
                break;
        }
    }
}
