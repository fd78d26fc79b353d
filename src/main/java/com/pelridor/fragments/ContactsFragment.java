package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.R;
import com.pelridor.utils.Utility;

public class ContactsFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.apl_btnOk)
    Button aplBtnOk;
    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;

    /**
     * Get the instance of  ContactsFragment
     *
     * @return new ContactsFragment
     */
    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_screen, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Alpha runs from 0 to 255, so 60 leaves the background about a quarter opaque.
        rlLayout.getBackground().setAlpha(60);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is only set in onCreateView, so this relies on the view having been
        // created.
        unbinder.unbind();
    }

    @OnClick(R.id.apl_btnOk)
    public void onViewClicked() {
        mayRequestContacts();
    }

    @Override
    public void onContactsPermissionGrant() {
        // Contacts are marked as added on both grant and denial, so this step counts as done
        // either way. A denial goes on to the main screen without the find-friends step.
        Utility.setContactsAdded(getActivity(), true);
        openMainScreen(getActivity(), true);
    }

    @Override
    public void onContactsPermissionDenied() {
        Utility.setContactsAdded(getActivity(), true);
        openMainScreen(false);
    }

}
