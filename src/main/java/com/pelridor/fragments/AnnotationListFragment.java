/*
 * Shows the annotations attached to one smart address and lets the user post a new one. initView
 * reads the smartAddressId argument, sets up the list and fetches the existing annotations through
 * ApiInterface. The response fills mDataList, which the adapter shares, and setAdapter attaches
 * the adapter once there is data. Tapping the send icon validates the text and posts it with
 * createAnnotation. On success a local copy goes to the top of mDataList instead of refetching.
 * Both requests need a connection, show a progress dialog and report failure through a dialog.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.AnnotationListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.AnnotationListResponse;
import com.pelridor.model.AnnotationRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnotationListFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvData;
    /**
     * Shared by reference with the adapter, so it is only changed in place with clear, addAll and
     * add and is never reassigned; after a change the adapter only needs notifying.
     */
    private List<AnnotationListResponse.SmartAddressAnnotations> mDataList = new ArrayList<>();
    private AnnotationListAdapter mAdapter;
    /**
     * Passed to both getAnnotationList and createAnnotation, and copied into each locally built
     * entry.
     */
    private String mSmartAddressId;
    private EditText mEtMsg;
    private TextView mTvEmpty;

    public static AnnotationListFragment newInstance() {
        return new AnnotationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.annotationlist_fragment, container, false);
        initView(view);
        screenTrackingWithFirebase(getString(R.string.annotation_list_screen));
        return view;
    }

    private void initView(View view) {
        mContext = getContext();
        // Requires arguments holding a smartAddressId string; newInstance sets no arguments, so
        // the caller has to supply them.
        mSmartAddressId = getArguments().getString("smartAddressId");

        mRvData = (RecyclerView) view.findViewById(R.id.alfRvData);
        mTvEmpty = (TextView) view.findViewById(R.id.alfTvEmpty);
        mEtMsg = (EditText) view.findViewById(R.id.alfEtSend);
        ImageView ivSend = (ImageView) view.findViewById(R.id.alfIvSend);
        ivSend.setOnClickListener(this);

        mRvData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fetch starts only after the views are found, because its callback reads mRvData and
        // mTvEmpty.
        requestAnnotationList();
    }

    /**
     * Results replace the contents of mDataList, so running this again on the same instance does
     * not list entries twice.
     */
    private void requestAnnotationList() {
        try {

            if (Utility.isNetConnected()) {
                // The dialog cannot be cancelled by the user; both callbacks dismiss it.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                final Call<AnnotationListResponse> call = apiInterface.getAnnotationList(mSmartAddressId);
                call.enqueue(new Callback<AnnotationListResponse>() {
                    @Override
                    public void onResponse(Call<AnnotationListResponse> call, Response<AnnotationListResponse> response) {
                        try {
                            // Dismissal is wrapped on its own so that a failure there does not
                            // stop the list update below.
                            ActivityHelper.dismissProgressDialog();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // On an unsuccessful or empty reply the old list is kept, but setAdapter
                        // still runs; with no data it leaves the empty text showing.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            mDataList.clear();
                            mDataList.addAll(response.body().getSmartAddressAnnotations());
                        }
                        setAdapter();
                    }

                    @Override
                    public void onFailure(Call<AnnotationListResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // getString and getActivity need the fragment to be attached; if it
                            // has gone, the catch absorbs the exception.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created once and only when there is data, and is attached to a recreated view.
     * Until then mTvEmpty stays visible,
     * and later updates go through notifyDataSetChanged.
     */
    private void setAdapter() {
        // The check is on the RecyclerView's own adapter, so after the first attach this method
        // does nothing. Code that changes mDataList afterwards must notify mAdapter itself, as
        // createAnnotation does.
        if (mRvData.getAdapter() == null && !mDataList.isEmpty()) {
            mTvEmpty.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new AnnotationListAdapter(getContext(), mDataList);
            }
            mRvData.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alfIvSend) {
            // Order: validate, log the event, start the asynchronous request, then hide the
            // keyboard, which is hidden before the reply arrives.
            if (validateFields()) {
                logEventWithFirebase(getString(R.string.event_annotation_send_message), getString(R.string.annotation_list_screen));
                createAnnotation();
                hideKeyboard();
            }
        }
    }

    private boolean validateFields() {
        // Whitespace-only input counts as empty, because "   " trims to "" and brings up the
        // empty-message dialog.
        if (TextUtils.isEmpty(mEtMsg.getText().toString().trim())) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.empty_msg), Constants.NO_ACTION, null);
            return false;
        }
        return true;
    }

    private void createAnnotation() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                AnnotationRequest annotationRequest = new AnnotationRequest();
                // The trimmed text is sent, so "  hi " is posted as "hi".
                annotationRequest.setAnnotation(mEtMsg.getText().toString().trim());
                Call<AnnotationListResponse> call = apiInterface.createAnnotation(mSmartAddressId, annotationRequest);
                call.enqueue(new Callback<AnnotationListResponse>() {
                    @Override
                    public void onResponse(Call<AnnotationListResponse> call, Response<AnnotationListResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // Only the presence of the reply body is checked. The new entry is
                                // built locally from the input text, the stored userid and
                                // username ("" if absent) and the current time in milliseconds as
                                // a string.
                                AnnotationListResponse.SmartAddressAnnotations obj = new AnnotationListResponse.SmartAddressAnnotations();
                                obj.setAnnotation(mEtMsg.getText().toString().trim());
                                obj.setUserId(AppSetting.getStringSharedPref(getActivity(), "userid", ""));
                                obj.setUserName(AppSetting.getStringSharedPref(getActivity(), "username", ""));
                                obj.setSmartAddressId(mSmartAddressId);
                                obj.setCreatedAt(String.valueOf(new Date().getTime()));
                                // Index 0 puts the newest annotation first.
                                mDataList.add(0, obj);
                                // Cleared only after the text has been copied into obj; clearing
                                // it earlier would store an empty annotation.
                                mEtMsg.setText("");
                            }
                            // An existing adapter is notified. Otherwise setAdapter attaches one,
                            // now that the list holds at least this entry.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                setAdapter();
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<AnnotationListResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            // On failure the typed text is discarded as well.
                            mEtMsg.setText("");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
