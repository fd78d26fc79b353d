/*
 * Asks the user for location access: its OK button asks the host BaseActivity to check the
 * permission. When onLocationPermissionGrant is called, it records that location is set up and
 * opens the main screen. The views are bound with ButterKnife in onCreateView and released in
 * onDestroyView.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.utils.Utility;

public class LocationFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.apl_btnOk)
    Button aplBtnOk;
    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;

    public LocationFragment() {
    }

    public static LocationFragment newInstance() {
        LocationFragment fragment = new LocationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_screen, container, false);

        unbinder = ButterKnife.bind(this, view);
        // Drawable alpha runs from 0 to 255, so 60 draws the background at about 24 percent
        // opacity.
        rlLayout.getBackground().setAlpha(60);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding here drops the view references after the view is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.apl_btnOk)
    public void onViewClicked() {
        ((BaseActivity) getActivity()).checkLocationPermission();
    }

    public void onLocationPermissionGrant() {
        Utility.setLocationAdded(getActivity(), true);
        openMainScreen(getActivity(), true);
    }
}
